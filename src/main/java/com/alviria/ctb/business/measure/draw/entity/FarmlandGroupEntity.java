/*
 * Stores one measuring session as an ObjectBox row, with a ToMany relation to the farmland rows
 * drawn or walked in it. The row also holds their summed area and perimeter, a centre coordinate,
 * a village name and an upload state. Plain getters and setters hold the columns; getName is the
 * only one that works out its value.
 */
package com.alviria.ctb.business.measure.draw.entity;

import com.alviria.helper.string.StringUtil;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

/**
 * 地块组：一次画地或走一圈得到的地块。area、perimeter 为各地块之和，经纬度为中心点。
 */
@Entity
public class FarmlandGroupEntity {

    /**
     * With assignable ids ObjectBox stores the id the caller sets instead of always assigning a
     * new one, so setId must be called before a put when a fixed id is wanted.
     */
    @Id(assignable = true)
    private long id;
    private String clientId;        //本次测量的UUID
    private String name;
    /**
     * Boxed, so a row whose area was never set reads back null; the setter takes a primitive, and
     * callers that unbox getArea must expect null.
     */
    private Double area;            //面积
    private Double perimeter;       //周长
    private long createTime;
    private String villageName;     //村名
    private Double latitude;
    private Double longitude;
    private int uploadState;        //-1 未上传

    /**
     * Used to resolve relations
     */
    transient BoxStore __boxStore;

    /**
     * Bound to this entity and to the relation property FarmlandGroupEntity_.farmlands; ObjectBox
     * fills __boxStore so the linked farmlands can be loaded through it.
     */
    private ToMany<FarmlandEntity> farmlands = new ToMany<>(this, FarmlandGroupEntity_.farmlands);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Returns villageName when name is null or empty, as FarmlandEntity.getName() does.
     */
    public String getName() {
        // Example: name "" and villageName "X村" gives "X村"; when both are empty the result is
        // whatever villageName holds, possibly null.
        if (StringUtil.isEmpty(name))
            return getVillageName();
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public Double getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(double perimeter) {
        this.perimeter = perimeter;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public ToMany<FarmlandEntity> getFarmlands() {
        return farmlands;
    }
}
