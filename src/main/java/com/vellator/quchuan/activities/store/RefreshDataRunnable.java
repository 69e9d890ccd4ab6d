/*
 * Reloads every record shown so far as one request for page 1 of size page*20, with code 1029;
 * when page is 3, that asks for 60 rows.
 */
package com.vellator.quchuan.activities.store;

class RefreshDataRunnable implements Runnable {

    final ExchangeRecordRefreshListener listener;

    RefreshDataRunnable(ExchangeRecordRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.apiRequest.getOrderRecords(listener.activity.handler,
                1029, "1", listener.activity.page * 20 + "");
    }
}
