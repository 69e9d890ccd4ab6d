/*
 * Handles server replies for the bind screen, told apart by msg.arg1: 1004 for the SMS code
 * request and 1044 for the bind request. Each reply is a JSON string in msg.obj. Its integer code
 * field picks the branch: 1 is success, 0 shows the server's message, and any other value goes to
 * SessionManager.handleErrorCode. An empty string counts as a network failure. The handler reads
 * and writes the BindActivity's progressDialog, countDownTimer, prefsEditor and registerButton
 * directly, so these must be set before a reply arrives.
 */
package com.vellator.quchuan.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class BindHandler extends Handler {
    final BindActivity activity;

    BindHandler(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.arg1) {
                // Reply to the code request. Every branch dismisses the progress dialog, and only
                // code 1 starts the resend countdown.
                case 1004: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");
                        // getString throws JSONException when msg is absent, and the catch then
                        // ends handling before any branch runs.
                        String message = jsonObj.getString("msg");
                        if (code == 1) {
                            activity.progressDialog.dismiss();
                            activity.countDownTimer.start();
                        } else if (code == 0) {
                            activity.progressDialog.dismiss();
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        } else {
                            activity.progressDialog.dismiss();
                            SessionManager.getInstance(activity).handleErrorCode(code);
                        }
                    } else {
                        activity.progressDialog.dismiss();
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case 1044: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");

                        if (code == 1) {
                            // On success the bound mobile is saved as the account both in
                            // preferences and in QcAppliction.account, so the two agree. commit
                            // writes synchronously before the login screen opens.
                            activity.prefsEditor.putString("account", activity.mobile);
                            activity.prefsEditor.commit();
                            QcAppliction.account = activity.mobile;
                            Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();

                        } else if (code == 0) {
                            // A literal "null" string from the server is treated like an empty
                            // message and replaced by a fixed failure toast.
                            String message = jsonObj.getString("msg");
                            if (!TextUtils.isEmpty(message) && !message.equals("null"))
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(activity, "绑定失败！", Toast.LENGTH_SHORT).show();
                            // Each failure path makes registerButton clickable again so the user
                            // can retry. The success path finishes the activity instead.
                            activity.registerButton.setClickable(true);
                        } else {
                            SessionManager.getInstance(activity).handleErrorCode(code);
                            activity.registerButton.setClickable(true);
                        }
                    } else {
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                        activity.registerButton.setClickable(true);
                    }

                    break;
                }

                default:
                    break;
            }

        } catch (JSONException e) {
            // Malformed JSON only logs the stack trace. No toast is shown, and no dialog or button
            // state is restored.
            e.printStackTrace();
        }

    }
}
