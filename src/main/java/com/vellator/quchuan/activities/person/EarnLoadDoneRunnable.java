package com.vellator.quchuan.activities.person;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Runs 500 ms after a pull-up while a pull-down refresh was showing; it only calls onRefreshComplete().
 */
class EarnLoadDoneRunnable implements Runnable {
	private final PullToRefreshBase refreshView;

	EarnLoadDoneRunnable(PullToRefreshBase refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void run() {
		refreshView.onRefreshComplete();
	}
}
