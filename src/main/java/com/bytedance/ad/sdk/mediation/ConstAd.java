/*
 * Holds one compile-time string constant shared as the ad logging tag.
 */
package com.bytedance.ad.sdk.mediation;

public class ConstAd {
    /**
     * 广告日志插装
     */
    public static final String AD_LOG = "AD_LOG";
}
