package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Only calls onRefreshComplete() on the view it was given; it fetches nothing.
 */
class PullDownStopTask implements Runnable {
    private final PullToRefreshBase refreshView;

    PullDownStopTask(PullToRefreshBase base) {
        refreshView = base;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
