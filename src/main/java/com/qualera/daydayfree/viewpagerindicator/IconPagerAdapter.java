package com.qualera.daydayfree.viewpagerindicator;

import android.view.View;

 public interface IconPagerAdapter {

     // From PagerAdapter
     public int getCount();

     /**
      * Get icon representing the page at {@code index} in the adapter.
      */
     public int getIconResId(int index);

     //获取MainActivity头部的左标签内容
     public int getTopBarLeftLabelResId(int index);
     //获取MainActivity头部的标签内容
     public int getTopBarCenterLabelResId(int index);
     //获取MainActivity头部的右标签内容
     public int getTopBarRightLabelResId(int index);
     
     public View.OnClickListener getOnLeftLabelClickListener(int index);
     
     public View.OnClickListener getOnRightLabelClickListener(int index);
     
     //返回是否需要显示返回按钮
     public boolean getIsBackArrowShow(int index);
 }
