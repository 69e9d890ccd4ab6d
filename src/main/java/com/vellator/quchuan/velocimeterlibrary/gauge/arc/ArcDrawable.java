package com.vellator.quchuan.velocimeterlibrary.gauge.arc;

import com.vellator.quchuan.velocimeterlibrary.gauge.VelocimeterDrawable;

/**
 * 绘制一个弧
 **/
public interface ArcDrawable extends VelocimeterDrawable {
}
