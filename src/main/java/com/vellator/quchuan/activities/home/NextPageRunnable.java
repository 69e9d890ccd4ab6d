/*
 * Loads the next task page: it increments the activity's pageIndex, then requests that page with
 * 20 items, and the reply comes back under arg1 1005.
 */
package com.vellator.quchuan.activities.home;

class NextPageRunnable implements Runnable {
    final PullRefreshListener listener;

    NextPageRunnable(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.pageIndex += 1;
        listener.activity.requester.getTaskList(listener.activity.handler, 1005, listener.activity.pageIndex + "", "20");
    }
}
