package com.vellator.quchuan.activities.person;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EarnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final EarnDetailActivity activity;

	EarnRefreshListener(EarnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 从头获取数据
		if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
			// Unless a pull-up load is showing, reload from page one after 1 s; otherwise only onRefreshComplete()
			// runs, after 0.5 s.
			activity.listView.postDelayed(new EarnLoadFirstPageRunnable(this),
					1000L);
		} else {
			activity.listView.postDelayed(new EarnRefreshDoneRunnable(refreshView), 500L);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 继续获取数据
		if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)) {
			// Unless a pull-down refresh is showing, fetch the next page after 0.6 s; otherwise only onRefreshComplete()
			// runs.
			activity.listView.postDelayed(new EarnLoadNextPageRunnable(this),
					600L);
		} else {
			activity.listView.postDelayed(
					new EarnLoadDoneRunnable(refreshView), 500L);
		}
	}
}
