/*
 * Reloads every page loaded so far in one request, as page 1 with a size of pageIndex times 20;
 * for example, a pageIndex of 3 asks for 60 items.
 */
package com.vellator.quchuan.activities.home;

class RefreshPageRunnable implements Runnable {
    final PullRefreshListener listener;

    RefreshPageRunnable(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.requester.getTaskList(listener.activity.handler, 1005, "1", listener.activity.pageIndex * 20 + "");
    }
}
