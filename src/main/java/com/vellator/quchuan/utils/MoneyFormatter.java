package com.vellator.quchuan.utils;

import java.math.BigDecimal;

/**
 * Points are hundredths of a yuan: 1250 points are 12.50 yuan.
 */
public class MoneyFormatter {

    /** The yuan amount of the points with two decimals, e.g. 1250 gives "12.50". */
    public static String formatAmount(int points) {
        return BigDecimal.valueOf(points, 2).toPlainString();
    }
}
