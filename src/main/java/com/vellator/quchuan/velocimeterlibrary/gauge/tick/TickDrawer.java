/*
 * Draws the tick ring: a 6dp stroke around bounds inset 35dp from each edge, cut by a dash pattern
 * into 1dp marks with 8dp gaps. setSize builds the bounds, so it must run before draw.
 */
package com.vellator.quchuan.velocimeterlibrary.gauge.tick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vellator.quchuan.velocimeterlibrary.gauge.VelocimeterDrawable;
import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * A ring of short ticks inside the outer arcs: a wide stroke dashed 1dp on, 8dp off.
 */
public class TickDrawer implements VelocimeterDrawable {

    private Paint paint;
    private int margin;
    private RectF ringBounds;

    public TickDrawer(int color, Context context) {
        margin = DimensionUtils.dpToPx(35, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DimensionUtils.dpToPx(6, context));
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Dash lengths are pixels along the path, so the number of ticks grows with the ring's
        // circumference. Phase 0 puts the first mark at the arc's start point, which is 90
        // degrees, the bottom of the ring.
        paint.setPathEffect(new DashPathEffect(new float[]{DimensionUtils.dpToPx(1, context),
                DimensionUtils.dpToPx(8, context)}, 0));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(ringBounds, 90, 360, false, paint);
    }

    @Override
    public void setSize(int h, int w) {
        // The bounds are rebuilt on each size change, so the ticks fit the new view size.
        ringBounds = new RectF(margin, margin, w - margin, h - margin);
    }
}
