package com.vellator.quchuan.activities.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reloads and next-page loads are posted with a delay on the list view, not run inline.
 */
class NoticesPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NoticesActivity activity;

    NoticesPullListener(NoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unless a pull-up load is showing, everything loaded so far is fetched again after 1s. Otherwise only
        // the stop task runs, after 0.5s.
        if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
            activity.listView.postDelayed(new NoticesReloadTask(this), 1000L);
            return;
        }
        activity.listView.postDelayed(new PullDownStopTask(refreshView), 500L);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unless a pull-down refresh is showing, the next page is fetched after 0.6s. Otherwise only the stop task
        // runs, after 0.5s.
        if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)) {
            activity.listView.postDelayed(new NoticesNextPageTask(this), 600L);
            return;
        }
        activity.listView.postDelayed(new PullUpStopTask(refreshView), 500L);
    }
}
