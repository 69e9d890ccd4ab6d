/* Stand-in for the chart library's highlight (see com.github.mikephil.charting.data.Entry): the tapped bar. */
package com.github.mikephil.charting.e;

public class d {
}
