package com.vellator.quchuan.velocimeterlibrary.gauge.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vellator.quchuan.velocimeterlibrary.gauge.VelocimeterDrawable;
import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * A needle from the centre to the value's angle on the ring, which starts at the bottom and is
 * full at max.
 */
public abstract class ScaleBase implements VelocimeterDrawable {

    protected Paint paint;
    private float startAngle = 90;
    private float value;
    private int max;
    private int inset;
    private float centerX, centerY, length;

    protected ScaleBase(int color, int max, Context context, int strokeDp) {
        this.max = max;
        // The needle ends 30dp inside the view's edge, short of the outer arcs.
        inset = DimensionUtils.dpToPx(30, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DimensionUtils.dpToPx(strokeDp, context));
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void draw(Canvas canvas) {
        double angle = Math.toRadians(startAngle + 360 * value / max);
        canvas.drawLine(centerX, centerY, centerX + (float) (length * Math.cos(angle)),
                centerY + (float) (length * Math.sin(angle)), paint);
    }

    @Override
    public void setSize(int h, int w) {
        centerX = w / 2f;
        centerY = h / 2f;
        length = Math.min(w, h) / 2f - inset;
    }
}
