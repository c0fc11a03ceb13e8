/*
 * Names the coordinate systems a position can be given in.
 */
package com.alviria.helper.map;

/**
 * 坐标系. The names are stored and compared as strings.
 */
public enum CoordinateSystem {
    WGS_84, GCJ02, CGCS2000
}
