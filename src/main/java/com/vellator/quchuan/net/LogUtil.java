package com.vellator.quchuan.net;

import android.util.Log;

/**
 * Debug log lines of the app.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
