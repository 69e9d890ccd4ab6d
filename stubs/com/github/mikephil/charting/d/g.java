/* Stand-in for the chart library's axis label text (see com.github.mikephil.charting.data.Entry). */
package com.github.mikephil.charting.d;

public interface g {
    String a(float value, com.github.mikephil.charting.c.g axis);
}
