package com.vellator.quchuan.velocimeterlibrary.gauge;

import android.graphics.Canvas;

/**
 * One part of a gauge, drawn on the view's canvas once it knows the view's size.
 */
public interface VelocimeterDrawable {

    void draw(Canvas canvas);

    /** Height first, then width, as the views pass them. */
    void setSize(int h, int w);
}
