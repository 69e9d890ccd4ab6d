/*
 * Applies the daily red packet server replies to HongBaoActivity. Message arg1 1013 carries a
 * status reply, and its code is passed as a string to showPacketStatus. Arg1 1014 carries an open
 * reply. On code 1, the handler records the open time in the preference editor and QcAppliction,
 * shows the won amount over the opened-packet background, and hides the open button. Other codes
 * go to SessionManager.
 */
package com.vellator.quchuan.activities.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.SessionManager;
import com.vellator.quchuan.utils.DateFormatter;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.qualera.daydayfree.R;

import org.json.JSONException;
import org.json.JSONObject;

class HongBaoHandler extends Handler {
    final HongBaoActivity activity;

    HongBaoHandler(HongBaoActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        // Messages with any other arg1 are ignored.
        switch (msg.arg1) {
            case 1013:
                try {
                    // An empty status reply does nothing, unlike an empty open reply, which shows
                    // a network toast.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        activity.showPacketStatus(new JSONObject((String) msg.obj).getInt("code") + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1014:
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject object = new JSONObject((String) msg.obj);
                        int code = object.getInt("code");
                        // getString throws when msg is absent, so such a reply goes to the catch
                        // block before code is checked.
                        String message = object.getString("msg");

                        if (code == 1) {
                            // Only the formatted server time is stored here; the hour is not
                            // recorded, unlike in HBaoHandler.
                            String hbTime = DateFormatter.formatDate(QcAppliction.serverTimeOffset + System.currentTimeMillis());
                            activity.editor.putString("hbTime", hbTime);
                            activity.editor.commit();
                            QcAppliction.hbTime = hbTime;
                            // data is read as an integer amount and formatted as money for
                            // display.
                            String moneyStr = MoneyFormatter.formatAmount(object.getInt("data"));
                            activity.container.setBackgroundResource(R.mipmap.hongbao1);
                            activity.todayText.setVisibility(View.INVISIBLE);
                            activity.todayText.setText("每日红包");
                            activity.moneyText.setVisibility(View.VISIBLE);
                            activity.moneyText.setText(moneyStr);
                            activity.emptyText1.setVisibility(View.INVISIBLE);
                            activity.emptyText2.setVisibility(View.INVISIBLE);
                            activity.tipText.setVisibility(View.VISIBLE);
                            // After a successful open, the open button is both hidden and made
                            // unclickable.
                            activity.openButton.setVisibility(View.INVISIBLE);
                            activity.openButton.setClickable(false);
                        } else {
                            // On other codes the packet views are left as they were.
                            SessionManager.getInstance(activity).handleErrorCode(code);
                        }
                    } else {
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, with no toast.
                    e.printStackTrace();
                }
                break;
        }
    }
}
