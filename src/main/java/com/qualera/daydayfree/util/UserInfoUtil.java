/*
 * Keeps the app's own login state, account and nickname in a private preferences file and ties
 * them to the Umeng community SDK login. Every method reloads the preferences through ContextUtil
 * into the shared static field before reading or writing, and writes go through commit(), which
 * saves synchronously. getUserAccount and getUserNickName return empty strings unless the
 * logged-in flag is set, and the phone helpers build on getUserAccount. cleanUserInfo clears only
 * that flag and then starts an asynchronous SDK logout, while updateUserInfo sends a new nickname
 * to the SDK and refreshes the SDK's cached user, database and listeners only when the server
 * returns errCode 0.
 */
package com.qualera.daydayfree.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.utils.BroadcastUtils;

public class UserInfoUtil {
	/**
	 * Overwritten on every call, so it holds nothing beyond the last lookup.
	 */
	private static 	SharedPreferences preferences = null;
	private static final String FILE_NAME = "userInfo";
	//用于标记用户是否已经登录的标志
	private static final String IS_LOGINED = "isLogined";
	//用于标记umeng是否已经登陆成功的标志
	private static final String IS_OAUTH = "isOauth";
	//用户账号
	private static final String ACCOUNT = "account";
	//用户密码: not kept on the phone (nothing reads it back); a save removes any stored one
	private static final String PASSWORD = "password";
	//用户昵称
	private static final String NICK_NAME = "nickName";
	//用于标记用户是虚拟用户还是实名用户
	private final static String userRole = "2";
	
	/**
	 * 保存根据手机返回的用户信息
	 */
	public static void saveLoginInfo(String phoneNum,String password,boolean isLogined,boolean isOauth){
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ACCOUNT, phoneNum);
		// The nickname starts out as the phone number until setUserNickName replaces it.
		editor.putString(NICK_NAME, phoneNum);
		editor.remove(PASSWORD);
		editor.putBoolean(IS_LOGINED, isLogined);
		editor.putBoolean(IS_OAUTH, isOauth);
		editor.commit();
		
	}
	public static void changePwd(String pwd){
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(PASSWORD);
		editor.commit();
	}
	/**
	 * Sets the logged-in flag without touching the stored account, so getUserAccount then returns
	 * whatever account an earlier save left.
	 */
	public static void login(boolean isOauth){
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(IS_LOGINED, true);
		editor.putBoolean(IS_OAUTH, isOauth);
		editor.commit();
	}
	/**
	 * 保存用户手机号
	 */
	public static void setUserPhoneNum(String phoneNum) {
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ACCOUNT, phoneNum);
		editor.commit();
	
	}
	/**
	 * 保存用户昵称
	 */
	public static void setUserNickName(String nickName) {
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(NICK_NAME, nickName);
		editor.commit();
	
	}

	/**
	 * 返回用户上一次登陆的账号
	 */
	public static String getOldUserAccount() {
		// Unlike getUserAccount this ignores the logged-in flag, so after cleanUserInfo it still
		// returns the last saved account.
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return	preferences.getString(ACCOUNT, "");
	}
	
	
	/**
	 * 获取绑定用户的手机号,不区分微信绑定手机或手机注册
	 */
	public static  String getUserAccount(){
		String account = "";
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		boolean isLogined = preferences.getBoolean(IS_LOGINED, false);
		// When logged out, the stored account is kept but hidden, and the empty string is
		// returned.
		if(isLogined){
			account = preferences.getString(ACCOUNT, "");
		}
		return account;
	}
	/**
	 * 获取微信用户的昵称
	 */
	public static  String getUserNickName(){
		String nickName = "";
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		boolean isLogined = preferences.getBoolean(IS_LOGINED, false);
		if(isLogined){
			nickName = preferences.getString(NICK_NAME, "");
		}
		return nickName;
	}
	/**
	 * 清除登录状态并退出umeng账号
	 */
	public static void cleanUserInfo(){
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Only this flag is cleared, leaving account, nickname and the oauth flag stored, and it
		// is cleared before the SDK logout result is known.
		editor.putBoolean(IS_LOGINED, false);
		editor.commit();
		logoutUmeng();
	}
	/**
	 * 获取虚拟用户或实名用户,1代表实名用户，2代表虚拟用户
	 */
	public static String getUserRole(){
		return userRole;
	}
	/**
	 * 判断用户是否登录
	 */
	public static boolean isUserLogined(){
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(IS_LOGINED, false);
	}
	/**
	 * 判断umeng是否已经登陆
	 */
	public static boolean isOauth(){
		preferences = ContextUtil.getInstance()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(IS_OAUTH, false);
	}

	/**
	 * 获取用户的手机号,只在手机注册和绑定手机时才能获取用户真实的手机号
	 */
	public static String getBindingPhoneNum(){
		String result = "";
		String account = getUserAccount();
		// Any account that fails isMobileNum, including the empty string of a logged-out user,
		// gives an empty result.
		if(InputFormatVerification.isMobileNum(account)){
			result = account;
		}
		return result;
	}
	/**
	 * 获取用户的手机号,只在手机注册和绑定手机时才能获取用户真实的手机号
	 * 用于加密手机用于前端显示
	 */
	public static String getEncriptPhoneNum(){
		String result = "";
		String account = getUserAccount();
		if(InputFormatVerification.isMobileNum(account)){
			// Keeps characters 0 to 2 and 7 to 10 and masks 3 to 6, so "13812345678" becomes
			// "138****5678"; substring to index 11 needs at least 11 characters.
			result = account.substring(0, 3)+"****"+account.substring(7,11);
		}
		return result;
	}
	
	/**
	 * 更新用户的昵称，返回的errCode为0表明更新成功。
	 * @param nickName
	 *            新的昵称
	 */
	public static void updateUserInfo(String nickName){
		// Works on the SDK's cached logged-in user object itself, and the new name is set on it
		// before the request is sent.
		final CommUser user = CommConfig.getConfig().loginedUser;
		user.name = nickName;
		CommunityFactory.getCommSDK(ContextUtil.getInstance())
						.updateUserProfile(user, new Listeners.CommListener() {

							@Override
							public void onStart() {

							}

							
							@Override
							public void onComplete(Response data) {
								// The toast is shown for every result, success or failure, before
								// the success check.
								showResponseToast(data);
								if (data.errCode == 0) {
									// 更新本地数据库中的登录数据
									CommConfig.getConfig().loginedUser = user;
									saveUserInfo(data, user);
									BroadcastUtils.sendUserUpdateBroadcast(ContextUtil.getInstance(), user);
								}
							}
						});
	}
	
	/**
	 * 保存用户数据
	 * 
	 * @param newUser
	 *            要保存的用户数据
	 */
	private static void saveUserInfo(Response data, CommUser newUser) {
		// 更新数据库中的用户信息
		DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(newUser);

		// 更新SharedPrefence记录的登录的用户信息
		CommonUtils.saveLoginUserInfo(ContextUtil.getInstance(), newUser);
	}
	
	/**
	 * 提示用户更新信息的执行结果
	 */
	private static void showResponseToast(Response data) {
		// Codes 10012, 10013 and 10016 each pick their own message resource by name, and any other
		// non-zero code falls back to the generic failure message.
		if (data.errCode == 0) {
			ToastMsg.showShortMsgByResName(ContextUtil.getInstance(), "umeng_comm_update_info_success");
		} else if (data.errCode == 10012) {
			ToastMsg.showShortMsgByResName(ContextUtil.getInstance(), "umeng_comm_username_sensitive");
		} else if (data.errCode == 10013) {
			ToastMsg.showShortMsgByResName(ContextUtil.getInstance(), "umeng_comm_duplicate_name");
		} else if (data.errCode == 10016){
			ToastMsg.showShortMsgByResName(ContextUtil.getInstance(), "umeng_comm_user_name_illegal_char");
		} else {
			ToastMsg.showShortMsgByResName(ContextUtil.getInstance(), "umeng_comm_update_userinfo_failed");
		}
	}
	
	
	/**
	 * 退出当前登录的帐号
	 */
	private static void logoutUmeng() {
		// Logs out through whichever login SDK is current, and the result arrives later in
		// onComplete.
		LoginSDKManager.getInstance().getCurrentSDK()
				.logout(ContextUtil.getInstance(), new LoginListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int stCode, CommUser userInfo) {
						// A status other than 200 only shows a failure toast and leaves the SDK
						// session and push as they were, while cleanUserInfo has already cleared
						// the local logged-in flag.
						if (stCode != 200) {
							ToastMsg.showShortMsgByResName(ContextUtil.getInstance(), "umeng_comm_logout_failed");
						} else {
							// On success the SDK login is cleared, the cached user is replaced by
							// an empty CommUser, and push is disabled, in that order.
							CommonUtils.logout();
							CommConfig.getConfig().loginedUser = new CommUser();
							Pushable pushable = PushSDKManager.getInstance().getCurrentSDK();
							pushable.disable();
						}
					}
				});
	}
}
