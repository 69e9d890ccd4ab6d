/*
 * Ends the list's pull-up loading state when run. PullRefreshListener posts it when a pull-up
 * arrives while a pull-down refresh is in progress.
 */
package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadDoneRunnable implements Runnable {
    private final PullToRefreshBase refreshView;

    LoadDoneRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
