package com.vellator.quchuan.velocimeterlibrary.gauge.pointer;

import android.content.Context;

/**
 * The progress arc over BoldDashedArc, as wide as it (8dp).
 */
public class ProgressArc extends ArcBase {

    public ProgressArc(int color, int max, int padding, Context context) {
        super(color, max, padding, context, 8);
    }
}
