package com.qualera.daydayfree.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualera.daydayfree.setting.LoginActivity;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

/**
 * The community logs in with the app's own account. The community's listener is kept in
 * ContextUtil, where the login screen reads it after a login; a user already logged in to the app
 * is handed to it at once, and to the listener that the login screen was opened for.
 */
public class CustomLoginImpl implements Loginable {

	// The listener the login screen was opened for, until a login completes it
	private static LoginListener waiting;

	@Override
	public void login(Context context, LoginListener listener) {
		ContextUtil.setmListener(listener);
		if (isLogined(context)) {
			String account = UserInfoUtil.getUserAccount();
			String nickName = UserInfoUtil.getUserNickName();
			CommUser user = new CommUser(account);
			user.name = StringUtil.isEmpty(nickName) ? account : nickName;
			user.source = Source.SELF_ACCOUNT;
			listener.onComplete(200, user);
			if (waiting != null) {
				waiting.onComplete(200, user);
				waiting = null;
			}
		} else {
			waiting = listener;
			Intent i = new Intent(context, LoginActivity.class);
			if (!(context instanceof Activity)) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(i);
		}
	}

	@Override
	public void logout(Context context, LoginListener listener) {
		listener.onComplete(200, CommConfig.getConfig().loginedUser);
	}

	@Override
	public boolean isLogined(Context context) {
		return UserInfoUtil.isUserLogined();
	}
}
