/*
 * Click listener that closes the HongBaoActivity passed to its constructor, whatever view was
 * clicked.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class HongBaoCloseListener implements View.OnClickListener {
    final HongBaoActivity activity;

    HongBaoCloseListener(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
