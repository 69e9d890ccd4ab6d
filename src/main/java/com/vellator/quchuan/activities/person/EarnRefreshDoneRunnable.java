package com.vellator.quchuan.activities.person;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Runs 500 ms after a pull-down while a pull-up load was showing; it only calls onRefreshComplete().
 */
class EarnRefreshDoneRunnable implements Runnable {
	private final PullToRefreshBase refreshView;

	EarnRefreshDoneRunnable(PullToRefreshBase refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void run() {
		refreshView.onRefreshComplete();
	}
}
