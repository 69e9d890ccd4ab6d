/*
 * Runnable that only calls updateUserInfo() on the FeedBackActivity's feedbackAgent.
 */
package com.vellator.quchuan.activities.person;

class FeedBackSyncRunnable implements Runnable {
	final FeedBackActivity activity;

	FeedBackSyncRunnable(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackAgent.updateUserInfo();
	}
}
