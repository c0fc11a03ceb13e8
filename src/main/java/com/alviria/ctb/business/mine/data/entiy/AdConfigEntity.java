/*
 * Carries three audit fields that Gson fills from their serialized names, and decides through
 * static checks whether splash and interstitial ads may appear. Both public checks run the same
 * audit test and record the outcome through TrackHelper before returning it.
 */
package com.alviria.ctb.business.mine.data.entiy;

import com.google.gson.annotations.SerializedName;
import com.alviria.helper.audit.AuditHelper;
import com.alviria.helper.track.TrackHelper;
import com.alviria.helper.ui.DeviceHelper;

import java.io.Serializable;

/**
 * 广告配置
 */
public class AdConfigEntity implements Serializable {

    @SerializedName("auditChannel")
    public String auditChannel = "";//审核渠道
    @SerializedName("auditAdType")
    public String auditAdType = "";//审核广告类型
    @SerializedName("auditAdVersion")
    public String auditAdVersion = "";//审核广告版本

    /**
     * Logs a final shown or hidden entry for the splash, after any reason entry that the shared
     * check wrote.
     */
    public static boolean canShowSplash() {
        if (!baseShowAd("闪屏")) {
            TrackHelper.ad("不展示-闪屏");
            return false;
        }
        TrackHelper.ad("展示-闪屏");
        return true;
    }

    public static boolean canShowInterstitials() {
        if (!baseShowAd("插屏")) {
            TrackHelper.ad("不展示-插屏");
            return false;
        }
        TrackHelper.ad("展示-插屏");
        return true;
    }

    /**
     * An ad is refused when the NanJing audit state is set, or when the audit address state is 0
     * or 1; any other address value lets it show. Each refusal logs its own reason with the ad
     * name.
     */
    private static boolean baseShowAd(String adName) {
        if (AuditHelper.getStateAuditNanJing()) {
            TrackHelper.ad("不展示-"+adName+"-najing");
            return false;
        }
        //根据审核地址判断
        if (AuditHelper.getStateAuditAddress() == 0) {
            TrackHelper.ad("不展示-"+adName+"-默认");
            return false;
        } else if (AuditHelper.getStateAuditAddress() == 1) {
            TrackHelper.ad("不展示-"+adName+"-命中");
            return false;
        }
        return true;
    }

    public static boolean currentAuditChannel() {
        return DeviceHelper.isHonor();
    }


    @Override
    public String toString() {
        return "AdConfigEntity{" +
                "auditChannel='" + auditChannel + '\'' +
                ", auditAdType='" + auditAdType + '\'' +
                ", auditAdVersion='" + auditAdVersion + '\'' +
                '}';
    }
}
