package com.vellator.quchuan.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.vellator.quchuan.MainActivity;

/**
 * Closes the push screen. If MainActivity is not running, it then starts the app's launch activity
 * so the app stays open.
 */
class PushCloseListener implements View.OnClickListener {
    final PushActivity activity;

    PushCloseListener(PushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        if (!MainActivity.isRunning) {
            // Any failure during the relaunch is only logged.
            try {
                PackageManager pm = activity.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
