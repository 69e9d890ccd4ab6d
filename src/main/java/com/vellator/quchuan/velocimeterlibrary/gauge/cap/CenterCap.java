package com.vellator.quchuan.velocimeterlibrary.gauge.cap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A filled segment across the bottom of the dial, inside the padding: the chord of the quarter
 * arc centred on the bottom.
 */
public class CenterCap extends CenterCapBase {

    private Paint paint;
    private int padding;
    private RectF capBounds;

    public CenterCap(int color, int padding, Context context) {
        this.padding = padding;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(capBounds, 45, 90, false, paint);
    }

    @Override
    public void setSize(int h, int w) {
        capBounds = new RectF(padding, padding, w - padding, h - padding);
    }
}
