/*
 * Click listener that finishes the registration activity it holds, closing that screen on any
 * click.
 */
package com.vellator.quchuan.activities;

import android.view.View;

class RegisterCloseListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
