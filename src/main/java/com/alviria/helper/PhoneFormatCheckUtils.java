package com.alviria.helper;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        // Example: "13800138000" matches; "12800138000" fails on the second digit, and a 10-digit
        // string fails on length.
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }
}
