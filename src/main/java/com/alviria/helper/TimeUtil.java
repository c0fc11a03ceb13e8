package com.alviria.helper;

import java.util.Calendar;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * True when the local time now lies inside [startHHmm, endHHmm], e.g. "10:30" to "22:30".
     */
    public static boolean betweenTime(String startHHmm, String endHHmm) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Both ends are inclusive and the range cannot wrap midnight: "22:00" to "06:00" gives
        // 1320 to 360, which no minute satisfies, so the result is always false.
        return minutes >= toMinutes(startHHmm) && minutes <= toMinutes(endHHmm);
    }

    private static int toMinutes(String hhmm) {
        String[] parts = hhmm.split(":");
        // Expects hours and minutes split by a colon; "9:05" gives 545, while text without a colon
        // or with non-digits throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * The day of the given millis as yyyyMMdd.
     */
    public static String time2DateyyyyMMdd(long millis) {
        return DateUtil.date2String(millis, "yyyyMMdd");
    }
}
