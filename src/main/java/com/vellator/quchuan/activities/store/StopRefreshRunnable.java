/*
 * Ends the given view's pull-to-refresh indicator; it is posted after 500 ms when a pull-down
 * arrives while a pull-from-end load runs.
 */
package com.vellator.quchuan.activities.store;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StopRefreshRunnable implements Runnable {

    private final PullToRefreshBase refreshView;

    StopRefreshRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
