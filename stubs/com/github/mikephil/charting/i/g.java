/* Stand-in for the chart library's view port (see com.github.mikephil.charting.data.Entry): the drawing area. */
package com.github.mikephil.charting.i;

import android.graphics.RectF;

public class g {

    public final RectF content = new RectF();
}
