/*
 * Holds the vertex list of a field border being drawn or edited, with the coordinate system of
 * those vertices and the id of its saved record. Editing calls add, move, remove and previous on
 * the live list. isClose decides from the list alone whether the ring is finished, and getArea
 * depends on it. Area is always measured on WGS84 points, so GCJ02 vertices are converted first,
 * while contains works in the vertices' own system.
 */
package com.alviria.map.farmland.entity;

import com.mapbox.geojson.Point;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.map.CoordinateTransform;
import com.alviria.map.farmland.util.PolygonAreaUtil;
import com.alviria.map.farmland.util.TopologyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地块边界：正在绘制或编辑的地块的顶点（按其自身坐标系）。A closed border ends with a copy of
 * its first vertex; whether it is closed is read from the points alone.
 */
public class FarmlandBorderEntity {

    /**
     * Id of the saved FarmlandEntity; 0 while not saved.
     */
    private long id;

    /**
     * Defaults to GCJ02, so a border whose system is never set is converted from GCJ02 before its
     * area is measured.
     */
    private CoordinateSystem coordinateSystem = CoordinateSystem.GCJ02;

    private List<Point> landPolygon = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(CoordinateSystem coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    /**
     * The vertices in the border's own coordinate system (the live list).
     */
    public List<Point> getLandPolygon() {
        return landPolygon;
    }

    public void setLandPolygon(List<Point> landPolygon) {
        // Copies the list, so later changes to the caller's list don't reach the border and add
        // and remove work even on an unmodifiable input; a null list throws.
        this.landPolygon = new ArrayList<>(landPolygon);
    }

    /**
     * The points as entered; they are what is stored, and come back through setLandPolygon.
     */
    public List<Point> getOriginalPoints() {
        // The same live list as getLandPolygon, not a copy.
        return landPolygon;
    }

    /**
     * The vertices in WGS84. CGCS2000 points are taken as WGS84.
     */
    public List<Point> getWgs84LandPolygon() {
        if (coordinateSystem == CoordinateSystem.GCJ02) {
            return CoordinateTransform.transformLocationFromGcj02ToWgs84(landPolygon);
        }
        // A copy, so a caller can't change the border through this result.
        return new ArrayList<>(landPolygon);
    }

    public void add(Point point) {
        landPolygon.add(point);
    }

    public void remove(int index) {
        landPolygon.remove(index);
    }

    public void remove(Point point) {
        // Removes only the first equal entry, so on a closed border whose start matches, index 0
        // goes and the closing copy stays.
        landPolygon.remove(point);
    }

    /**
     * 移动顶点
     */
    public void move(int index, Point point) {
        // Moving index 0 or the last index of a closed border this way breaks the equality that
        // isClose checks; use the two-index move for that vertex.
        landPolygon.set(index, point);
    }

    /**
     * Moves two entries together, the shared start and end of a closed border.
     */
    public void move(int first, int last, Point point) {
        // Both slots get the same Point, for example first 0 and last size() - 1, so the ring
        // stays closed.
        landPolygon.set(first, point);
        landPolygon.set(last, point);
    }

    /**
     * 撤销上一个点; undoing the closing copy reopens the border.
     */
    public void previous() {
        if (!landPolygon.isEmpty()) {
            landPolygon.remove(landPolygon.size() - 1);
        }
    }

    /**
     * 是否闭合: at least 4 entries and the last equal to the first.
     */
    public boolean isClose() {
        // Four entries is a triangle plus its closing copy; fewer can't form a closed area.
        if (landPolygon.size() < 4) {
            return false;
        }
        Point first = landPolygon.get(0);
        Point last = landPolygon.get(landPolygon.size() - 1);
        // Exact double comparison, so the closing entry must carry exactly the first vertex's
        // coordinates, as move(first, last, point) keeps them.
        return first.latitude() == last.latitude() && first.longitude() == last.longitude();
    }

    /**
     * True while no point has been added.
     */
    public boolean isInit() {
        return landPolygon.isEmpty();
    }

    /**
     * 点是否在地块内 (same coordinate system as the vertices).
     */
    public boolean contains(Point point) {
        return TopologyHelper.intersect(point, landPolygon);
    }

    /**
     * 面积（亩）, from the WGS84 ring; 0 while the border is open.
     */
    public double getArea() {
        // An unfinished ring reports 0 rather than an area for a shape that isn't closed.
        if (!isClose()) {
            return 0;
        }
        return PolygonAreaUtil.calculateArea(getWgs84LandPolygon());
    }
}
