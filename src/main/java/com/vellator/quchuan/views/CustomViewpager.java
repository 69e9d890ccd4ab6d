/*
 * A ViewPager that ignores swipe gestures and changes pages without scrolling animation when only
 * an index is given. Both touch handlers return false while swipeDisabled is true, and the flag is
 * assigned only at its declaration. The one-argument setCurrentItem routes to the two-argument
 * form with smoothScroll false, so the page jumps directly.
 */
package com.vellator.quchuan.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势左右滑动、切换页面时不带动画的 ViewPager
 */
public class CustomViewpager extends ViewPager {
    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean swipeDisabled = true;

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // While swipeDisabled is true (its default), the pager neither consumes nor intercepts
        // touches, so gestures cannot change the page.
        if (swipeDisabled)
            return false;
        else
            return super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (swipeDisabled)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passing false makes the page change at once instead of scrolling to it.
        super.setCurrentItem(item, false);
    }

}
