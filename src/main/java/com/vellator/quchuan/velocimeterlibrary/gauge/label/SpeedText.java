/*
 * Draws the gauge's value and unit as plain, unblurred text; all of its behaviour comes from
 * TextBase.
 */
package com.vellator.quchuan.velocimeterlibrary.gauge.label;

import android.content.Context;

/**
 * The value label itself.
 */
public class SpeedText extends TextBase {

    public SpeedText(int color, Context context, int marginTop, int textSize, String unit) {
        super(color, context, marginTop, textSize, unit);
    }
}
