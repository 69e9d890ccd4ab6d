package com.qualera.daydayfree.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

     /**
      * Bind the indicator to a ViewPager.
      */
     public void setViewPager(ViewPager view);

     /**
      * Bind the indicator to a ViewPager.
      */
     public void setViewPager(ViewPager view, int initialPosition);

     /**
      * <p>
      * Set the current page of both the ViewPager and indicator. 设置当前页显示
      * </p>
      * <p>
      * This <strong>must</strong> be used if you need to set the page before the
      * views are drawn on screen (e.g., default start page). 这个方法必须要调用，要在视图绘制前设置
      * </p>
      */
     public void setCurrentItem(int item);

     /**
      * Set a page change listener which will receive forwarded events.
      */
     public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

     /**
      * Notify the indicator that the fragment list has changed.
      */
     public void notifyDataSetChanged();

}
