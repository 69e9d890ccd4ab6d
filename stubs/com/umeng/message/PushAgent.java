/*
 * Stand-in for umeng push (com.umeng.message), whose served version lacks the members the app
 * calls. No push service is reached; the agent keeps whether the app turned it on (off at first).
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent instance = new PushAgent();
    private boolean enabled;

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
    }
}
