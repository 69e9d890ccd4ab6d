/*
 * Stand-in for the chart library's bar chart (see com.github.mikephil.charting.data.Entry): a View
 * that keeps the settings and data it is given and draws the bars plainly, each with its value
 * above it and its x label below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.a_2;
import com.github.mikephil.charting.data.b_2;

public class BarChart extends View {

    private final f xAxis = new f();
    private final g leftAxis = new g(), rightAxis = new g();
    private final c_2 legend = new c_2();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final com.github.mikephil.charting.i.g viewPort = new com.github.mikephil.charting.i.g();
    private a_2 data;
    /**
     * Kept but never called: tapping a bar selects nothing here, while MPAndroidChart reports the
     * tapped value to its listener.
     */
    public com.github.mikephil.charting.g.d selectionListener;
    public String description = "";
    public float descriptionTextSize = 12f;
    public int maxVisibleValueCount = 100;
    public boolean drawBarShadow, drawValueAboveBar = true, pinchZoom, drawGridBackground = true;
    public boolean flagC = true, flagF = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(com.github.mikephil.charting.g.d listener) {
        selectionListener = listener;
    }

    public void f(boolean flag) {
        flagF = flag;
    }

    public void c(boolean flag) {
        flagC = flag;
    }

    public void b(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    public void a(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public void a(String description) {
        this.description = description;
    }

    public void a(float textSize) {
        descriptionTextSize = textSize;
    }

    public void a(int maxVisibleValueCount) {
        this.maxVisibleValueCount = maxVisibleValueCount;
    }

    public void e(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void d(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public f w() {
        return xAxis;
    }

    public g u() {
        return leftAxis;
    }

    public g v() {
        return rightAxis;
    }

    public c_2 T() {
        return legend;
    }

    /** Forgets the data. */
    public void D() {
        data = null;
        invalidate();
    }

    public void a(a_2 data) {
        this.data = data;
        invalidate();
    }

    /** The data last set, or null. */
    public a_2 getData() {
        return data;
    }

    /**
     * Only the x labels, the bars and their values are drawn, all text in the x axis colour;
     * unlike MPAndroidChart, no legend, description, grid or y axis is drawn, and
     * maxVisibleValueCount is ignored.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float text = (data == null ? 10f : data.valueTextSize) * density;
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        // With no data or no x labels nothing is drawn, whereas MPAndroidChart shows its no-data
        // text.
        if (data == null || data.xVals.isEmpty()) {
            return;
        }
        float top = text * 2, bottom = getHeight() - text * 2;
        float slot = (float) getWidth() / data.xVals.size();
        float max = 0;
        for (b_2 set : data.dataSets) {
            for (BarEntry e : set.entries) {
                max = Math.max(max, e.getVal());
            }
        }
        paint.setColor(xAxis.textColor);
        for (int i = 0; i < data.xVals.size(); i++) {
            canvas.drawText(data.xVals.get(i), slot * (i + 0.5f), getHeight() - text * 0.5f, paint);
        }
        for (int s = 0; s < data.dataSets.size(); s++) {
            b_2 set = data.dataSets.get(s);
            // The gap is taken off each side of the slot, so a 600-pixel-wide view with 6 labels
            // has 100-pixel slots, and 40 percent spacing leaves 60-pixel bars.
            float gap = slot * set.barSpacePercent / 200f;
            for (BarEntry e : set.entries) {
                float left = slot * e.getXIndex() + gap, right = slot * (e.getXIndex() + 1) - gap;
                // Bars scale from 0 up to the largest value of all sets, not to the axis range as
                // in MPAndroidChart: if the largest value is 50, a 25 reaches halfway up. When no
                // value is above 0, every bar is flat.
                float barTop = max <= 0 ? bottom : bottom - (bottom - top) * e.getVal() / max;
                paint.setColor(set.barColor);
                canvas.drawRect(left, barTop, right, bottom, paint);
                String value = set.valueFormatter == null ? String.valueOf(e.getVal())
                        : set.valueFormatter.a(e.getVal(), e, s, viewPort);
                paint.setColor(xAxis.textColor);
                canvas.drawText(value, (left + right) / 2, barTop - text * 0.3f, paint);
            }
        }
    }
}
