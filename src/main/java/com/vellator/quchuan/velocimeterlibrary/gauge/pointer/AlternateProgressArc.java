package com.vellator.quchuan.velocimeterlibrary.gauge.pointer;

import android.content.Context;
import android.graphics.Paint;

/**
 * The progress arc over ThinDashedArc: as wide as it (5dp), with round ends.
 */
public class AlternateProgressArc extends ArcBase {

    public AlternateProgressArc(int color, int max, int padding, Context context) {
        super(color, max, padding, context, 5);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }
}
