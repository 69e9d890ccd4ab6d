package com.umeng.comm.ui.custom;

/**
 * 功能简述: 实现类必须实现隐藏和显示方法
 */
public interface CustomViewBaseAction {
	
	/**
	 * Implementations may leave show and hide empty, as CustomViewMiddle does.
	 */
	public void show();
	
	public void hide();
	
}
