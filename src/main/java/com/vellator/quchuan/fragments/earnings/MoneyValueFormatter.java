/*
 * Formats chart value labels with thousands separators, exactly two decimal places and no unit, so
 * 1234.5 shows as "1,234.50" and 0 as "0.00".
 */
package com.vellator.quchuan.fragments.earnings;

import com.github.mikephil.charting.d.e;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.i.g;

import java.text.DecimalFormat;

public class MoneyValueFormatter implements e {

	private DecimalFormat format;

	public MoneyValueFormatter() {
		format = new DecimalFormat("###,###,###,##0.00");
	}

	@Override
	public String a(float value, Entry entry, int dataSetIndex, g viewPortHandler) {

		return format.format(value);
	}
}
