/*
 * Turns pull gestures on the exchange record list into delayed requests: a pull-down posts
 * RefreshDataRunnable after 1000 ms, and a pull-up posts LoadMoreRunnable after 600 ms. Because
 * they are posted through listView, the requests start on the UI thread.
 */
package com.vellator.quchuan.activities.store;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ExchangeRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ExchangeRecordActivity activity;

    ExchangeRecordRefreshListener(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a pull-up load is showing no request is sent. onRefreshComplete() is called on the refresh view after
        // 500 ms instead.
        if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
            activity.listView.postDelayed(new RefreshDataRunnable(this), 1000);
        } else {
            activity.listView.postDelayed(new StopRefreshRunnable(refreshView), 500);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If the list is already refreshing from the start, no page is loaded;
        // StopLoadMoreRunnable ends the indicator after 500 ms instead.
        if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)) {
            activity.listView.postDelayed(new LoadMoreRunnable(this), 600);
        } else {
            activity.listView.postDelayed(new StopLoadMoreRunnable(refreshView), 500);
        }
    }
}
