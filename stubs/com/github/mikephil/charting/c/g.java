/* Stand-in for the chart library's y axis (see com.github.mikephil.charting.data.Entry). */
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

public class g {

    /** Where the labels go. */
    public enum b_2 { OUTSIDE_CHART, INSIDE_CHART }

    public b_2 position = b_2.OUTSIDE_CHART;
    public Typeface typeface;
    public int labelCount = 6;
    public boolean forceLabels;
    public com.github.mikephil.charting.d.g valueFormatter;
    /**
     * spaceTop starts at 0 here, while MPAndroidChart's y axis starts at 10 percent.
     */
    public float spaceTop, textSize = 10f;
    public int textColor = 0xff000000;
    public boolean drawGridLines = true, secondFlag = true;

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Any count is kept as given; MPAndroidChart clamps the label count to 2 through 25.
     */
    public void a(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    public void a(com.github.mikephil.charting.d.g formatter) {
        valueFormatter = formatter;
    }

    public void a(b_2 position) {
        this.position = position;
    }

    public void b(float spaceTop) {
        this.spaceTop = spaceTop;
    }

    public void a(float textSize) {
        this.textSize = textSize;
    }

    public void a(int textColor) {
        this.textColor = textColor;
    }

    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void b(boolean flag) {
        secondFlag = flag;
    }
}
