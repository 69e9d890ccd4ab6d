package com.vellator.quchuan.velocimeterlibrary.gauge.tick;

import com.vellator.quchuan.velocimeterlibrary.gauge.VelocimeterDrawable;

/**
 * A marker drawn with the ticks.
 */
public abstract class IndicatorBase implements VelocimeterDrawable {
}
