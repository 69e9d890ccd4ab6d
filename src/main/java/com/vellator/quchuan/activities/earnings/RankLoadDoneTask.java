package com.vellator.quchuan.activities.earnings;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RankLoadDoneTask implements Runnable {
 
    private final PullToRefreshBase refreshView;
	final RankRefreshListener listener;
	RankLoadDoneTask(RankRefreshListener listener, PullToRefreshBase refreshView) {
		this.listener = listener;
		this.refreshView = refreshView;
	}
	@Override
	public void run() {
		refreshView.onRefreshComplete();
	}
  
}
