package com.qualera.daydayfree.account;

import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.StringUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.utils.CustomUtil;

/**
 * Hears the community login of the app's user: on success the community user id is kept for the
 * message polling, and a user without a name gets the app's nickname.
 */
public class CustomLoginListener implements LoginListener {

	private String userId;
	private String userName;

	public CustomLoginListener(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int stCode, CommUser user) {
		if (stCode == 200) {
			if (user != null && StringUtil.isEmpty(user.name)) {
				user.name = userName;
			}
			CustomUtil.setUserId(ContextUtil.getInstance(), user == null ? userId : user.id);
		} else {
			ToastMsg.showShortMsgByResName(ContextUtil.getInstance(), "umeng_comm_login_failed");
		}
	}
}
