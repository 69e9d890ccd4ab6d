/* Stand-in for the chart library's x axis (see com.github.mikephil.charting.data.Entry). */
package com.github.mikephil.charting.c;

import android.graphics.Typeface;

public class f {

    /** Where the labels go. */
    public enum a_2 { TOP, BOTTOM }

    public a_2 position = a_2.TOP;
    public Typeface typeface;
    public boolean drawGridLines = true;
    public int labelSpace;
    public int textColor = 0xff000000;

    public void a(a_2 position) {
        this.position = position;
    }

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void b(int labelSpace) {
        this.labelSpace = labelSpace;
    }

    public void a(int textColor) {
        this.textColor = textColor;
    }
}
