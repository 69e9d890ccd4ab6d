package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Like PullDownStopTask, it only calls onRefreshComplete() on the given view and fetches nothing.
 */
class PullUpStopTask implements Runnable {
    private final PullToRefreshBase refreshView;

    PullUpStopTask(PullToRefreshBase base) {
        refreshView = base;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
