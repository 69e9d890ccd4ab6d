package com.vellator.quchuan.velocimeterlibrary.gauge.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vellator.quchuan.velocimeterlibrary.gauge.VelocimeterDrawable;

/**
 * The value as a whole number followed by the unit, centred across the view, marginTop below its
 * centre.
 */
public abstract class TextBase implements VelocimeterDrawable {

    protected Paint paint;
    private float value;
    private int marginTop;
    private String unit;
    private float centerX, baseline;

    protected TextBase(int color, Context context, int marginTop, int textSize, String unit) {
        this.marginTop = marginTop;
        this.unit = unit;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: 42.6 with unit kmh reads "43kmh".
        canvas.drawText(String.format("%.0f", value) + unit, centerX, baseline, paint);
    }

    @Override
    public void setSize(int h, int w) {
        centerX = w / 2f;
        baseline = h / 2f + marginTop;
    }
}
