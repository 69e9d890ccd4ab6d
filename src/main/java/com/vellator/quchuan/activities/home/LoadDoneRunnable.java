package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadDoneRunnable implements Runnable {
    final PullRefreshListener listener;
    private final PullToRefreshBase refreshView;

    LoadDoneRunnable(PullRefreshListener listener, PullToRefreshBase refreshView) {
        this.listener = listener;
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
