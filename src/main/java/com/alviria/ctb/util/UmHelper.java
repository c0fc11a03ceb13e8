/*
 * Initialises the analytics SDK with this app's key and market channel. It then registers the
 * WeChat key and secret, fetched from JniUtil, with the share SDK.
 */
package com.alviria.ctb.util;

import android.content.Context;

import com.alviria.ctb.base.JniUtil;
import com.alviria.helper.ui.DeviceHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 友盟统计与分享的初始化
 */
public class UmHelper {
    /**
     * 友盟应用 key
     */
    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Starts the analytics with the market channel and gives the WeChat keys to the share and
     * sign-in SDK. Called once the user has agreed to the privacy policy.
     */
    public static void initUm(Context context) {
        UMConfigure.init(context, UM_APP_KEY, DeviceHelper.getCurrentMarketChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(JniUtil.getWeiXinKey(), JniUtil.getWeiXinSecret());
    }
}
