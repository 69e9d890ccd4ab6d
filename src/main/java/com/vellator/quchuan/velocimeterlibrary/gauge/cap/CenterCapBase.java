package com.vellator.quchuan.velocimeterlibrary.gauge.cap;

import com.vellator.quchuan.velocimeterlibrary.gauge.VelocimeterDrawable;

/**
 * The dial's cap, drawn beneath the labels.
 */
public abstract class CenterCapBase implements VelocimeterDrawable {
}
