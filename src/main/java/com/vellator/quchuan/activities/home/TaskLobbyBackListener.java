/*
 * Closes the task lobby when its title back image is tapped; it keeps only the activity reference.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class TaskLobbyBackListener implements View.OnClickListener {
    final TaskLobbyActivity activity;

    TaskLobbyBackListener(TaskLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
