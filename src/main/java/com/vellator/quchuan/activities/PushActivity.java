/*
 * Shows a pushed message as a dialog-styled screen with a title, a body, and a confirm area that
 * closes it through PushCloseListener. The title and body come from the launching intent's extras.
 * The plain "title" and "content" keys are read first, and JPush's own notification title and
 * alert keys are used when both plain values are empty.
 */
package com.vellator.quchuan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualera.daydayfree.R;

/**********************************************************
	 * 功   能：极光推送跳转页面
	 ***********************************************************/
	public class  PushActivity extends BaseActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.notitledialog);
            LinearLayout iKonw = (LinearLayout) this.findViewById(R.id.ll_dialogKnow);
            TextView knowText = (TextView) this.findViewById(R.id.txt_iKnow);
            knowText.setText("确定");
            iKonw.setOnClickListener(new PushCloseListener(this));
            //接受推送过来的内容 data 或者 extra 通过bundle 来实现值的传递,显示在这个页面上面.
            Intent mIntent = getIntent();
            // With no intent or no extras, the title and message views keep whatever text the
            // layout defines.
            if (mIntent != null) {
                Bundle mBundle = mIntent.getExtras();
                if (mBundle != null) {
                    String titleText = mBundle.getString("title");
                    String msgText = mBundle.getString("content");
                    // The fallback happens only when both values are empty. If just one is set,
                    // the other is shown empty rather than taken from the JPush keys.
                    if(TextUtils.isEmpty(titleText)&&TextUtils.isEmpty(msgText)){
                        titleText = mBundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                        msgText = mBundle.getString("cn.jpush.android.ALERT");
                    }
                    TextView title = (TextView) this.findViewById(R.id.txt_dialogTitle);
                    title.setText(titleText);
                    TextView msg = (TextView) this.findViewById(R.id.txt_Dialogmsg);
                    msg.setText(msgText);
                }
            }
        }
    }
