package com.vellator.quchuan.net;

import android.os.SystemClock;

/**
 * Drops repeated taps: one clock for all buttons of the app.
 */
public class ClickGuard {

    private static final long WINDOW = 500L;

    private static long lastClick;

    private static boolean clicked;

    /**
     * True when the previous accepted tap was less than half a second ago; the tap is then to be
     * ignored. A false answer records this tap as the last accepted one.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClick < WINDOW) {
            return true;
        }
        clicked = true;
        lastClick = now;
        return false;
    }
}
