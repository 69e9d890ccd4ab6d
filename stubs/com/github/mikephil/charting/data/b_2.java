/* Stand-in for the chart library's bar data set (see Entry): its bars, label and look. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    public final List<BarEntry> entries;
    public final String label;
    /** Space between bars, percent of a bar's slot. */
    public float barSpacePercent;
    /** The bar colour and the second colour the app sets (for the highlighted bar). */
    public int barColor = 0xff888888, highlightColor;
    public boolean flag;
    public com.github.mikephil.charting.d.e valueFormatter;

    public b_2(List<BarEntry> entries, String label) {
        this.entries = new ArrayList<BarEntry>(entries);
        this.label = label;
    }

    public void a(float barSpacePercent) {
        this.barSpacePercent = barSpacePercent;
    }

    public void f(int color) {
        highlightColor = color;
    }

    public void d(int color) {
        barColor = color;
    }

    public void a(boolean flag) {
        this.flag = flag;
    }

    public void a(com.github.mikephil.charting.d.e formatter) {
        valueFormatter = formatter;
    }
}
