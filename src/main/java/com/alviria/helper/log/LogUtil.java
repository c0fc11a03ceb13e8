/*
 * Wraps android.util.Log with fixed levels and a default tag, plus a helper that turns a
 * throwable's stack trace into text.
 */
package com.alviria.helper.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "LogUtil";

    public static void info(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // The text includes causes and suppressed exceptions, as printStackTrace writes them.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
