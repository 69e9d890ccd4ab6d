/*
 * Closes the red packet result screen when its back control is tapped, and keeps no other state.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class HbResultBackListener implements View.OnClickListener {
    final HbResultActivity activity;

    HbResultBackListener(HbResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
