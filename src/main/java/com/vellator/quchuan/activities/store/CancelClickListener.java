/*
 * Closes the exchange dialog with RESULT_OK and a "return" extra of "cancle"; ConfirmClickListener
 * sends the same result code, so only that extra tells the two apart.
 */
package com.vellator.quchuan.activities.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ExchangeDialogActivity activity;

    CancelClickListener(ExchangeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("return", "cancle");
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
