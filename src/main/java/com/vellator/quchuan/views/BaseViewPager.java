package com.vellator.quchuan.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自己实现的可控制左右滑动的ViewPager
 */
public class BaseViewPager extends ViewPager {
	private boolean swipeEnabled = true;

	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When swiping is disabled the pager never intercepts, so child views keep their drags and
		// the pager does not take them over to change pages.
		if (swipeEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag no child takes comes here: with swiping disabled it does not turn the page either.
		if (swipeEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

}
