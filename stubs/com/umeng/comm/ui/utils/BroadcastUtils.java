/* Stand-in for the umeng community UI: tells the app's screens that a user changed. */
package com.umeng.comm.ui.utils;

import android.content.Context;
import android.content.Intent;

import com.umeng.comm.core.beans.CommUser;

public class BroadcastUtils {

    public static void sendUserUpdateBroadcast(Context context, CommUser user) {
        Intent intent = new Intent("com.umeng.comm.user");
        intent.putExtra("user", user);
        context.sendBroadcast(intent);
    }
}
