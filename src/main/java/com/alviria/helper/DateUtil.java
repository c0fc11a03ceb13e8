/*
 * Date helpers built on SimpleDateFormat, Calendar and Android's DateUtils and DateFormat. Most
 * methods build a fresh formatter per call, using the default locale unless Locale.CHINA is
 * passed, so they share no state. The exception is getTimestampString(long), which reuses the
 * static sCalendar and is therefore synchronized. Inputs differ in unit: dateLong2yyyyMMdd,
 * dateLong2yyyyMmDd and getAfterDaysStamp take seconds and multiply by 1000, while the rest take
 * milliseconds. getDate parses through string2Date, so a malformed time there is read as the
 * current moment.
 */
package com.alviria.helper;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 *
 */
public class DateUtil {

    /**
     * On a parse failure this returns the current time rather than null. An invalid pattern throws
     * IllegalArgumentException, which is not caught.
     */
    public static Date string2Date(String timestamp, String pattern) {
        Date date = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            date = dateFormat.parse(timestamp);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            //解析异常返回当前日期
            date = new Date();
            return date;
        }
    }

    /**
     * 使用"/"为yyyy/MM/dd
     *
     * @return
     */
    public static String date2String(long timestamp, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // DateFormat.format(Object) accepts the boxed long as epoch milliseconds.
        return dateFormat.format(timestamp);
    }

    public static String date2String(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(timestamp);
    }

    /**
     * 获取当天的零时刻
     * @param millis
     * @return
     */
    public static long getYearMonthDay(long millis){
        //定义日历
        Calendar calendar = Calendar.getInstance();
        // The result is midnight of that day in the default time zone.
        calendar.setTimeInMillis(millis);

        //设置时，分，秒 为0
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.MILLISECOND,0);

        //将当前日期的毫秒值传递给weekTime
        long weekTime = calendar.getTimeInMillis();

        return weekTime;
    }

    public static String getTimestampString(Date date) {
        // A future date gives a negative delta and so reads as "刚刚".
        long delta = new Date().getTime() - date.getTime();
        String ret;
        if (delta < 30L * DateUtils.DAY_IN_MILLIS) {
            if (delta < 1L * DateUtils.MINUTE_IN_MILLIS) {
                ret = "刚刚";
            } else if (delta < 60L * DateUtils.MINUTE_IN_MILLIS) {
                // Integer division rounds down: a delta of 90 minutes falls to the hours branch as
                // "1小时前", and 59.9 minutes shows as "59分钟前".
                ret = String.format("%d分钟前", delta / DateUtils.MINUTE_IN_MILLIS);
            } else if (delta < 24L * DateUtils.HOUR_IN_MILLIS) {
                ret = String.format("%d小时前", delta / DateUtils.HOUR_IN_MILLIS);
            } else {
                ret = String.format("%d天前", delta / DateUtils.DAY_IN_MILLIS);
            }
        } else {
            // At 30 days or more, the date is shown absolutely as month, day and time.
            ret = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(date);
        }
        return ret;
    }

    /**
     * 根据不同时间段，显示不同时间
     *
     * @param timetamp
     * @return
     */
    private static Calendar sCalendar;

    static {
        // This single calendar is shared across callers, which is why getTimestampString(long) is
        // synchronized.
        sCalendar = Calendar.getInstance();
    }

    public static synchronized String getTimestampString(long timetamp) {
        String string = "";
        Date targetTime = new Date();

        sCalendar.setTimeInMillis(timetamp);
        int timeYear = sCalendar.get(Calendar.YEAR);
        // The shared calendar is reset to now to read the current year.
        sCalendar.setTimeInMillis(targetTime.getTime());
        int nowYear = sCalendar.get(Calendar.YEAR);
        // Different years always get the full date, even minutes apart: 23:59 on Dec 31, seen at
        // 00:01 on Jan 1, shows as yyyy-MM-dd.
        if (timeYear != nowYear) {
            string = DateFormat.format("yyyy-MM-dd", timetamp).toString();
            //如果不在同一年，返回时间
            return string;
        }


        long delta = targetTime.getTime() - timetamp;


        if (delta < 7L * DateUtils.DAY_IN_MILLIS) {

            // Within the same year and under 7 days, the result is relative, with a wider "刚刚"
            // window (3 minutes) than the Date overload's 1 minute.
            if (delta < 3L * DateUtils.MINUTE_IN_MILLIS) {
                string = "刚刚";
                //3分钟以前
            } else if (delta < 60L * DateUtils.MINUTE_IN_MILLIS) {
                string = String.format("%d分钟前", delta / DateUtils.MINUTE_IN_MILLIS);
                //60分钟以前
            } else if (delta < 24L * DateUtils.HOUR_IN_MILLIS) {
                string = String.format("%d小时前", delta / DateUtils.HOUR_IN_MILLIS);
                //24小时以前
            } else {
                string = String.format("%d天前", delta / DateUtils.DAY_IN_MILLIS);
                //7天以前
            }

            //7天以内
        } else {
            //大于一周
            string = new SimpleDateFormat("MM-dd", Locale.CHINA).format(timetamp);
        }
        return string;
    }

    //获取两个时间的大致每天之间的差值
    //返回所求的天数
    public static int getDayStampString(long targetTime1) {
        long currentTime = System.currentTimeMillis();
        return getDayStampString(currentTime, targetTime1);
    }

    //获取两个时间的大致每天之间的差值
    //返回所求的天数
    public static int getDayStampString(long currentTime, long targetTime1) {
        long delta = (targetTime1 - currentTime);
        // Rounds any partial day up toward the future. Worked example: +1.5 days gives 1 + 1 = 2.
        // Because long division truncates toward zero, -1.5 days gives -1 + 1 = 0.
        if(delta % (1L * DateUtils.DAY_IN_MILLIS) != 0){
            // parseInt throws NumberFormatException if the day count is outside int range.
            return Integer.parseInt(String.valueOf((delta/ (1 * DateUtils.DAY_IN_MILLIS)))) + 1;
        }
        return Integer.parseInt(String.valueOf((delta/ (1 * DateUtils.DAY_IN_MILLIS))));
    }

    /**
     * 根据时间戳，转换图中string
     *
     * @param time 格式为12:15
     * @return
     */
    public static String time24To12(String time) {
        // The input must be "H:M" with integer parts; otherwise indexing or parsing throws.
        String[] hm = time.split(":");
        int h = Integer.valueOf(hm[0]);
        int m = Integer.valueOf(hm[1]);
        String part;


        // "00:30" becomes "12:30上午".
        if (h < 1) {
            h = 12;
            part = "上午";
        } else if (h < 12) {
            part = "上午";
        } else if (h < 13) {
            // "12:15" stays 12 and becomes "12:15下午".
            part = "下午";
        } else {
            part = "下午";
            // "13:05" becomes "1:05下午".
            h -= 12;
        }


        return String.format("%d:%02d%s", h, m, part);
    }

    /**
     * 获取时间
     *
     * @param date 格式为13
     * @return
     */
    public static String date2Hh(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        return dateFormat.format(date);
    }

    /**
     * 获取时间
     *
     * @param date 格式为15:20
     * @return
     */
    public static String date2HhMm(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(date);
    }

    /**
     * 获取时间
     *
     * @param date 格式为13:20:12
     * @return
     */
    public static String date2Hhmmss(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 时间格式转换
     *
     * @param date 格式为2018-01-02 13:20:12
     * @return
     */
    public static String date2MmddHhmmss(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    public static String dateLong2MMddHHmmss(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 时间格式转换
     *
     * @param date 格式为01.02
     * @return
     */
    public static String date2MMdd(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        return dateFormat.format(date);
    }

    /**
     * 时间格式转换
     *
     * @param date 格式为 2018年1月26日
     * @return
     */
    public static String date2yyyyMMdd(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(date);
    }

    /**
     * 时间格式转换
     *
     * @param date0 格式为 2018年1月26日
     * @return
     */
    public static String dateLong2yyyyMMdd(long date0) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // The input is in seconds, hence the ×1000.
        String string = dateFormat.format(new Date(date0 * 1000));
        return string;
    }

    /**
     * 时间格式转换,按def格式输出
     *
     * @param date0 时间戳（秒）
     * @return
     */
    public static String dateLong2yyyyMmDd(long date0, String def) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(def);
        String string = dateFormat.format(new Date(date0 * 1000));
        return string;
    }


    /**
     * 时间格式转换
     *
     * @param date0 格式为 01月26日
     * @return
     */
    public static String datalong2MmDd(long date0) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        String string = dateFormat.format(new Date(date0));
        return string;
    }


    public static String dateLong2yyyyMm(long date0) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        String string = dateFormat.format(new Date(date0));
        return string;
    }


    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar.SUNDAY is 1; Sunday maps to "天".
     */
    private static String[] sWeek = new String[]{"天", "一", "二", "三", "四", "五", "六"};

    /**
     * 转换为带星期的日期，格式为01月26日 星期五
     *
     * @param date
     * @return
     */
    public static String date2MmddWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOf = calendar.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 星期");
        // Worked example: a Friday has DAY_OF_WEEK 6, giving sWeek[5] = "五".
        return dateFormat.format(date) + sWeek[dayOf - 1];
    }


    public static String date2yyyyMmddWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOf = calendar.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 星期");
        return dateFormat.format(date) + sWeek[dayOf - 1];
    }

    /**
     * 判断两个日期相差是否超过7天
     */
    public static boolean checkTwoTimeDifferDay(Date one, Date two) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String c = sdf.format(one);

            // Formatting and then parsing again drops the time of day, so only calendar dates are
            // compared.
            one = sdf.parse(c);
            String cc = sdf.format(two);
            two = sdf.parse(cc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(one);
        long time1 = cal.getTimeInMillis();
        cal.setTime(two);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // The +1 counts both ends. Worked example: Jan 1 to Jan 8 is 7 + 1 = 8 → true, and Jan 1
        // to Jan 7 is 7 → false. A negative result is returned when two is before one.
        int day = Integer.parseInt(String.valueOf(between_days)) + 1;
        if (day > 7) {

            return true;

        } else {
            return false;
        }

    }

    /**
     * 将给的时间转换为多少前显示
     *
     * @param time
     * @return
     */
    public static String getDate(String time) {
        //刚刚、24小时以前、N天前
        if (TextUtils.isEmpty(time) || time.length() <= 10) {
            // Times of 10 characters or fewer are rejected; the expected input is yyyy-MM-dd
            // HH:mm:ss.
            return "";
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long current = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(current);
        Date d = string2Date(time, format);
        // Elapsed whole minutes. If parsing fails, string2Date returns now and diff is 0, so the
        // result is "刚刚".
        int diff = (int) ((current - d.getTime()) / 60000);
        int hour = diff / 60;
        int day = hour / 24;
        if (diff <= 3 && diff >= 0) {
            return "刚刚";
        } else if (diff >= 3 && diff < 60) {
            return diff + "分钟前";
        } else if (diff >= 60 && hour > 0 && hour < 24) {
            return hour + "小时前";
        } else if (hour >= 24 && day < 7) {
            return day + "天前";
        } else if (day >= 7) {
            // At 7 days or more, the year prefix decides: a past year returns the whole string,
            // and the same year returns characters 5..9, the "MM-dd" part.
            String myYear = time.substring(0, 4);
            if (!sdf.format(c.getTime()).substring(0, 4).equals(myYear)) {
                return time;
            } else {
                return time.substring(5, 10);
            }
        }
        // Reached for future times, where diff is negative and no branch matches.
        return "";
    }

    public static boolean isSameDay(long start, long dest) {
        String formatStart = formatDateYyyyMmDd(start);
        String formatEnd = formatDateYyyyMmDd(dest);
        // Dates are compared as yyyy-MM-dd text in the default time zone.
        return formatStart.equals(formatEnd);
    }

    public static String formatDateYyyyMmDd(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String formatDateYyyyMmDdHhMm(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String formatDateYyyyMm(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * 将时间转成date
     *
     * @param time
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String time, String pattern) throws ParseException {
        // Unlike string2Date, this passes a ParseException to the caller.
        SimpleDateFormat df = new SimpleDateFormat(pattern);// 设置日期格式
        return df.parse(time);// 获取日期
    }

    /**
     * @param timestamp         时间戳（秒）
     * @param nextDaysStamp     几天之后
     * @return 返回的date时间
     */
    public static long getAfterDaysStamp(long timestamp, int nextDaysStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        // Takes seconds and returns milliseconds. The start day counts as day 1: nextDaysStamp 1
        // returns the same moment, and 3 returns two days later.
        calendar.add(Calendar.DAY_OF_MONTH, nextDaysStamp - 1);
        Date dd = calendar.getTime();
        return dd.getTime();
    }


    //获取当月的开始的时间戳

    /***
     *  某月开始的毫秒数
     * @param milliSeconds
     * @return
     */
    public static long getMonthBeginMilliSeconds(long milliSeconds) {
        // Non-positive input returns -1 as a sentinel.
        if (milliSeconds > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.DATE, 1);
            return calendar.getTimeInMillis();
        }
        return -1L;
    }

    /***
     *  某月最后一天零点的毫秒数
     * @param milliSeconds
     * @return
     */
    public static long getMonthEndMilliSeconds(long milliSeconds) {
        if (milliSeconds > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            // getActualMaximum gives the month's real length, e.g. 29 for February in a leap year.
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
            return calendar.getTimeInMillis();
        }
        return -1L;
    }


    /**
     * 把时间字符串按给定格式转换为时间戳（ms）
     *
     * @param date_str
     * @param format
     * @return
     */
    public static long date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null string or a bad pattern, returns 0.
        return 0;
    }
}
