/*
 * Pages through a caller-supplied list of guide views. Each view is added to the pager when it is
 * instantiated and removed when it is destroyed, so one view object serves as both the page and
 * its key.
 */
package com.qualera.daydayfree.model;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;

import java.util.List;

/**
 * Pages the guide screens. The enter button on the last screen opens the main screen and closes
 * the guide.
 */
public class GuideViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;

	public GuideViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so a page matches only its own
		// view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		// Only the last page is searched for guide_enter_btn; the earlier pages get no listener.
		if (position == views.size() - 1) {
			View enter = view.findViewById(R.id.guide_enter_btn);
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, TabViewMainActivity.class));
					// Finishing the guide takes it off the back stack, so pressing back on the
					// main screen does not return here.
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
