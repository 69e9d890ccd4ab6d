/*
 * Click listener that finishes the forgotten-password activity it holds, closing that screen on
 * any click.
 */
package com.vellator.quchuan.activities;

import android.view.View;

class ForgetPwCloseListener implements View.OnClickListener {
    final ForgetPwActivity activity;

    ForgetPwCloseListener(ForgetPwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
