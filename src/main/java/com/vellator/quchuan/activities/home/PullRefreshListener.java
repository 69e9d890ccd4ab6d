package com.vellator.quchuan.activities.home;

import android.widget.ListView;

import com.vellator.quchuan.views.refresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.f<ListView> {
    final TaskLobbyActivity activity;

    PullRefreshListener(TaskLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        if (!activity.listView.h()) {
            activity.listView.postDelayed(new RefreshPageRunnable(this), 1000);
        } else {
            activity.listView.postDelayed(new RefreshDoneRunnable(this, refreshView), 500);
        }
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        if (!activity.listView.g()) {
            activity.listView.postDelayed(new NextPageRunnable(this), 600);
        } else {
            activity.listView.postDelayed(new LoadDoneRunnable(this, refreshView), 500);
        }
    }
}
