/*
 * Wraps the shared preference store with typed getters and setters for car width, map drawing
 * styles, area units, coordinate system, rating, test mode, a free navigation count, a daily
 * dialog flag and activity switches. Each method goes through SharePreferenceUtils.getInstance()
 * and falls back to a fixed default when a key is absent. Several getters map stored enum names
 * back to enum values.
 */
package com.alviria.helper;

import com.alviria.constant.AreaUnit;
import com.alviria.constant.SharePreferenceKey;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.string.StringUtil;
import com.alviria.helper.ui.ActivityManagerEntity;

/**
 * @描述 存储工具类
 */

public class SharePreferenceHelper {

    //显示缩放view
    private static final String SHOW_ZOOM_TIP_VIEW = "show_zoom_tip_view_1";
    //开启测试模式
    private static final String OPEN_TEST_MODULE = "open_test_module";
    //车宽
    private static final String SP_CAR_WIDTH = "sp_car_width";

    //车宽
    public static void saveCarWidth(float point) {
        SharePreferenceUtils.getInstance().put(SP_CAR_WIDTH, point);
    }



    //车宽
    public static float getCarWidth() {
        return SharePreferenceUtils.getInstance().getFloat(SP_CAR_WIDTH, 0);
    }

    //显示缩放提示
    public static void showZoomTipView() {
        SharePreferenceUtils.getInstance().put(SHOW_ZOOM_TIP_VIEW, true);
    }

    //显示缩放提示
    public static boolean getShowZoomTipView() {
        return SharePreferenceUtils.getInstance().getBoolean(SHOW_ZOOM_TIP_VIEW, false);
    }

    //设置过车宽
    public static boolean haveCarWidth() {
        // Width 0 is the stored default, so any saved nonzero width, even a negative one, counts
        // as set.
        return 0 != SharePreferenceHelper.getCarWidth();
    }


    //当前坐标系
    public static CoordinateSystem getCurrentSystem() {
        // A missing or unrecognised name falls back to WGS_84; only the exact GCJ02 or CGCS2000
        // names select those systems.
        String system = SharePreferenceUtils.getInstance().getString("current_coordinate_system");
        if (CoordinateSystem.GCJ02.name().equals(system)) {
            //高德坐标系
            return CoordinateSystem.GCJ02;
        } else if (CoordinateSystem.CGCS2000.name().equals(system)) {
            //国家2000坐标系
            return CoordinateSystem.CGCS2000;
        } else {
            //世界坐标系
            return CoordinateSystem.WGS_84;
        }
    }

    /**
     * Maps the current unit to its label. For the custom unit, isDraw gives a short label;
     * otherwise the stored ratio is shown, so "500" gives 自定义(500平方米/亩), and an empty ratio gives
     * an empty string.
     */
    public static String getMuString(boolean isDraw) {
        AreaUnit areaUnit = getAreaUnit();
        if (areaUnit.name().equals(AreaUnit.SMALL_AREA.name())) {
            return "亩";
        } else if (areaUnit.name().equals(AreaUnit.BIG_AREA.name())) {
            return "大亩";
        } else if (areaUnit.name().equals(AreaUnit.MI_AREA.name())) {
            return "平方米";
        } else {
            if (isDraw) {
                return "自定义";
            }
            String customUnit = SharePreferenceUtils.getInstance().getString("sp_custom_area_unit", "");
            if (!StringUtil.isEmpty(customUnit)) {
                return "自定义(" + customUnit + "平方米/亩)";
            } else {
                return "";
            }
        }
    }

    /**
     * Returns the stored custom ratio, using 1 when it is missing, not parseable, zero or
     * negative; "abc" and "-5" both give 1.
     */
    public static float getCustomAreaUtil() {
        String customUnit = SharePreferenceUtils.getInstance().getString("sp_custom_area_unit", "");
        float unit;
        try {
            unit = Float.parseFloat(customUnit);
        } catch (Exception e) {
            LogUtil.error(e.toString());
            return 1;
        }
        if (unit <= 0) {
            return 1;
        }
        return unit;
    }

    public static AreaUnit getAreaUnit() {
        // With nothing stored this reads SMALL_AREA. Any stored string that is not one of the
        // first three names becomes CUSTOM_AREA, not only the CUSTOM_AREA name itself.
        String areaUnit = SharePreferenceUtils.getInstance().getString(SharePreferenceKey.AREA_UNIT, AreaUnit.SMALL_AREA.name());
        if (AreaUnit.SMALL_AREA.name().equals(areaUnit)) {
            return AreaUnit.SMALL_AREA;
        } else if (AreaUnit.BIG_AREA.name().equals(areaUnit)) {
            return AreaUnit.BIG_AREA;
        } else if (AreaUnit.MI_AREA.name().equals(areaUnit)) {
            return AreaUnit.MI_AREA;
        } else {
            return AreaUnit.CUSTOM_AREA;
        }
    }

    public static boolean isCanClickMapAddPoint() {
        return SharePreferenceUtils.getInstance().getBoolean(SharePreferenceKey.DRAW_MAP_TYPE_CAN_CLICK, false);
    }


    /**
     * The point, line and opacity style levels all default to 1 when never saved.
     */
    public static int getPointStyle() {
        return SharePreferenceUtils.getInstance().getInt(SharePreferenceKey.LAND_POINT_BIG_STYlE, 1);
    }

    //地图线的粗细
    public static int getLineWidthStyle() {
        return SharePreferenceUtils.getInstance().getInt(SharePreferenceKey.LAND_LINE_WIDTH_STYLE, 1);
    }

    //地块透明度
    public static int getLandOpacityStyle() {
        return SharePreferenceUtils.getInstance().getInt(SharePreferenceKey.LAND_SHADOW_OPACITY_STYLE, 1);
    }


    //地图点的大小
    public static void savePointStyle(int pointStyle) {
        SharePreferenceUtils.getInstance().put(SharePreferenceKey.LAND_POINT_BIG_STYlE, pointStyle);
    }

    //地图线的粗细
    public static void saveLineWidthStyle(int lineStyle) {
        SharePreferenceUtils.getInstance().put(SharePreferenceKey.LAND_LINE_WIDTH_STYLE, lineStyle);
    }

    //地块透明度
    public static void saveLandOpacityStyle(int landStyle) {
        SharePreferenceUtils.getInstance().put(SharePreferenceKey.LAND_SHADOW_OPACITY_STYLE, landStyle);
    }


    //评分
    public static float getEvaluation() {
        return SharePreferenceUtils.getInstance().getFloat(SharePreferenceKey.USER_RATING_SCORE, -1f);
    }

    public static void setEvaluation(float rating) {
        SharePreferenceUtils.getInstance().put(SharePreferenceKey.USER_RATING_SCORE, rating);
    }

    //测试模块
    public static boolean getTestModule() {
        return SharePreferenceUtils.getInstance().getBoolean(OPEN_TEST_MODULE, false);
    }
    public static void setTestModule(boolean open) {
         SharePreferenceUtils.getInstance().put(OPEN_TEST_MODULE,open );
    }

    public static void addNavigateFreeTime() {
        // Each call raises the stored count by one, with no upper bound.
        int info = SharePreferenceUtils.getInstance().getInt("navigate_number_free_experiences", 0);
        info += 1;
        SharePreferenceUtils.getInstance().put("navigate_number_free_experiences", info);
    }

    public static int getRemainNavigateFreeTime() {
        int info = SharePreferenceUtils.getInstance().getInt("navigate_number_free_experiences", 0);
        // Three free uses minus those recorded: with no record this is 3, and after five recorded
        // uses it is -2.
        return 3 - info;
    }

    public static boolean canShowLastShareVipActivityDialog() {
        // Compares today's formatted date with the date last stored by
        // showLastShareVipActivityDialog, so after that call this returns false until the
        // formatted date changes.
        String time = TimeUtil.time2DateyyyyMMdd(System.currentTimeMillis());
        String dialogTime = SharePreferenceUtils.getInstance().getString("show_last_share_vip_activity_dialog", "");
        return !time.equals(dialogTime);
    }

    public static void showLastShareVipActivityDialog() {
        String time = TimeUtil.time2DateyyyyMMdd(System.currentTimeMillis());
        SharePreferenceUtils.getInstance().put("show_last_share_vip_activity_dialog", time);
    }

    //是否开启分享免费活动
    public static boolean isOpenActivityShareGetFree(String name) {
        if (StringUtil.isEmpty(name)) {
            return false;
        }
        try {
            // Returns true only when an entry with exactly this name has state "active". A missing
            // object, a missing data list or any exception while reading gives false.
            ActivityManagerEntity activityManagerEntity = SharePreferenceUtils.getInstance().getObject("is_open_activity_manager", ActivityManagerEntity.class);
            if (activityManagerEntity == null) {
                return false;
            }
            for (ActivityManagerEntity.DataEntity dataEntity : activityManagerEntity.data) {
                if (name.equals(dataEntity.activityName)) {
                    if ("active".equals(dataEntity.activityState)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }

    }
}
