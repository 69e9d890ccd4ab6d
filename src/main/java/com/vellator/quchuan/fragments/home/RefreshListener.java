/*
 * Handles a pull on the home scroll view by posting a RefreshTask onto that view's queue to run
 * one second later.
 */
package com.vellator.quchuan.fragments.home;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	final HomeFragment fragment;

	RefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.refreshScrollView.postDelayed(new RefreshTask(this), 1000);
	}
	
	
}
