/*
 * Computes points on a circle arc from a centre, a radius and start and end angles in degrees.
 */
package com.alviria.helper;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public  class CirclePoint {

    /***
     根据圆心 半径确定圆上所有点的位置
     @param mCentrePoint 圆心
     @param mCircleR 半径
     @param start 起始角度
     @param end 结束角度
     */
    public static List<PointF> getCirclePointList(PointF mCentrePoint, float mCircleR, int start, int end) {
        List<PointF> list = new ArrayList<>();
        // Worked example: start 0, end 100 gives a step of 2, and the loop's i from 1 to 49 yields
        // 49 points at 2..98 degrees, excluding both ends.
        float unit_step = (end -start) / 50f;
        for (int i = 1; i < 50; i++) {
            PointF pointF = new PointF();
            // Coordinates are truncated to whole numbers before being stored in the float fields.
            pointF.x = (int) (mCentrePoint.x + mCircleR * Math.cos(Math.toRadians(start +unit_step * i)));
            pointF.y = (int) (mCentrePoint.y + mCircleR * Math.sin(Math.toRadians(start +unit_step * i)));
            list.add(pointF);
        }
        return list;
    }
}
