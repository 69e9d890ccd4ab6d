/*
 * Ends a pull-down gesture that was refused because a pull-up load was already running, by marking
 * the refresh view complete.
 */
package com.vellator.quchuan.activities.earnings;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RankRefreshDoneTask implements Runnable {
 
    private final PullToRefreshBase refreshView;
	RankRefreshDoneTask(PullToRefreshBase refreshView) {
		this.refreshView = refreshView;
	}
	@Override
	public void run() {
		refreshView.onRefreshComplete();
	}  
}
