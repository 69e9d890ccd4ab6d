/*
 * Handles RegisterActivity's server replies, told apart by msg.arg1: 1004 for the SMS code request
 * and 1002 for registration. Each reply is a JSON string in msg.obj whose integer code selects the
 * branch: 1 is success, 0 shows a message, and other values go to SessionManager.handleErrorCode.
 * An empty reply is a network problem. The handler uses the activity's progressDialog, codeTimer
 * and registerButton, which must already be set when the matching reply arrives.
 */
package com.vellator.quchuan.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.net.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.arg1) {
                // Every branch of the code reply dismisses the progress dialog, and only code 1
                // starts codeTimer.
                case 1004: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");
                        // msg is read before the check, so a reply lacking it is dropped by the
                        // catch and the dialog stays open.
                        String message = jsonObj.getString("msg");
                        if (code == 1) {
                            activity.progressDialog.dismiss();
                            activity.codeTimer.start();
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

                case 1002: {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObj = new JSONObject((String) msg.obj);
                        int code = jsonObj.getInt("code");
                        // Success closes the registration screen. registerButton is not re-enabled
                        // here because the activity finishes.
                        if (code == 1) {
                            Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else if (code == 0) {
                            String message = jsonObj.getString("msg");
                            // A literal "null" message counts as empty and gets the fixed failure
                            // text instead.
                            if (!TextUtils.isEmpty(message) && !message.equals("null"))
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(activity, "注册失败！", Toast.LENGTH_SHORT).show();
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
            // Parse errors are only logged, so registerButton stays unclickable if the failure
            // came after a register request.
            e.printStackTrace();
        }

    }
}
