/*
 * Formats a double to two decimals by delegating to NumberFormatUtil.
 */
package com.alviria.ctb.util;

import com.alviria.helper.NumberFormatUtil;

/**
 * 小数工具类
 */
public class DoubleUtil {

    public static String pointTwo(double value) {
        return NumberFormatUtil.pointTwo(value);
    }
}
