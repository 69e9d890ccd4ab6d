/*
 * Posts the trimmed feedback text as a user reply, syncs the conversation, shows a success toast
 * and then clears the input field.
 */
package com.vellator.quchuan.activities.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class FeedBackPostListener implements android.view.View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackPostListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String content = activity.contentEdit.getText().toString().trim();
		// Empty text does nothing, and fewer than 5 characters shows a hint toast. Text of 255 or
		// more characters is dropped with no message, and the field keeps it.
		if (!TextUtils.isEmpty(content)) {
			if (content.length() >= 5) {
				if (content.length() < 255) {
					activity.conversation.addUserReply(content);
					activity.syncConversation();
					Toast.makeText(activity, "您的反馈提交成功", Toast.LENGTH_SHORT)
							.show();
					activity.contentEdit.setText("");
				}
			} else {
				Toast.makeText(activity, "反馈内容要在五个字以上，在想几个字吧",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
