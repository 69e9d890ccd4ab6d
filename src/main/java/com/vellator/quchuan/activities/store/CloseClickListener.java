/*
 * Finishes the exchange record screen when the attached view is clicked, setting no result data of
 * its own.
 */
package com.vellator.quchuan.activities.store;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ExchangeRecordActivity activity;

    CloseClickListener(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
