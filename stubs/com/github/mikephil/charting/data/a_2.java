/* Stand-in for the chart library's bar data (see Entry): x labels, data sets and value text. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Typeface;

public class a_2 {

    public final List<String> xVals;
    public final List<b_2> dataSets;
    public float valueTextSize = 10f;
    public Typeface valueTypeface;

    public a_2(List<String> xVals, List<b_2> dataSets) {
        this.xVals = new ArrayList<String>(xVals);
        this.dataSets = new ArrayList<b_2>(dataSets);
    }

    public void a(float textSize) {
        valueTextSize = textSize;
    }

    public void a(Typeface typeface) {
        valueTypeface = typeface;
    }
}
