/*
 * Edits the nickname. save() checks the trimmed text locally, makes sure the user is logged in to
 * the community, then hands the name to UserInfoUtil.updateUserInfo. The outcome does not come
 * back through that call. Instead, the receiver registered in onCreate stores the name carried by
 * the broadcast, sets the activity result and finishes. The receiver lives from onCreate to
 * onDestroy, so registration and unregistration must stay paired.
 */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.R;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;
import com.umeng.comm.ui.utils.CustomConstants;

/**
 * 账号设置: a new nickname goes to the community. Once the community has taken it (its user-update
 * broadcast), the name is kept and comes back with result code 4 in "nick_name".
 */
public class UserInfoSettingActivity extends Activity {

    private EditText mNickNameView;
    private BroadcastReceiver mUserUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_user_info_setting);
        ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
        topActionBar.setBackgroundColor("#FFFFFF");
        topActionBar.setCenterLabel("账号设置");
        topActionBar.setCenterTextSize(20);
        topActionBar.isLeftBackArrowShow(true, true);
        topActionBar.setOnLeftLabelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNickNameView = (EditText) findViewById(R.id.nick_name_edit);
        // Starts from the name held by UserInfoUtil, the same store the receiver writes to.
        mNickNameView.setText(UserInfoUtil.getUserNickName());

        mUserUpdated = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CommUser user = intent.getParcelableExtra("user");
                // Takes the name from the broadcast's user, not from the text field, so the kept
                // value is the one the community returned.
                UserInfoUtil.setUserNickName(user.name);
                Intent data = new Intent();
                data.putExtra("nick_name", user.name);
                UserInfoSettingActivity.this.setResult(CustomConstants.RESULT_CODE_SETTING_USER_INFO, data);
                finish();
            }
        };
        // Any broadcast with this action received while the screen is open ends it with that
        // user's name.
        registerReceiver(mUserUpdated, new IntentFilter("com.umeng.comm.user"));

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final String name = mNickNameView.getText().toString().trim();
        // Checked after trimming, so a name made only of spaces counts as empty.
        if (name.length() == 0) {
            ToastMsg.showShortMsg(this, CustomConstants.ERROR_NICK_NAME_NO_EMPTY);
            return;
        }
        // Requires 2 to 20 Chinese characters, letters, digits or underscores. For example,
        // "小明_01" passes, while "a" (too short) and "小 明" (inner space) fail.
        if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}")) {
            ToastMsg.showShortMsg(this, CustomConstants.ERROR_FORMAT_NICK_NAME);
            return;
        }
        // Only a zero errCode leads to the update. Any other code shows the login-failed toast and
        // the screen stays open.
        CommonUtils.checkLoginAndFireCallback(this, new Listeners.SimpleFetchListener<LoginResponse>() {
            @Override
            public void onComplete(LoginResponse response) {
                if (response.errCode == 0) {
                    UserInfoUtil.updateUserInfo(name);
                } else {
                    ToastMsg.showShortMsgByResName(UserInfoSettingActivity.this, "umeng_comm_login_failed");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver holds this activity until it is
        // removed.
        unregisterReceiver(mUserUpdated);
        super.onDestroy();
    }
}
