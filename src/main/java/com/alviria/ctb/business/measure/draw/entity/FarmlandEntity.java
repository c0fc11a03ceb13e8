/*
 * Persisted farmland record for an ObjectBox store: identifiers, a name that falls back to the
 * village name, creation time, area, perimeter, measurement-type and coordinate-system strings,
 * and a to-many link to FarmlandPointEntity rows. FarmlandEntityCursor reads these getters when it
 * writes a record. FarmlandEntity_ describes the same fields and the pointEntities relation.
 * latLngs is held only in memory for the caller.
 */
package com.alviria.ctb.business.measure.draw.entity;

import com.mapbox.geojson.Point;
import com.alviria.helper.string.StringUtil;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

import java.util.List;

@Entity
public class FarmlandEntity {

    /**
     * assignable = true lets the caller set the ID before a put; the cursor sends getId() as the
     * key and writes the returned ID back through setId.
     */
    @Id(assignable = true)
    private long id;
    private  Integer farmlandId;  //农田ID
    private  long    farmlandGroupId;  //农田组ID
    private  String  name;
    private  String  villageName; //村名
    private  long    createTime;
    private double   area;      //面积
    private double   perimeter; //周长
    private  String  collectionType;    //测量方式
    private  String  coordinateSystem;


    /**
     * Not written by the cursor's put, so an entity loaded from the store does not carry these
     * points unless a caller sets them again.
     */
    @Transient
    private List<Point> latLngs;
    /**
     * Used to resolve relations
     */
    transient BoxStore __boxStore;


    /**
     * Built from this entity and the relation info in FarmlandEntity_. The cursor passes it to
     * checkApplyToManyToDb on each put, so pending point changes are saved along with the
     * farmland.
     */
    private ToMany<FarmlandPointEntity> pointEntities = new ToMany<>(this, FarmlandEntity_.pointEntities);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getFarmlandId() {
        return farmlandId;
    }

    public void setFarmlandId(Integer farmlandId) {
        this.farmlandId = farmlandId;
    }

    public long getFarmlandGroupId() {
        return farmlandGroupId;
    }

    public void setFarmlandGroupId(long farmlandGroupId) {
        this.farmlandGroupId = farmlandGroupId;
    }

    /**
     * When StringUtil.isEmpty reports the name empty, the village name is returned instead. The
     * cursor stores this result, so such a record is saved with its village name in the name
     * column.
     */
    public String getName() {
        if (StringUtil.isEmpty(name))
            return getVillageName();
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public ToMany<FarmlandPointEntity> getPointEntities() {
        return pointEntities;
    }

    public void setPointEntities(ToMany<FarmlandPointEntity> pointEntities) {
        this.pointEntities = pointEntities;
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(String coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public double getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(double perimeter) {
        this.perimeter = perimeter;
    }

    public List<Point> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<Point> latLngs) {
        this.latLngs = latLngs;
    }
}
