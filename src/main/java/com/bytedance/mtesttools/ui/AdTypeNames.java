/*
 * Maps an integer ad type code to a display label through one static switch, keeping no state.
 */
package com.bytedance.mtesttools.ui;

public class AdTypeNames {

    public static String getAdTypeName(int ad_type) {
        // Codes without a case, such as 4, 6, 0 or anything above 10, skip every branch and return
        // this empty string rather than null.
        String ad_name = "";
        switch (ad_type) {
            case 1:
                ad_name = "Banner";
                break;
            case 2:
                ad_name = "插屏";
                break;
            case 3:
                ad_name = "开屏";
                break;
            case 5:
                ad_name = "Feed流";
                break;
            case 7:
                ad_name = "激励视频";
                break;
            case 8:
                ad_name = "全屏视频";
                break;
            case 9:
                ad_name = "Draw";
                break;
            case 10:
                ad_name = "插全屏";
                break;
        }
        return ad_name;
    }
}
