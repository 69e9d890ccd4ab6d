/*
 * Routes pull-to-refresh gestures on the ranking list into delayed tasks. A pull-down posts
 * RankRefreshTask and a pull-up posts RankLoadMoreTask, unless the opposite gesture is already
 * refreshing, in which case the new gesture is just ended by a done task.
 */
package com.vellator.quchuan.activities.earnings;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RankRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	 final PaiHangActivity activity;
	 RankRefreshListener(PaiHangActivity paiHangActivity) {
		 this.activity = paiHangActivity;
	}

	/**
 	 * 下拉刷新
 	 */ 
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			
		    // If a pull-up load is still running, this pull-down sends no request and only ends
		    // its refresh animation.
		    if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
				activity.listView.postDelayed(new RankRefreshTask(this),
						1000);
			} else {
				activity.listView.postDelayed(new RankRefreshDoneTask(refreshView),500);
			}
		}
	
	 /**
   	 * 上拉加载
   	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Likewise, a pull-up during a running pull-down refresh requests nothing.
		if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)) {
			activity.listView.postDelayed(new RankLoadMoreTask(this), 600);
		} else {
			activity.listView.postDelayed(new RankLoadDoneTask(refreshView), 500);
		}
	}
	 
}
