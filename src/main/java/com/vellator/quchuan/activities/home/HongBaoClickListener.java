/*
 * Forwards taps on the open button to HongBaoActivity.requestOpen, and holds only a reference to
 * that activity.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class HongBaoClickListener implements View.OnClickListener {
    final HongBaoActivity activity;

    HongBaoClickListener(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestOpen();
    }
}
