/*
 * Click listener that finishes the StartShareActivity passed to its constructor, whatever view was
 * clicked.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class StartShareCloseListener implements View.OnClickListener {
    final StartShareActivity activity;

    StartShareCloseListener(StartShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
