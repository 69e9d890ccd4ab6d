/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which no registry
 * serves; the app calls it partly under obfuscated names, which the stand-in keeps. It holds the
 * settings and data it is given, and its BarChart draws the bars plainly.
 */
package com.github.mikephil.charting.data;

/** One value at an x index. */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
