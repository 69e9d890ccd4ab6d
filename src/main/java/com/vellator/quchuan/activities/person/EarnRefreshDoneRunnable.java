package com.vellator.quchuan.activities.person;

import com.vellator.quchuan.views.refresh.PullToRefreshBase;

/**
 * Runs 500 ms after a pull-down when listView.h() was true; it only calls s().
 */
class EarnRefreshDoneRunnable implements Runnable {
	private final PullToRefreshBase refreshView;
	final EarnRefreshListener listener;

	EarnRefreshDoneRunnable(EarnRefreshListener listener,
			PullToRefreshBase refreshView) {
		this.listener = listener;
		this.refreshView = refreshView;
	}

	@Override
	public void run() {
		refreshView.s();
	}
}
