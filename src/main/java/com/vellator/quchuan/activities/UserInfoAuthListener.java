/*
 * Receives the profile fetched after authorization and uses it to log in. On completion it copies
 * openid into activity.openId, which LoginHandler stores on success. It then sends openid,
 * headimgurl, nickname and sex through apiClient under request code 1022 to resultHandler. Errors
 * and cancels make weixinLoginButton clickable again.
 */
package com.vellator.quchuan.activities;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class UserInfoAuthListener implements UMAuthListener {
    final LoginActivity activity;

    UserInfoAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // With a null map nothing is sent, and the button keeps the state it had.
        if (data != null) {
            // 得到用户信息进行登录
            activity.openId = data.get("openid");
            String openId = data.get("openid");
            String nickName = data.get("nickname");
            String sex = data.get("sex");
            String headImgUrl = data.get("headimgurl");
            // The arguments go in the order openId, headImgUrl, nickName, sex, which differs from
            // the order the values are read.
            activity.apiClient.authWithSocialProfile(activity.resultHandler, 1022, openId, headImgUrl, nickName, sex);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable error) {
        Toast.makeText(activity.getApplicationContext(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
        activity.weixinLoginButton.setClickable(true);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        activity.weixinLoginButton.setClickable(true);
    }
}
