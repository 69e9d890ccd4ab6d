/*
 * Stand-in for umeng update (com.umeng.update), which no registry serves. There is no update
 * server to ask, so no update is ever offered; the check is written to the log.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update check for " + context.getPackageName() + ": no update server");
    }
}
