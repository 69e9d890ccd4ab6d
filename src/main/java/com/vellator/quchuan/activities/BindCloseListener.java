/*
 * Click listener that finishes the bind activity it holds, so any click on its view closes that
 * screen.
 */
package com.vellator.quchuan.activities;

import android.view.View;

class BindCloseListener implements View.OnClickListener {
    final BindActivity activity;

    BindCloseListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
