/*
 * Stored row holding a farmland's boundary data: the owning farmland's ID, a point count and the
 * points as a byte array. FarmlandPointEntityCursor writes these three values in one call, and
 * FarmlandEntity reaches these rows through its pointEntities relation.
 */
package com.alviria.ctb.business.measure.draw.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class FarmlandPointEntity {
    @Id
    private long id;
    private long farmlandId;
    private int pointCount;
    // serialized boundary point data
    private byte[] points;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFarmlandId() {
        return farmlandId;
    }

    public void setFarmlandId(long farmlandId) {
        this.farmlandId = farmlandId;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public byte[] getPoints() {
        return points;
    }

    public void setPoints(byte[] points) {
        this.points = points;
    }

}
