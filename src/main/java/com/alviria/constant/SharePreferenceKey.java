/*
 * Holds the string keys that the preference reads and writes share, so a setter and its getter
 * meet under one stored name.
 */
package com.alviria.constant;

public class SharePreferenceKey {
    public static final String USER_RATING_SCORE = "user_rating_score";
    public static final String AREA_UNIT = "area_unit";
    public static final String DRAW_MAP_TYPE_CAN_CLICK = "draw_map_can_click";
    public static final String LAND_POINT_BIG_STYlE = "land_point_big_style";
    public static final String LAND_LINE_WIDTH_STYLE = "land_line_width_style";

    public static final String LAND_SHADOW_OPACITY_STYLE = "land_shadow_opacity_style";
}
