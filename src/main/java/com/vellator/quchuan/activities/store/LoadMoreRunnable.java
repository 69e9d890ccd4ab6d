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
        // The page after the records already shown (20 a page), so a page whose request failed,
        // or that came back without records, is asked for again.
        listener.activity.page = (listener.activity.records.size() + 19) / 20 + 1;
        listener.activity.apiRequest.getOrderRecords(listener.activity.handler,
                1029, listener.activity.page + "", "20");
    }
}
