package com.vellator.quchuan.velocimeterlibrary.utils;

import android.content.Context;

/**
 * Converts the gauge parts' sizes from dp to pixels.
 */
public class DimensionUtils {

    /** Rounds to whole pixels with the display's density: 8dp is 16px at density 2. */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
