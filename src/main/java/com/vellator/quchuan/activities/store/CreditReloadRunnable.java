/*
 * Reloads the credit page by passing the activity's web view and the URL it currently shows to the
 * static refreshListener.
 */
package com.vellator.quchuan.activities.store;

class CreditReloadRunnable implements Runnable {

    final CreditActivity activity;

    CreditReloadRunnable(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CreditActivity.refreshListener.onRefresh(activity.webView, activity.webView.getUrl());
    }
}
