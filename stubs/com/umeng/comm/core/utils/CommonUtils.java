/* Stand-in for the umeng community SDK's helpers: the login check and the saved login. */
package com.umeng.comm.core.utils;

import java.util.List;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.LoginResponse;

public class CommonUtils {

    private static final String PREFS = "umeng_comm_login";

    /**
     * Logged in: errCode 0 at once. Otherwise the login provider runs, and its answer comes back
     * (0 for its 200, else its code).
     */
    public static void checkLoginAndFireCallback(Context context,
            final Listeners.SimpleFetchListener<LoginResponse> listener) {
        CommUser user = CommConfig.getConfig().loginedUser;
        if (user != null && user.id != null && user.id.length() > 0) {
            listener.onComplete(new LoginResponse(0));
            return;
        }
        CommunityFactory.getCommSDK(context).login(context, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                listener.onComplete(new LoginResponse(stCode == 200 ? 0 : stCode));
            }
        });
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void saveLoginUserInfo(Context context, CommUser user) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("id", user.id).putString("name", user.name).putString("iconUrl", user.iconUrl)
                .commit();
    }

    /** The user saved by saveLoginUserInfo, or null. */
    public static CommUser loadLoginUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null || id.length() == 0) {
            return null;
        }
        CommUser user = new CommUser(id);
        user.name = prefs.getString("name", null);
        user.iconUrl = prefs.getString("iconUrl", null);
        return user;
    }

    public static void logout() {
        Context context = CommunitySDKImpl.get().context();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
}
