/*
 * Handles the red packet button tap: marks the activity active, disables the button so it cannot
 * be tapped again, then starts a two-turn rotation.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class HBaoButtonClickListener implements View.OnClickListener {
    final HBaoActivity activity;

    HBaoButtonClickListener(HBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the rotation starts, so the activity's other code already sees the active
        // state while the animation runs.
        activity.active = true;
        activity.redPacketButton.setEnabled(false);

        activity.startRotate(0.0F, 720.0F);
    }
}
