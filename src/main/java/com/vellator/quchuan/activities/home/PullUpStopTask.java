package com.vellator.quchuan.activities.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Like PullDownStopTask, it only calls onRefreshComplete() on the given view and fetches nothing.
 */
class PullUpStopTask implements Runnable {
    final NoticesPullListener owner;
    private final PullToRefreshBase refreshView;

    PullUpStopTask(NoticesPullListener owner, PullToRefreshBase base) {
        this.owner = owner;
        refreshView = base;
    }

    @Override
    public void run() {
        refreshView.onRefreshComplete();
    }
}
