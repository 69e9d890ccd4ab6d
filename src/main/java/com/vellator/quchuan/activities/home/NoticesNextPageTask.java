/*
 * Runnable for a pull-up load. It raises the activity's page by one, then asks getNotices for that
 * page of 20 items, tagged 1043, through the activity's handler.
 */
package com.vellator.quchuan.activities.home;

class NoticesNextPageTask implements Runnable {
    final NoticesPullListener owner;

    NoticesNextPageTask(NoticesPullListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NoticesActivity noticesActivity = owner.activity;
        // The increment comes first so that the request carries the new page number;
        // NoticesHandler lowers it again if the load fails.
        noticesActivity.page = noticesActivity.page + 1;
        owner.activity.apiClient.getNotices(owner.activity.handler, 1043,
                String.valueOf(owner.activity.page), "20");
    }
}
