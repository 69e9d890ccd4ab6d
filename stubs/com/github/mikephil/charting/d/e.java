/* Stand-in for the chart library's bar value text (see com.github.mikephil.charting.data.Entry). */
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;

public interface e {
    String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.i.g viewPortHandler);
}
