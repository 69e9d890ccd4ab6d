/*
 * Shows one equal-width text tab per ViewPager page and keeps the selected tab and the pager's
 * page in step. setViewPager makes this view the pager's page-change listener and rebuilds the
 * tabs from its adapter. A tab click moves the pager, whose onPageSelected call comes back into
 * setCurrentItem to mark the matching tab, and every pager event is also passed on to the single
 * listener from setOnPageChangeListener. onMeasure splits the width among the tabs, and each
 * TabView re-measures to that width. setViewPager must run before setCurrentItem,
 * notifyDataSetChanged or enableAnimation, since each of them uses the bound pager.
 */
package com.qualera.daydayfree.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualera.daydayfree.R;

/**
 * Tab indicator bound to a ViewPager; each tab switches to its page.
 */
public class IconTabPageIndicator extends LinearLayout implements PageIndicator {

	public interface OnTabReselectListener {

		/**
		 * Callback when a tab that is already selected is chosen again by the
		 * user. Some applications may use this action to return to the top
		 * level of a category.
		 * 
		 * @param position
		 *            Position of the current center item.
		 */
		public void onTabReselect(int position);
	}

	/**
	 * Kept so it can be removed when the view is detached and posted again when it is attached; it
	 * sets this field back to null when it runs.
	 */
	private Runnable tabSelector;
	// 为标签设置触发事件，点击标签的时候，切换到对应的页面
	private OnClickListener tabClickListener = new OnClickListener() {

		// Jumps without smooth scrolling, and if the page changes the pager calls onPageSelected,
		// which updates the tab states.
		public void onClick(View v) {
			TabView tabView = (TabView) v;
			int tabIndex = tabView.getIndex();
			viewPager.setCurrentItem(tabIndex, false);
		}
	};

	private LinearLayout tabLayout;

	private ViewPager viewPager;
	// 设置OnPageChangeListener
	private ViewPager.OnPageChangeListener tabListener;
	// 当前选中的标签index
	private int selectedTabIndex;

	private boolean isAnimationEnable;
	
	// 标签的宽度
	private int tabWidth;

	public IconTabPageIndicator(Context context) {
		this(context, null);
	}

	public IconTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabLayout = new LinearLayout(context, null);
		// All tabs go into this inner row, which fills the indicator.
		addView(tabLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置滑动渐变的动画
	 */
	public void enableAnimation() {
		viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {// 需要API版本大于11
			@Override
			public void transformPage(View view, float position) {
				// A page half off to the right (0.5) or half off to the left (-0.5) gets alpha
				// 0.5, while the centred page and pages one or more widths away stay fully opaque.
				if (position > 0 && position < 1) {
					view.setAlpha(1 - position);
				} else if (position < 0 && position > -1) {
					view.setAlpha(1 + position);
				} else {
					view.setAlpha(1);
				}
			}
		});
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int tabNumber = tabLayout.getChildCount();

		if (tabNumber > 1) {
			// For example, 1080 px across 4 tabs gives 270 each, and the remainder of an uneven
			// split is dropped; with 0 or 1 tab, -1 makes TabView keep its normal measurement.
			tabWidth = MeasureSpec.getSize(widthMeasureSpec) / tabNumber;
		} else {
			tabWidth = -1;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (tabSelector != null) {
			// Re-post the selector we saved
			post(tabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (tabListener != null) {
			tabListener.onPageScrollStateChanged(arg0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (tabListener != null) {
			tabListener.onPageScrolled(arg0, arg1, arg2);
		}
		if (isAnimationEnable) {
			View tabItemView = tabLayout.getChildAt(arg0);
			
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Tabs are updated before the event is forwarded.
		setCurrentItem(arg0);
		if (tabListener != null) {
			tabListener.onPageSelected(arg0);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager does nothing, so the tabs are not rebuilt.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Detaches from the old pager so it no longer drives this indicator.
			viewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.setOnPageChangeListener(this);
		// Keeps up to four pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(4);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int itemIndex) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedTabIndex = itemIndex;
		// If this changes the page, the pager calls onPageSelected, which calls back in with the
		// same index; that second pass leaves the page as it is, so it stops there.
		viewPager.setCurrentItem(selectedTabIndex, false);

		final PagerAdapter pagerAdapter = viewPager.getAdapter();
		if (pagerAdapter instanceof IconPagerAdapter) {
			final IconPagerAdapter iconAdapter = (IconPagerAdapter) pagerAdapter;
			Context context = getContext();
		}

		final int tabCount = tabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabLayout.getChildAt(i);

			// Exactly one tab is selected when the index is in range, and an index of -1 from an
			// empty adapter selects none.
			final boolean isSelected = (i == itemIndex);
			child.setSelected(isSelected);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter pagerAdapter = viewPager.getAdapter();
		IconPagerAdapter iconAdapter = null;
		if (pagerAdapter instanceof IconPagerAdapter) {
			iconAdapter = (IconPagerAdapter) pagerAdapter;
		}

		final int count = pagerAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final CharSequence title = pagerAdapter.getPageTitle(i);
			final int iconResId = iconAdapter.getIconResId(i);

			addTab(i, title, iconResId);

		}
		// For example, index 5 with 3 pages becomes 2, and with 0 pages it becomes -1.
		if (selectedTabIndex >= count) {
			selectedTabIndex = count - 1;
		}
		setCurrentItem(selectedTabIndex);
		// The new layout makes onMeasure recompute tabWidth for the new tab count.
		requestLayout();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only one listener is kept, and a new call replaces the old one.
		tabListener = listener;

	}

	private void addTab(int index, CharSequence text, int iconResId) {

		final TabView tabView = new TabView(getContext());

		tabView.index = index;
		tabView.setText(text);
		tabView.setOnClickListener(tabClickListener);
		// Zero width with weight 1 shares the row equally, and TabView then applies tabWidth when
		// it is set.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

		tabLayout.addView(tabView, layoutParams);

	}

	private void animateToTab(final int position) {
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
		tabSelector = new Runnable() {
			public void run() {
				tabSelector = null;
			}
		};
		// 向消息队列添加消息
		post(tabSelector);
	}

	private class TabView extends LinearLayout {
		private int index;
		private TextView textView;

		public TabView(Context context) {
			super(context, null, R.attr.tabView);
			View view = View.inflate(context, R.layout.tab_view_indicator, null);
			textView = (TextView) view.findViewById(R.id.tab_text);

			addView(view);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Re-measure with the fixed tab width when one is set
			if (IconTabPageIndicator.this.tabWidth > 0) {
				// The second pass forces the exact tab width and keeps the parent's height spec.
				super.onMeasure(
						MeasureSpec.makeMeasureSpec(
								IconTabPageIndicator.this.tabWidth,
								MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}

		public int getIndex() {
			return index;
		}

		public void setText(CharSequence text) {
			textView.setText(text);
		}
	}

}
