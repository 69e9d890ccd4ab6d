/*
 * Ends a pull-up gesture that was refused because a pull-down refresh was already running, by
 * marking the refresh view complete.
 */
package com.vellator.quchuan.activities.earnings;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RankLoadDoneTask implements Runnable {
 
    private final PullToRefreshBase refreshView;
	RankLoadDoneTask(PullToRefreshBase refreshView) {
		this.refreshView = refreshView;
	}
	@Override
	public void run() {
		refreshView.onRefreshComplete();
	}
  
}
