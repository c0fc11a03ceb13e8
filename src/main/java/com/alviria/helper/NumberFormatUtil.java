package com.alviria.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化工具类
 */
public class NumberFormatUtil {

    /**
     * Two decimals with a '.' and no grouping, whatever the locale: callers parse it back.
     */
    public static String pointTwo(double value) {
        // BigDecimal.valueOf goes through the decimal string of the double, so 1.005 rounds to
        // "1.01" and 3 gives "3.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
