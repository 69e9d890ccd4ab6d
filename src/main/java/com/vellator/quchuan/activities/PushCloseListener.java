package com.vellator.quchuan.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.SplashActivtiy;

/**
 * Closes the push screen. If MainActivity is not running, it then starts the share-to-earn launch
 * activity so the app stays open.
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
                // The package has a launcher for each of its two front ends: start this one's.
                intent.setClass(activity, SplashActivtiy.class);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
