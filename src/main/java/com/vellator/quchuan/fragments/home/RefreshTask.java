/*
 * Re-requests the hot tasks with reply code 1020, whose handler refills the list and ends the
 * pull.
 */
package com.vellator.quchuan.fragments.home;

class RefreshTask implements Runnable {
	final RefreshListener refreshListener;
	RefreshTask(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	@Override
	public void run() {
		refreshListener.fragment.api.getHotTasks(refreshListener.fragment.messageHandler, 1020, "", "");
	}
}
