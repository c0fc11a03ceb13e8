/*
 * Shared farmland border styling: a line width plus hex color strings, parsed with
 * Color.parseColor where used, for borders, completed fills and intersecting borders.
 */
package com.alviria.map.farmland;

public class DrawLandGlobal {
    /**
     * 边界线粗细
     */
    public static final float LINE_WIDTH = 2.9f;
    /**
     * 边界线颜色
     */
    public static final String USUALLY_LINE_COLOR = "#ffd24c";
    /**
     * 完成的区域颜色
     */
    public static final String USUALLY_FULL_COLOR = "#ffd24c";
    /**
     * 相交边界颜色
     */
    public static final String INTERSECT_LINE_COLOR = "#f44336";
}
