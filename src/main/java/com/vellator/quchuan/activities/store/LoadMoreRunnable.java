package com.vellator.quchuan.activities.store;

/**
 * Requests the next page of 20 records.
 */
class LoadMoreRunnable implements Runnable {

    final ExchangeRecordRefreshListener listener;

    LoadMoreRunnable(ExchangeRecordRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Page is raised before the request. The handler lowers it again if that page comes back
        // without records.
        listener.activity.page++;
        listener.activity.apiRequest.getOrderRecords(listener.activity.handler,
                1029, listener.activity.page + "", "20");
    }
}
