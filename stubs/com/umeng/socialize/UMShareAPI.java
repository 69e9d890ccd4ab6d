/*
 * Stand-in for umeng social's sign-in API. No third-party app is reached: a platform signs in
 * with the profile this stand-in is set to (setProfile), and only once the app has set the
 * platform's keys in PlatformConfig.
 */
package com.umeng.socialize;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** The profile a platform hands back (keys such as openid, nickname, sex, headimgurl); null removes it. */
    public static synchronized void setProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            profiles.remove(platform);
        } else {
            profiles.put(platform, new HashMap<String, String>(profile));
        }
    }

    private static synchronized Map<String, String> profile(SHARE_MEDIA platform) {
        Map<String, String> p = profiles.get(platform);
        return p == null ? null : new HashMap<String, String>(p);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String[] keys = PlatformConfig.getKeys(platform);
        Map<String, String> p = profile(platform);
        if (keys == null) {
            listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("no app key set for " + platform));
        } else if (p == null) {
            listener.onCancel(platform, ACTION_AUTHORIZE);
        } else {
            Map<String, String> auth = new HashMap<String, String>();
            auth.put("openid", p.get("openid"));
            auth.put("appid", keys[0]);
            listener.onComplete(platform, ACTION_AUTHORIZE, auth);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> p = profile(platform);
        if (p == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("not signed in to " + platform));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, p);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive through the listeners at once; nothing waits for an activity result.
    }
}
