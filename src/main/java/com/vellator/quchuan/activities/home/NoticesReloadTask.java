package com.vellator.quchuan.activities.home;

class NoticesReloadTask implements Runnable {
    final NoticesPullListener owner;

    NoticesReloadTask(NoticesPullListener owner) {
        this.owner = owner;
    }

    /**
     * Example: with page 3, this asks for page "1" with size "60".
     */
    @Override
    public void run() {
        // Reload from the first page, fetching every item loaded so far in one request
        owner.activity.apiClient.getNotices(owner.activity.handler, 1043, "1",
                String.valueOf(owner.activity.page * 20));
    }
}
