/* Stand-in for the chart library's selection callback (see com.github.mikephil.charting.data.Entry). */
package com.github.mikephil.charting.g;

import com.github.mikephil.charting.data.Entry;

public interface d {
    void a(Entry entry, int dataSetIndex, com.github.mikephil.charting.e.d highlight);

    void a();
}
