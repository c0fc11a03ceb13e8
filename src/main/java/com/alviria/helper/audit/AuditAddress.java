package com.alviria.helper.audit;

/**
 * 审核城市名单. A city matches when its name starts with a listed name ("杭州" and "杭州市" both
 * match).
 */
public class AuditAddress {
    private static final String[] AUDIT_CITIES = {"北京", "上海", "广州", "深圳", "东莞", "杭州", "南京"};
    private static final String HANG_ZHOU = "杭州";

    /**
     * Null gives false; "东莞市" matches through its "东莞" prefix, while a name with other text before
     * the city, such as a province name, does not.
     */
    public static boolean isIncludeAuditAddress(String cityName) {
        if (cityName == null) {
            return false;
        }
        for (String city : AUDIT_CITIES) {
            if (cityName.startsWith(city)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuangZhou(String cityName) {
        return cityName != null && cityName.startsWith(HANG_ZHOU);
    }
}
