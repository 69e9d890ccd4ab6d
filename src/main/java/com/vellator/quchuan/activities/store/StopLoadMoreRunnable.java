/*
 * Ends the given view's pull-to-refresh indicator; it is posted after 500 ms when a pull-up
 * arrives while a pull-from-start refresh runs.
 */
package com.vellator.quchuan.activities.store;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StopLoadMoreRunnable implements Runnable {

    private final PullToRefreshBase refreshView;

    StopLoadMoreRunnable(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
