package com.vellator.quchuan.activities.home;

import com.vellator.quchuan.views.refresh.PullToRefreshBase;

/**
 * Like PullDownStopTask, it only calls s() on the given view and fetches nothing.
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
        refreshView.s();
    }
}
