/*
 * Single-method callback contract that passes implementers an Integer id, which may be null.
 */
package com.qualera.daydayfree.common;

public interface ScrollToLastCallBack {

	void onScrollToLast(Integer id);

}
