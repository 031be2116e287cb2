/*
 * Rounds a double to 0, 1, 2 or 6 decimal places by formatting it to text and parsing it back.
 */
package com.dordeno.base_library.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {

    /**
     * @param x 原数据
     * @param i 保留的小数位数，为0时保留整数
     * @return 格式化后的数据
     */
    public static double DoubleFormat(double x, int i) {
        String df1 = "";
        if (i == 6) {
            df1 = "#.000000";
        } else if (i == 1) {
            df1 = "#.0";
        } else if (i == 2) {
            df1 = "#####0.00";
        } else if (i == 0) {
            df1 = "#";
        }

        // US symbols keep '.' as the separator so Double.valueOf can parse the result; rounding is
        // half-even, so 1.25 with i=1 becomes 1.2.
        DecimalFormat df = new DecimalFormat(df1, new DecimalFormatSymbols(Locale.US));
        Double d = Double.valueOf(df.format(x));
        return d;
    }
}
