/*
 * Posted on pull-down: reloads from page 1 with page times 20 rows so the list keeps everything
 * loaded so far; at page 3 it asks for 60 rows, and page stays unchanged.
 */
package com.vellator.quchuan.activities.earnings;

class RankRefreshTask implements Runnable {
	 final RankRefreshListener listener;
	RankRefreshTask(RankRefreshListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.activity.rankApi
		.getRanking(listener.activity.handler, 1015,
				"1", listener.activity.page * 20+ "");
	}
}
