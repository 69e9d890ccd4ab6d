/*
 * A feedback screen built on the Umeng feedback SDK. initViews stores the user's uid, account and
 * nickname as contact data on the agent's UserInfo, then starts FeedBackSyncRunnable on a new
 * thread. It then takes the agent's default conversation and syncs it. FeedBackPostListener is
 * built with this activity, whose contentEdit and conversation fields stay package-visible.
 */
package com.vellator.quchuan.activities.person;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity{
	private TextView titleText;
	private ImageView backButton;
	EditText contentEdit;
	FeedbackAgent feedbackAgent;
	Conversation conversation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initViews();
	}
	
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new FeedBackBackListener(this));
		titleText = (TextView) findViewById(R.id.title_textView_center);
		titleText.setText("意见反馈");
		contentEdit=(EditText) findViewById(R.id.et_content);
		Button btnPost = (Button) findViewById(R.id.btnPost);
		btnPost.setOnClickListener(new FeedBackPostListener(this));
		
		feedbackAgent = new FeedbackAgent(this);
		UserInfo feedBackUserInfo = feedbackAgent.getUserInfo();
		// The agent can hand back no user info, so a fresh UserInfo takes its place.
		if (feedBackUserInfo == null)
			feedBackUserInfo = new UserInfo();
		feedBackUserInfo.getContact();
		Map<String, String> map = new HashMap<String, String>();
		// The same uid is stored under both "id" and "userId".
		map.put("id", QcAppliction.uid);
		map.put("userId", QcAppliction.uid);
		map.put("account", QcAppliction.account);
		map.put("NickName", QcAppliction.nickname);
		// setContact replaces the whole contact map with these four entries.
		feedBackUserInfo.setContact(map);
		// Writing the updated info back to the agent is what makes the contact data take effect.
		feedbackAgent.setUserInfo(feedBackUserInfo);
		new Thread(new FeedBackSyncRunnable(this)).start();
		// conversation has to be assigned before syncConversation, which calls sync on it.
		conversation = feedbackAgent.getDefaultConversation();
		syncConversation();
	}
	
	/**
	 * 同步listener
	 */
	final void syncConversation() {
		// A new listener is created for each sync call.
		conversation.sync(new ConversationSyncListener());
	}
}
