/*
 * Shows five full-screen guide pages in a ViewPager, with a row of dots marking the current page.
 * initViews inflates the pages and registers this activity as the page-change listener. initDots
 * must run after it, because the dot array is sized from the page list. Each page selection goes
 * through onPageSelected to setCurrentDot, which moves the highlight and hides the dots on the
 * last page.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualera.daydayfree.model.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private List<View> views;
    private GuideViewPagerAdapter mAdapter;
    // 引导页上的小圆点
    private ImageView[] dots;
    private LinearLayout dotsLayout;
    // 记录当前选中位置
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.guide_view);
        initViews();
        initDots();
    }

    private void initViews() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        views.add(mLayoutInflater.inflate(R.layout.guide_screen_one, null));
        views.add(mLayoutInflater.inflate(R.layout.guide_screen_two, null));
        views.add(mLayoutInflater.inflate(R.layout.guide_screen_three, null));
        views.add(mLayoutInflater.inflate(R.layout.guide_screen_four, null));
        views.add(mLayoutInflater.inflate(R.layout.guide_screen_five, null));

        mAdapter = new GuideViewPagerAdapter(views, GuideActivity.this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

    }
    /**
     * Uses the first views.size() children of dots_layout as the dots, so the layout needs at
     * least that many children. All the dots are dimmed, then the first is highlighted.
     */
    private void initDots() {
        dotsLayout = (LinearLayout)findViewById(R.id.dots_layout);
        dots = new ImageView[views.size()];

        // 循环获取小点
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView)dotsLayout.getChildAt(i);
            dots[i].setImageResource(R.drawable.dot_shadow);
        }

        // 默认显示第一页
        currentIndex = 0;
        dots[currentIndex].setImageResource(R.drawable.dot_i);
    }
    private void setCurrentDot(int position) {
        // Positions outside the page range, or the page already highlighted, change nothing.
        if (position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }

        dots[position].setImageResource(R.drawable.dot_i);
        dots[currentIndex].setImageResource(R.drawable.dot_shadow);

        currentIndex = position;
        // The dots are hidden on the last page and shown again when moving back from it.
        if(currentIndex == views.size()-1){
            dotsLayout.setVisibility(View.INVISIBLE);
        }else{
            dotsLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}
    @Override
    public void onPageSelected(int arg0) {
        setCurrentDot(arg0);
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {}
}
