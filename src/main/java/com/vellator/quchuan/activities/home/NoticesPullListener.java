package com.vellator.quchuan.activities.home;

import android.widget.ListView;

import com.vellator.quchuan.views.refresh.PullToRefreshBase;

/**
 * Reloads and next-page loads are posted with a delay on the list view, not run inline.
 */
class NoticesPullListener implements PullToRefreshBase.f<ListView> {
    final NoticesActivity activity;

    NoticesPullListener(NoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // When h() is false, everything loaded so far is fetched again after 1s. Otherwise only
        // the stop task runs, after 0.5s.
        if (!activity.listView.h()) {
            activity.listView.postDelayed(new NoticesReloadTask(this), 1000L);
            return;
        }
        activity.listView.postDelayed(new PullDownStopTask(this, refreshView), 500L);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // When g() is false, the next page is fetched after 0.6s. Otherwise only the stop task
        // runs, after 0.5s.
        if (!activity.listView.g()) {
            activity.listView.postDelayed(new NoticesNextPageTask(this), 600L);
            return;
        }
        activity.listView.postDelayed(new PullUpStopTask(this, refreshView), 500L);
    }
}
