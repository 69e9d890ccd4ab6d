package com.vellator.quchuan.activities.person;

import com.vellator.quchuan.views.refresh.PullToRefreshBase;

/**
 * Runs 500 ms after a pull-up when listView.g() was true; it only calls s().
 */
class EarnLoadDoneRunnable implements Runnable {
	private final PullToRefreshBase refreshView;
	final EarnRefreshListener listener;

	EarnLoadDoneRunnable(EarnRefreshListener listener,
			PullToRefreshBase refreshView) {
		this.listener = listener;
		this.refreshView = refreshView;
	}

	@Override
	public void run() {
		refreshView.s();
	}
}
