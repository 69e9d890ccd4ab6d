/*
 * Casts each value received from a web view callback to String and passes it to handleValue, which
 * has an empty body.
 */
package com.vellator.quchuan.activities.store;

import android.webkit.ValueCallback;

class JsValueCallback implements ValueCallback {

    final CreditActivity activity;

    JsValueCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        handleValue((String) value);
    }

    public void handleValue(String value) {

    }
}
