package com.vellator.quchuan.activities.person;

import android.widget.ListView;

import com.vellator.quchuan.views.refresh.PullToRefreshBase;

class EarnRefreshListener implements PullToRefreshBase.f<ListView> {
	final EarnDetailActivity activity;

	EarnRefreshListener(EarnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		// 从头获取数据
		if (!activity.listView.h()) {
			// Unless listView.h() is true, reload from page one after 1 s; otherwise only s()
			// runs, after 0.5 s.
			activity.listView.postDelayed(new EarnLoadFirstPageRunnable(this),
					1000L);
		} else {
			activity.listView.postDelayed(new EarnRefreshDoneRunnable(this,
					refreshView), 500L);
		}
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		// 继续获取数据
		if (!activity.listView.g()) {
			// Unless listView.g() is true, fetch the next page after 0.6 s; otherwise only s()
			// runs.
			activity.listView.postDelayed(new EarnLoadNextPageRunnable(this),
					600L);
		} else {
			activity.listView.postDelayed(
					new EarnLoadDoneRunnable(this, refreshView), 500L);
		}
	}
}
