/*
 * Advances the shared pageIndex before sending request 1036 with it and "20", so pageIndex 2 sends
 * "3"; EarnDetailHandler steps it back if no records return.
 */
package com.vellator.quchuan.activities.person;

class EarnLoadNextPageRunnable implements Runnable {
	final EarnRefreshListener listener;

	EarnLoadNextPageRunnable(EarnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.pageIndex += 1;
		listener.activity.apiClient
				.getUserDetail(listener.activity.handler,
						1036, String.valueOf(listener.activity.pageIndex),
						"20");
	}
}
