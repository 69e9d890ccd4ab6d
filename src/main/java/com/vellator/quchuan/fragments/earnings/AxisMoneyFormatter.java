/*
 * Turns a float axis value into a money label with thousands separators, one decimal digit and the
 * unit 元, so 1234.56 becomes "1,234.6 元".
 */
package com.vellator.quchuan.fragments.earnings;

import com.github.mikephil.charting.d.g;

import java.text.DecimalFormat;

public class AxisMoneyFormatter implements g {

	private DecimalFormat format;

	public AxisMoneyFormatter() {
		format = new DecimalFormat("###,###,###,##0.0");
	}

	@Override
	public String a(float value, com.github.mikephil.charting.c.g yAxis) {

		return format.format(value) + " 元";
	}
}
