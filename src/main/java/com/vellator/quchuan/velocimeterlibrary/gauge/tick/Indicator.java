/*
 * Strokes a 1dp full ring inset 42dp from every edge of the view. setSize builds the ring's
 * bounds, so it must run before draw, or draw has no rectangle to use.
 */
package com.vellator.quchuan.velocimeterlibrary.gauge.tick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * A thin solid ring just inside the tick ring, marking its inner edge.
 */
public class Indicator extends IndicatorBase {

    private Paint paint;
    private int margin;
    private RectF ringBounds;

    public Indicator(int color, Context context) {
        margin = DimensionUtils.dpToPx(42, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DimensionUtils.dpToPx(1, context));
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // A 360-degree sweep closes the whole ring, so the 90-degree start does not show;
        // useCenter false keeps it an outline with no wedge to the centre.
        canvas.drawArc(ringBounds, 90, 360, false, paint);
    }

    @Override
    public void setSize(int h, int w) {
        // At density 2 the margin is 84px; on a view with w 300 and h 400 the bounds run from
        // 84,84 to 216,316, so a view that is not square gives an oval.
        ringBounds = new RectF(margin, margin, w - margin, h - margin);
    }
}
