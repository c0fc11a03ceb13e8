/*
 * Magnifier drawing view in which a dragged point follows the finger. The point list alternates
 * original vertices at even indices with midpoints of neighbouring vertices at odd indices.
 * setData stores that list with the touched index and also passes it to SmallFarmlandView. On a
 * move, an even index moves that vertex and rebuilds every midpoint, an odd index moves only that
 * midpoint, and lifting the finger hides the view.
 */
package com.alviria.map.farmland;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.mapbox.geojson.Point;
import com.alviria.map.SmallFarmlandView;
import com.alviria.map.farmland.util.TopologyHelper;

import java.util.ArrayList;
import java.util.List;

public class LandView extends SmallFarmlandView {

    private boolean mIsClose;
    /**
     * Kept by reference and edited in place by setPointPosition, so changes appear in the list the
     * caller passed in.
     */
    private List<PointF> mPointList;
    private int mPosition;

    public LandView(Context context) {
        this(context, null);
    }

    public LandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(boolean isClose, List<PointF> localDrawPoint, int position) {
        super.setData(isClose, localDrawPoint);
        this.mIsClose = isClose;
        this.mPointList = localDrawPoint;
        this.mPosition = position;
        invalidate();
    }

    public void setEvent(MotionEvent event) {
        // Only up and move are handled; every other action is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                setVisibility(GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (mIsClose) {
                    // In a closed shape the first and last entries are the same vertex; for
                    // vertices A, B, C stored as A,m,B,m,C,m,A (size 7), touching index 0 or 6
                    // moves both.
                    if (mPosition == 0 || mPosition == mPointList.size() - 1) {
                        // 首尾点重合，同时移动
                        setPointPosition(0, x, y);
                        // Each call rebuilds all midpoints, so this second call also refreshes the
                        // midpoint next to the last point with its new position.
                        setPointPosition(mPointList.size() - 1, x, y);
                    } else {
                        setPointPosition(mPosition, x, y);
                    }
                } else {
                    setPointPosition(mPosition, x, y);
                }
                invalidate();
                break;
        }
    }

    /**
     * 移动指定位置的点，原点移动后重新计算中心点
     */
    private void setPointPosition(int pointPosition, int x, int y) {
        if (isOrigin(pointPosition)) { // 原点
            List<PointF> farmWithoutCenterPoint = getOriginData();
            // getOriginData returns the same PointF objects held in mPointList, so this set()
            // moves the shared point before the list is rebuilt around it.
            farmWithoutCenterPoint.get(originIndex(pointPosition)).set(x, y); // 设置需要移动的点的坐标
            List<PointF> newPointList = addCenterPoint(farmWithoutCenterPoint);
            mPointList.clear();
            mPointList.addAll(newPointList);
        } else { // 中心点
            // A moved midpoint keeps its position only until a neighbouring vertex moves and the
            // midpoints are recomputed.
            mPointList.get(pointPosition).set(x, y);
        }
    }

    /**
     * 获取原点数据（不含中心点）
     */
    private List<PointF> getOriginData() {
        List<PointF> farmWithoutCenterPoint = new ArrayList<>();
        // Stepping by 2 keeps only the even entries, which hold the original vertices.
        for (int i = 0; i < mPointList.size(); i += 2) {
            farmWithoutCenterPoint.add(mPointList.get(i));
        }
        return farmWithoutCenterPoint;
    }

    /**
     * 添加中心点
     */
    private List<PointF> addCenterPoint(List<PointF> farmWithoutCenterPoint) {
        List<PointF> newPointList = new ArrayList<>();
        List<PointF> tempSurroundingPointList = new ArrayList<>(farmWithoutCenterPoint);
        // For n vertices this adds n-1 midpoints, giving 2n-1 entries, for example 3 vertices
        // become 5 entries.
        for (int i = 0; i < farmWithoutCenterPoint.size() - 1; i++) { // 顺序遍历所有的点数据，按照顺序添加到最后的集合里面
            PointF current = tempSurroundingPointList.get(i);
            PointF next = tempSurroundingPointList.get(i + 1);
            newPointList.add(current);
            Point realCurrent = Point.fromLngLat(current.x, current.y);
            Point realNext = Point.fromLngLat(next.x, next.y);
            Point center = TopologyHelper.center(realCurrent, realNext); // 计算中点
            // TopologyHelper.center receives the screen x and y as longitude and latitude, and its
            // result is read back as screen x and y.
            PointF centerF = new PointF((float) center.longitude(), (float) center.latitude());
            newPointList.add(centerF);
        }
        newPointList.add(farmWithoutCenterPoint.get(farmWithoutCenterPoint.size() - 1));
        return newPointList;
    }

    /**
     * 原点索引，原点集合中的 index
     */
    private int originIndex(int pointIndex) {
        // Maps a full-list index to a vertex index, for example entry 4 is vertex 2.
        return pointIndex / 2;
    }

    /**
     * 是否是原点
     */
    private boolean isOrigin(int pointIndex) {
        return pointIndex % 2 == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
