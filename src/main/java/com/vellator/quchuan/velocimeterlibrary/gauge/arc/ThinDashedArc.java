/*
 * Draws a thinner dashed ring with the same steps as the bold variant; only the dash lengths and
 * the stroke width differ. The constructor loads the pixel sizes and then builds the Paint, since
 * initPaint reads strokeWidth and the dash lengths. setSize stores the view size and rebuilds
 * arcBounds, and draw strokes the arc into that rectangle. setSize therefore has to be called
 * before draw.
 */
package com.vellator.quchuan.velocimeterlibrary.gauge.arc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * 绘制一个虚线的弧
 */
public class ThinDashedArc implements ArcDrawable {

    private Paint paint;
    private float startAngle = 90;
    /**
     * A 450 degree sweep is more than 360, so drawArc draws the full oval starting from 90.
     */
    private float sweepAngle = 450;
    private int padding;
    private Context context;
    private int color;
    private int strokeWidth;
    private int dashOn, dashOff;
    private RectF arcBounds;
    private int width, height;

    public ThinDashedArc(int color, int padding, Context context) {
        this.padding = padding;
        this.context = context;
        this.color = color;
        loadDimensions();
        initPaint();
    }

    private void loadDimensions() {
        // A 6 dp on length, a 0 dp off length and a 5 dp stroke, converted to pixels before
        // initPaint uses them.
        dashOn = DimensionUtils.dpToPx(6, context);
        dashOff = DimensionUtils.dpToPx(0, context);
        strokeWidth = DimensionUtils.dpToPx(5, context);

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));
    }

    /**
     * The inset is padding plus half the stroke, so the centred stroke stays inside the view. For
     * example, a 15 px stroke gives halfStroke 7, and with padding 40 a 300 px square gets bounds
     * 47 to 253.
     */
    private void updateBounds() {
        int halfStroke = strokeWidth / 2;
        int arcMargin = padding + halfStroke;
        arcBounds = new RectF();
        arcBounds.set(arcMargin, arcMargin, width - arcMargin, height - arcMargin);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    public void setSize(int h, int w) {
        this.width = w;
        this.height = h;
        updateBounds();
    }
}
