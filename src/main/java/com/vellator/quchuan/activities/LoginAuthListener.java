/*
 * Receives the result of the authorization step for the social login button. On success it asks
 * shareApi for the platform's user profile and passes weixinAuthListener as the next callback.
 * Error and cancel both make the button clickable again, and only an error shows a toast.
 */
package com.vellator.quchuan.activities;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LoginAuthListener implements UMAuthListener {
    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        activity.shareApi.getPlatformInfo(activity, platform, activity.weixinAuthListener);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable error) {
        Toast.makeText(activity.getApplicationContext(), "授权登录失败", Toast.LENGTH_SHORT).show();
        activity.weixinLoginButton.setClickable(true);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        activity.weixinLoginButton.setClickable(true);
    }
}
