/*
 * Handles the two login replies for LoginActivity, told apart by msg.arg1: 1003 for account login
 * with activity.mobile and 1022 for login with activity.openId. Both parse the JSON string in
 * msg.obj and branch on its integer code. On 1, hashId is saved to preferences and QcAppliction,
 * MainActivity is opened and this screen finishes. On 0 the message is shown, and other codes go
 * to SessionManager.handleErrorCode. Each failure re-enables the button that started that login:
 * loginButton for 1003, weixinLoginButton for 1022.
 */
package com.vellator.quchuan.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.MainActivity;
import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.arg1) {
                case 1003: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");
                        // msg is required even on success, because getString throws when it is
                        // absent and the catch then skips every branch.
                        String message = jsonObj.getString("msg");
                        if (code == 1) {
                            // hashId is read from the nested data object. If data or hashId is
                            // missing, a JSONException ends handling before anything is stored.
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            String hashId = dataObj.getString("hashId");
                            // Preferences and the QcAppliction statics receive the same account
                            // and hashId, so the two stay in step.
                            activity.prefsEditor.putString("account", activity.mobile);
                            activity.prefsEditor.putString("hashId", hashId);
                            activity.prefsEditor.commit();
                            QcAppliction.account = activity.mobile;
                            QcAppliction.hashId = hashId;
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            // loginButton is re-enabled before finish, so it is not left disabled
                            // if the activity is brought back.
                            activity.loginButton.setClickable(true);
                            activity.finish();
                        } else if (code == 0) {
                            activity.loginButton.setClickable(true);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        } else {
                            activity.loginButton.setClickable(true);
                            SessionManager.getInstance(activity).handleErrorCode(code);
                        }
                    } else {
                        activity.loginButton.setClickable(true);
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Reply to the profile login sent by UserInfoAuthListener. Its failures re-enable
                // weixinLoginButton, not loginButton.
                case 1022: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");
                        String message = jsonObj.getString("msg");
                        if (code == 1) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            String hashId = dataObj.getString("hashId");
                            // putString with null on a SharedPreferences.Editor removes the
                            // account key, so the stored session holds openId instead of an
                            // account.
                            activity.prefsEditor.putString("account", null);
                            activity.prefsEditor.putString("hashId", hashId);
                            activity.prefsEditor.putString("openId", activity.openId);
                            activity.prefsEditor.commit();
                            QcAppliction.account = null;
                            QcAppliction.hashId = hashId;
                            QcAppliction.openId = activity.openId;
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            Toast.makeText(activity, "登录成功！", Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else if (code == 0) {
                            // Unlike the account login, an empty message here shows no toast.
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                            activity.weixinLoginButton.setClickable(true);
                        } else {
                            SessionManager.getInstance(activity).handleErrorCode(code);
                            activity.weixinLoginButton.setClickable(true);
                        }
                    } else {
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                        activity.weixinLoginButton.setClickable(true);
                    }
                    break;
                }

                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
