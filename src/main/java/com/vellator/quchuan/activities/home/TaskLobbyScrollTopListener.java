package com.vellator.quchuan.activities.home;

import android.view.View;
import android.widget.ListView;

class TaskLobbyScrollTopListener implements View.OnClickListener {
    final TaskLobbyActivity activity;

    TaskLobbyScrollTopListener(TaskLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((ListView) activity.listView.getRefreshableView()).setSelection(0);
    }
}
