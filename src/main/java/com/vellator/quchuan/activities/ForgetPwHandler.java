/*
 * Handles server replies for the forgotten-password screen, told apart by msg.arg1: 1004 for the
 * SMS code request and 1024 for the confirm request. The reply JSON in msg.obj carries an integer
 * code: 1 means success, 0 shows the server's msg, and other values go to
 * SessionManager.handleErrorCode. An empty reply is shown as a network problem. The handler works
 * on the ForgetPwActivity's progressDialog, countDownTimer and confirmButton, which must exist
 * before replies arrive.
 */
package com.vellator.quchuan.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.net.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwHandler extends Handler {
    final ForgetPwActivity activity;

    ForgetPwHandler(ForgetPwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.arg1) {
                // Every branch of the code reply dismisses the progress dialog, and only code 1
                // starts the resend countdown.
                case 1004: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");
                        // msg is read before code is checked, so a reply without msg is dropped by
                        // the catch.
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

                case 1024: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");
                        String message = jsonObj.getString("msg");
                        // On success the server message is shown only if it is non-empty, then the
                        // screen closes. confirmButton is made clickable again on every path of
                        // this reply.
                        if (code == 1) {
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                            activity.confirmButton.setClickable(true);
                            activity.finish();
                        } else if (code == 0) {
                            activity.confirmButton.setClickable(true);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        } else {
                            activity.confirmButton.setClickable(true);
                            SessionManager.getInstance(activity).handleErrorCode(code);
                        }
                    } else {
                        activity.confirmButton.setClickable(true);
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }

        } catch (JSONException e) {
            // A JSON parse failure is only logged, so the dialog or button keeps whatever state it
            // had.
            e.printStackTrace();
        }
    }
}
