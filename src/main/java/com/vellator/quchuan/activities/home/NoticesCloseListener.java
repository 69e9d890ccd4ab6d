/*
 * Click listener that finishes the NoticesActivity passed to its constructor, whatever view was
 * clicked.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class NoticesCloseListener implements View.OnClickListener {
    final NoticesActivity activity;

    NoticesCloseListener(NoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
