/*
 * Click listener that closes the agreement screen by finishing the activity it was built with,
 * whatever view is clicked.
 */
package com.vellator.quchuan.activities;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementCloseListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
