/*
 * Handles the splash screen's network replies, which arrive as Messages whose arg1 picks the reply
 * kind and whose obj holds the raw JSON body as a String. A login-state reply moves on to either
 * the main screen or the login screen. A version reply configures WeChat and QQ sharing, then may
 * register an update receiver and open the update screen. An account-login reply stores the
 * session and opens the main screen. State is shared through the activity's prefsEditor,
 * updateInfo, updateReceiver and pendingMessage fields and through static fields of QcAppliction,
 * and failures show up as toasts or through activity.showErrorDialog.
 */
package com.vellator.quchuan;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.activities.person.UpdateVersionActivity;
import com.vellator.quchuan.model.VersionInfo;
import com.vellator.quchuan.net.SessionManager;
import com.vellator.quchuan.receivers.UpdateReceiver;
import com.umeng.socialize.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with Handler's no-argument constructor, so messages are handled on the looper of the
 * thread that created it; the toasts, dialogs and activity starts below run on that thread.
 */
class SplashHandler extends Handler {

    /**
     * Activity that every branch reads from and writes to; the handler holds it for as long as the
     * handler itself lives.
     */
    final SplashActivtiy activity;

    SplashHandler(SplashActivtiy activtiy) {
        activity = activtiy;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only arg1 is checked; msg.what is ignored, and unknown arg1 values fall to default and
        // do nothing.
        switch (msg.arg1) {
            // 用户登录状态
            case 1003: {
                try {
                    // msg.obj must be a String or null. TextUtils.isEmpty treats null and ""
                    // alike, so both take the no-response branch.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject respObj = new JSONObject((String) msg.obj);
                        int respCode = respObj.getInt("code");
                        // Any code other than 1, including error codes, is treated as not logged
                        // in and sends the user to the login screen.
                        if (respCode == 1) {
                            JSONObject obj = respObj.getJSONObject("data");
                            String newHashId = obj.getString("hashId");
                            // The new hashId is kept both in preferences and in QcAppliction.hashId.
                            activity.prefsEditor.putString("hashId", newHashId);
                            // commit writes synchronously, so the new hashId is already saved
                            // before the activity finishes.
                            activity.prefsEditor.commit();
                            QcAppliction.hashId = newHashId;

                            activity.finish();
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                        } else {
                            activity.finish();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        }
                    } else {
                        // An empty body leaves the splash open with only this toast; this handler
                        // does not retry.
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing code or data field is shown as an empty body is.
                    e.printStackTrace();
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            // 版本信息
            case 1021: {
                try {
                    // Uses the same emptiness test as above, but failures in this branch go
                    // through showErrorDialog instead of a toast.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject respObj = new JSONObject((String) msg.obj);
                        int respCode = respObj.getInt("code");
                        if (respCode == 1) {
                            // Called only for code 1, and before the data object is read.
                            QcAppliction.fetchServerTime();

                            JSONObject obj = respObj.getJSONObject("data");
                            // 获取版本更新消息
                            activity.updateInfo = new VersionInfo();
                            // parse returns false when data lacks url, number, size, createTime or
                            // coerce. In that case sharing setup, the update check and the Weibo
                            // config are all skipped, and no error is shown.
                            if (activity.updateInfo.parse(obj)) {
                                // 动态设置分享信息
                                if (!TextUtils
                                        .isEmpty(activity.updateInfo.getWeixinKey())
                                        && !activity.updateInfo.getWeixinKey()
                                        .equals("null")
                                        && !TextUtils
                                        .isEmpty(activity.updateInfo
                                                .getWeixinSecurity())
                                        && !activity.updateInfo
                                        .getWeixinSecurity().equals("null")) {
                                    // Both WeChat values must be non-empty and not the text
                                    // "null", which optString returns for a JSON null. Otherwise
                                    // the values already held in QcAppliction.wxAppId and wxAppKey are used.
                                    activity.prefsEditor.putString("wxappid",
                                            activity.updateInfo.getWeixinKey());
                                    activity.prefsEditor.putString("wxappkey",
                                            activity.updateInfo
                                                    .getWeixinSecurity());
                                    // size is saved only in this branch, so it is not stored when
                                    // either WeChat value is rejected.
                                    activity.prefsEditor.putInt("size", activity.updateInfo.getSize());
                                    QcAppliction.wxAppId = activity.updateInfo
                                            .getWeixinKey();
                                    QcAppliction.wxAppKey = activity.updateInfo
                                            .getWeixinSecurity();
                                    // One commit covers all three values put in this branch.
                                    activity.prefsEditor.commit();
                                    PlatformConfig.setWeixin(
                                            activity.updateInfo.getWeixinKey(),
                                            activity.updateInfo
                                                    .getWeixinSecurity());
                                } else {
                                    // The fallback keeps WeChat sharing configured with whatever
                                    // QcAppliction already holds.
                                    PlatformConfig.setWeixin(QcAppliction.wxAppId,
                                            QcAppliction.wxAppKey);
                                }

                                // The QQ pair gets the same test: qqKey becomes the id and
                                // fullDescription the key, and if either is empty or "null" the
                                // values already in QcAppliction are used.
                                if (!TextUtils.isEmpty(activity.updateInfo.getQqKey())
                                        && !activity.updateInfo.getQqKey()
                                        .equals("null")
                                        && !TextUtils
                                        .isEmpty(activity.updateInfo
                                                .getFullDescription())
                                        && !activity.updateInfo
                                        .getFullDescription().equals("null")) {
                                    activity.prefsEditor.putString("qqappid",
                                            activity.updateInfo.getQqKey());
                                    activity.prefsEditor.putString("qqappkey",
                                            activity.updateInfo
                                                    .getFullDescription());
                                    QcAppliction.qqAppId = activity.updateInfo
                                            .getQqKey();
                                    QcAppliction.qqAppKey = activity.updateInfo
                                            .getFullDescription();
                                    // A second commit, covering only the two QQ values.
                                    activity.prefsEditor.commit();
                                    PlatformConfig.setQQZone(
                                            activity.updateInfo.getQqKey(),
                                            activity.updateInfo.getFullDescription());
                                } else {
                                    PlatformConfig.setQQZone(QcAppliction.qqAppId,
                                            QcAppliction.qqAppKey);
                                }


                                // Registering the receiver and opening any update screen both
                                // depend on checkVersion returning true.
                                if (activity.checkVersion()) {
                                    // Kept in activity.updateReceiver and registered on the
                                    // activity for four actions: updateapp, show_dialog,
                                    // cancel_dialog and update_dialog.
                                    activity.updateReceiver = new UpdateReceiver();
                                    IntentFilter intentFilter = new IntentFilter(
                                            "updateapp");
                                    intentFilter.addAction("show_dialog");
                                    intentFilter.addAction("cancel_dialog");
                                    intentFilter.addAction("update_dialog");
                                    activity.registerReceiver(activity.updateReceiver,
                                            intentFilter);
                                    // coerce is read again from the raw data object, not from
                                    // updateInfo. Values 1 and 2 open the same screen with the
                                    // same text and differ only in the request code, 1001 or 1045,
                                    // which the activity's onActivityResult receives. Any other
                                    // value registers the receiver but opens nothing.
                                    if (obj.getInt("coerce") == 1) {

                                        // 启动更新确认界面
                                        Intent intent = new Intent(activity,
                                                UpdateVersionActivity.class);
                                        // Example: number "2.1", size 512 and description "fixes"
                                        // give "最新版本：2.1\n新版本大小：512 \n\n更新内容 \nfixes".
                                        intent.putExtra(
                                                "updateMsg",
                                                "最新版本："
                                                        + activity.updateInfo
                                                        .getNumber()
                                                        + "\n新版本大小："
                                                        + activity.updateInfo
                                                        .getSize()
                                                        + " \n\n更新内容 \n"
                                                        + activity.updateInfo
                                                        .getDescription());

                                        activity.startActivityForResult(intent,
                                                1001);
                                    } else if (obj.getInt("coerce") == 2) {

                                        // 启动更新确认界面
                                        Intent intent = new Intent(activity,
                                                UpdateVersionActivity.class);
                                        intent.putExtra(
                                                "updateMsg",
                                                "最新版本："
                                                        + activity.updateInfo
                                                        .getNumber()
                                                        + "\n新版本大小："
                                                        + activity.updateInfo
                                                        .getSize()
                                                        + " \n\n更新内容 \n"
                                                        + activity.updateInfo
                                                        .getDescription());

                                        activity.startActivityForResult(intent,
                                                1045);

                                    }
                                }
                                // Set with fixed literal strings after every successful parse,
                                // whether or not an update was found.
                                PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",
                                        "YOUR_WEIBO_APP_SECRET");
                            }

                        } else if (respCode == 503) {
                            // Codes 503 and 500 get fixed messages. The message is stored in
                            // activity.pendingMessage as well as shown.
                            activity.pendingMessage = "系统维护中";
                            activity.showErrorDialog(activity.pendingMessage);
                        } else if (respCode == 500) {
                            activity.pendingMessage = "系统错误";
                            activity.showErrorDialog(activity.pendingMessage);
                        } else {
                            // Any other non-1 code is handed to SessionManager, and no dialog or
                            // toast is shown here.
                            SessionManager.getInstance(activity).handleErrorCode(
                                    respCode);
                        }
                    } else {
                        activity.pendingMessage = "网络连接存在问题";
                        activity.showErrorDialog(activity.pendingMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure, including a missing code or coerce, shows the same dialog
                    // as an empty body.
                    activity.pendingMessage = "网络连接存在问题";
                    activity.showErrorDialog(activity.pendingMessage);
                }
            }
            break;
            // 账号登录结果
            case 1022: {
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject respObj = new JSONObject((String) msg.obj);
                        int respCode = respObj.getInt("code");
                        // msg is read with getString before the code is checked, so a body without
                        // msg throws even on code 1 and ends in the network toast.
                        String respMsg = respObj.getString("msg");
                        if (respCode == 1) {
                            JSONObject obj = respObj.getJSONObject("data");
                            String newHashId = obj.getString("hashId");
                            // Putting null for a key removes it from the preferences, so the saved
                            // account is cleared in the same commit that stores the new hashId.
                            activity.prefsEditor.putString("account", null);
                            activity.prefsEditor.putString("hashId", newHashId);
                            activity.prefsEditor.commit();
                            QcAppliction.hashId = newHashId;
                            // Here the main screen is started and the toast shown before finish,
                            // whereas the login-state branch finishes first.
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            Toast.makeText(activity, "登录成功！", Toast.LENGTH_SHORT)
                                    .show();
                            activity.finish();
                        } else if (respCode == 0) {
                            // Code 0 keeps the user on the splash and shows the server's msg only
                            // when it is non-empty.
                            if (!TextUtils.isEmpty(respMsg)) {
                                Toast.makeText(activity, respMsg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            SessionManager.getInstance(activity).handleErrorCode(
                                    respCode);
                        }
                    } else {
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }
}
