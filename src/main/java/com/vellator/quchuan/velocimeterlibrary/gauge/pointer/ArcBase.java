package com.vellator.quchuan.velocimeterlibrary.gauge.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vellator.quchuan.velocimeterlibrary.gauge.VelocimeterDrawable;
import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * A progress arc over the dashed ring: it starts at the bottom, where the dashed arcs start, and
 * sweeps the whole ring at max.
 */
public abstract class ArcBase implements VelocimeterDrawable {

    protected Paint paint;
    private float startAngle = 90;
    private float value;
    private int max;
    private int padding;
    private int strokeWidth;
    private RectF arcBounds;

    protected ArcBase(int color, int max, int padding, Context context, int strokeDp) {
        this.max = max;
        this.padding = padding;
        strokeWidth = DimensionUtils.dpToPx(strokeDp, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: value 25 of max 100 sweeps a quarter of the ring, from the bottom to the left.
        canvas.drawArc(arcBounds, startAngle, 360 * value / max, false, paint);
    }

    @Override
    public void setSize(int h, int w) {
        // Inset like the dashed arcs, so a stroke as wide as theirs covers them exactly.
        int arcMargin = padding + strokeWidth / 2;
        arcBounds = new RectF(arcMargin, arcMargin, w - arcMargin, h - arcMargin);
    }
}
