/*
 * Starts the ad SDK with the app key from AdConfig; the context argument goes unused.
 */
package com.union_test.toutiao.config;

import android.content.Context;

import com.ads.demo.config.AdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告 SDK 的初始化入口
 */
public class TTAdManagerHolder {

    /**
     * 用测亩的应用 id 启动广告 SDK。可重复调用，之后的调用只是再设一次同一个 id。
     */
    public static void init(Context context) {
        TTAdSdk.init(AdConfig.CMY_TT_APP_KEY);
    }
}
