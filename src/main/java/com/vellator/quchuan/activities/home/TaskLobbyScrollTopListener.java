/*
 * Jumps the task list to its first row when the up arrow is tapped, by selecting position 0 on the
 * inner ListView.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class TaskLobbyScrollTopListener implements View.OnClickListener {
    final TaskLobbyActivity activity;

    TaskLobbyScrollTopListener(TaskLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.getRefreshableView().setSelection(0);
    }
}
