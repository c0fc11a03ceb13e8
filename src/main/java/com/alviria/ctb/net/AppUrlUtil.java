/*
 * Gives the server address in two parts: a base read from resources, and fixed relative paths that
 * AppNetWork joins to it.
 */
package com.alviria.ctb.net;

import com.alviria.cmy.R;
import com.alviria.common.base.BaseApplication;

/**
 * 接口地址: the server's base address comes from the string resource app_server_url
 * (values/network.xml); the paths are relative to it.
 */
public class AppUrlUtil {

    public static String getBaseUrl() {
        // Read through the application context on every call, so BaseApplication must be set up
        // first.
        return BaseApplication.getAppContext().getString(R.string.app_server_url);
    }

    public static String getLoginUrl() {
        return "login";
    }

    public static String getConfigUrl() {
        return "config";
    }

    public static String getBindPhone() {
        return "bindPhone";
    }

    public static String getLogOff() {
        return "logOff";
    }
}
