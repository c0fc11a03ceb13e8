/*
 * Tells whether a character sequence is null or has no characters.
 */
package com.alviria.helper.string;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
