/* Stand-in for the chart library's view port (see com.github.mikephil.charting.data.Entry): the drawing area. */
package com.github.mikephil.charting.i;

public class g {
}
