package com.vellator.quchuan.activities.home;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the back-to-top button once the first row has scrolled out of sight, and hides it at the
 * top of the list. The button is the image with its label, so their frame is shown or hidden.
 */
class TaskLobbyListListener implements AbsListView.OnScrollListener {
    final TaskLobbyActivity activity;

    TaskLobbyListListener(TaskLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View button = (View) activity.backToTopButton.getParent();
        button.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
    }
}
