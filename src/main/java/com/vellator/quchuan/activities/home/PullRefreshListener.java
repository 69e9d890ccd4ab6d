/*
 * Routes the task list's pull gestures to delayed work: a pull-down reloads from the first page
 * and a pull-up fetches the next page. If the opposite direction is already refreshing, it only
 * schedules the end of the new gesture's indicator instead of sending a second request.
 */
package com.vellator.quchuan.activities.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TaskLobbyActivity activity;

    PullRefreshListener(TaskLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads after 1000 ms unless a pull-up load is in progress; in that case the
        // indicator is closed after 500 ms.
        if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
            activity.listView.postDelayed(new RefreshPageRunnable(this), 1000);
        } else {
            activity.listView.postDelayed(new RefreshDoneRunnable(refreshView), 500);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up loads the next page after 600 ms unless a pull-down refresh is in progress.
        if (!(activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)) {
            activity.listView.postDelayed(new NextPageRunnable(this), 600);
        } else {
            activity.listView.postDelayed(new LoadDoneRunnable(refreshView), 500);
        }
    }
}
