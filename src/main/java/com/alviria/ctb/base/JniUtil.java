/*
 * Declares two native methods for WeChat values, while the two getters return fixed string
 * constants without calling native code.
 */
package com.alviria.ctb.base;

/**
 * 微信密钥工具类
 */
public class JniUtil {
    /**
     * 从本地库获取微信 key 和 secret
     */
    public native static String weiXinKeyFromJNI();
    public native static String weiXinSecretFromJNI();
    public static String getWeiXinKey() {
        return "YOUR_WEIXIN_APP_ID";
    }
    public static String getWeiXinSecret() {
        return "YOUR_WEIXIN_APP_SECRET";
    }
}
