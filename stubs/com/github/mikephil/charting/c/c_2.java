/* Stand-in for the chart library's legend (see com.github.mikephil.charting.data.Entry). */
package com.github.mikephil.charting.c;

public class c_2 {

    /** Where the legend goes. */
    public enum c_3 { BELOW_CHART_LEFT, ABOVE_CHART_RIGHT }

    /** The shape of a legend mark. */
    public enum b_2 { SQUARE, CIRCLE }

    public c_3 position = c_3.BELOW_CHART_LEFT;
    public b_2 form = b_2.SQUARE;
    public float formSize = 8f, textSize = 10f, entrySpace;
    public int textColor = 0xff000000;

    public void a(c_3 position) {
        this.position = position;
    }

    public void a(b_2 form) {
        this.form = form;
    }

    public void b(float formSize) {
        this.formSize = formSize;
    }

    public void a(float textSize) {
        this.textSize = textSize;
    }

    public void a(int textColor) {
        this.textColor = textColor;
    }

    public void c(float entrySpace) {
        this.entrySpace = entrySpace;
    }
}
