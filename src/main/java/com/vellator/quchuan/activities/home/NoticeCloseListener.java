/*
 * Click listener that finishes the NoticeActivity passed to its constructor, whatever view fired
 * the click.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
    final NoticeActivity activity;

    NoticeCloseListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
