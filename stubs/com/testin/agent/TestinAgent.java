/*
 * Stand-in for the Testin crash agent (com.testin.agent), which no registry serves. Nothing is
 * reported anywhere; the start is written to the log.
 */
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

    public static void init(Context context) {
        Log.d("TestinAgent", "init " + context.getPackageName());
    }
}
