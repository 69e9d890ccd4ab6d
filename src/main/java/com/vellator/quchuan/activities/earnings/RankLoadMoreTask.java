/*
 * Posted on pull-up: raises page before requesting it with 20 rows, so page 2 becomes a request
 * for page 3; RankHandler lowers it again if that load fails.
 */
package com.vellator.quchuan.activities.earnings;

class RankLoadMoreTask implements Runnable {
	 final RankRefreshListener listener;
	RankLoadMoreTask(RankRefreshListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.activity.page += 1;
		listener.activity.rankApi
		.getRanking(listener.activity.handler,1015,
				listener.activity.page + "", "20");
	}
}
