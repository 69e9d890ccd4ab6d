/*
 * Ends the list's pull-down refresh state when run. It is posted when a pull-down arrives while a
 * pull-up load is still running.
 */
package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshDoneRunnable implements Runnable {
    private final PullToRefreshBase refreshView;

    RefreshDoneRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
