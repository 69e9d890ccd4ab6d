package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshDoneRunnable implements Runnable {
    final PullRefreshListener listener;
    private final PullToRefreshBase refreshView;

    RefreshDoneRunnable(PullRefreshListener listener, PullToRefreshBase refreshView) {
        this.listener = listener;
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
