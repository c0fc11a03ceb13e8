/*
 * Ad slot identifiers for app, splash, reward-video and interstitial placements, grouped by
 * prefix. None of the fields is final, so any class can read them or reassign them at runtime.
 */
package com.ads.demo.config;

public class AdConfig {

    public static String TT_APP_KEY = "YOUR_TT_APP_ID";
    public static String CMY_TT_APP_KEY = "YOUR_CMY_TT_APP_ID";
    public static String TT_SPLASH_KEY = "YOUR_TT_SPLASH_ID";
    public static String CMY_TT_SPLASH_KEY = "YOUR_CMY_TT_SPLASH_ID";
    /**
     * Reward-video identifier; unlike the splash and interstitial entries, it has no CMY_
     * counterpart.
     */
    public static String TT_MOTIVATIONAL_VIDEO = "YOUR_TT_REWARD_VIDEO_ID";
    public static String TT_INTERSTITIAL_KEY = "YOUR_TT_INTERSTITIAL_ID";
    public static String CMY_TT_INTERSTITIAL_KEY = "YOUR_CMY_TT_INTERSTITIAL_ID";

    public static String QQ_APP_KEY = "YOUR_QQ_APP_ID";
    public static String QQ_SPLASH_KEY = "YOUR_QQ_SPLASH_ID";
    public static String CMY_QQ_APP_KEY = "YOUR_QQ_APP_ID";
    public static String CMY_QQ_SPLASH_KEY = "YOUR_QQ_SPLASH_ID";


}
