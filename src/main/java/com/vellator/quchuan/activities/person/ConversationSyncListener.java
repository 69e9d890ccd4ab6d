package com.vellator.quchuan.activities.person;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Sync results are ignored: both callbacks do nothing.
 */
class ConversationSyncListener implements SyncListener {
	@Override
	public void onReceiveDevReply(List<Reply> list) {
	}

	@Override
	public void onSendUserReply(List<Reply> list) {
	}
}
