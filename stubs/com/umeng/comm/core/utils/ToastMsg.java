/* Stand-in for the umeng community SDK's toasts. */
package com.umeng.comm.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMsg {

    public static void showShortMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the app string of that name. */
    public static void showShortMsgByResName(Context context, String name) {
        showShortMsg(context, ResFinder.getString(name));
    }
}
