package com.vellator.quchuan.activities.person;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Sync results are ignored: neither callback touches the activity.
 */
class ConversationSyncListener implements SyncListener {
	final FeedBackActivity activity;

	ConversationSyncListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveDevReply(List<Reply> list) {
	}

	@Override
	public void onSendUserReply(List<Reply> list) {
	}
}
