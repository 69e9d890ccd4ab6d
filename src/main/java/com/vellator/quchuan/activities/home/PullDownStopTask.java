package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Only calls onRefreshComplete() on the view it was given; it fetches nothing.
 */
class PullDownStopTask implements Runnable {
    final NoticesPullListener owner;
    private final PullToRefreshBase refreshView;

    PullDownStopTask(NoticesPullListener owner, PullToRefreshBase base) {
        this.owner = owner;
        refreshView = base;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
