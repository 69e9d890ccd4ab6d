/*
 * Sends request 1036 through apiClient, answered on the activity's handler, with "1" and pageIndex
 * × 20 as strings; pageIndex 3 sends "60".
 */
package com.vellator.quchuan.activities.person;

class EarnLoadFirstPageRunnable implements Runnable {
	final EarnRefreshListener listener;

	EarnLoadFirstPageRunnable(EarnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.apiClient.getUserDetail(
				listener.activity.handler,
				1036, "1",
				String.valueOf(listener.activity.pageIndex * 20));
	}
}
