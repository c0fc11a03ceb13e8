package com.alviria.constant;

/**
 * 面积单位
 */
public enum  AreaUnit {
    /**
     * Persisted by name(); a renamed constant reads back as CUSTOM_AREA.
     */
    BIG_AREA,//大亩
    SMALL_AREA,//小亩
    MI_AREA,//平方米
    CUSTOM_AREA,//自定义
}
