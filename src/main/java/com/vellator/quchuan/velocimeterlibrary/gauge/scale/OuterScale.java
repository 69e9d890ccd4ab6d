/*
 * Gives ScaleBase's needle a stroke narrower than the 6dp blurred copy InnerScale draws.
 */
package com.vellator.quchuan.velocimeterlibrary.gauge.scale;

import android.content.Context;

/**
 * The needle itself, 3dp wide.
 */
public class OuterScale extends ScaleBase {

    public OuterScale(int color, int max, Context context) {
        // ScaleBase converts the 3dp to whole pixels: 6px at density 2.
        super(color, max, context, 3);
    }
}
