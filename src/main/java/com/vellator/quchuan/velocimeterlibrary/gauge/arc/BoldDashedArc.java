/*
 * Draws a thick dashed ring as a gauge background. The constructor turns fixed dp sizes into
 * pixels and builds one stroke Paint. setSize stores the view size and rebuilds the drawing
 * rectangle, and draw strokes the arc into it. setSize has to run before draw, because arcBounds
 * is created only there.
 */
package com.vellator.quchuan.velocimeterlibrary.gauge.arc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vellator.quchuan.velocimeterlibrary.utils.DimensionUtils;

/**
 * 用于绘制加粗的虚线弧
 */
public class BoldDashedArc implements ArcDrawable {

	private Paint paint;
	private float startAngle = 90;
	/**
	 * Any sweep above 360 degrees makes drawArc draw the whole oval, so the ring is always closed
	 * whatever startAngle is.
	 */
	private float sweepAngle = 450;
	private int padding;
	private Context context;
	private int color;
	private int strokeWidth;
	private int dashOn, dashOff;
	private RectF arcBounds;
	private int width, height;

	public BoldDashedArc(int color, int padding, Context context) {
		this.padding = padding;
		this.context = context;
		this.color = color;
		loadDimensions();
		initPaint();
	}

	private void loadDimensions() {

		// On and off lengths of the dash pattern (3 dp and 2 dp), plus an 8 dp stroke, all in
		// pixels for the current display.
		dashOn = DimensionUtils.dpToPx(3, context);
		dashOff = DimensionUtils.dpToPx(2, context);
		strokeWidth = DimensionUtils.dpToPx(8, context);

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
	 * A stroke is centred on its path, so the rectangle is inset by padding plus half the stroke
	 * to keep the stroke inside the view. For example, a 21 px stroke gives halfStroke 10 by
	 * integer division; with padding 40 the margin is 50, and a 300 by 300 view gets bounds 50 to
	 * 250.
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
