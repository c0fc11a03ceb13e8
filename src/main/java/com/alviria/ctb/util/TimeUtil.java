/*
 * Formats a millisecond timestamp as a year-month-day string through the helper DateUtil.
 */
package com.alviria.ctb.util;

import com.alviria.helper.DateUtil;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * The day of a timestamp in millis, e.g. "2021-06-01".
     */
    public static String timeStamp2Date(long millis) {
        return DateUtil.formatDateYyyyMmDd(millis);
    }
}
