/*
 * One row in the layer picker: an int image resource id, a description, whether it is selected,
 * whether it needs VIP, and a CoordinateSystem value. Every field except id has a setter, so rows
 * are built and updated through setters; id has only a getter.
 */
package com.alviria.ctb.business.main.data.entity;

import com.alviria.helper.map.CoordinateSystem;

/**
 * 图层切换列表的一项
 */
public class ChangeLayerEntity {
    private int id;
    private int imageUri;           //图层缩略图（mipmap）
    private String description;
    /**
     * This is only a flag; keeping a single layer selected at a time is left to whoever calls
     * setSelected.
     */
    private boolean selected;
    private boolean needVip;
    /**
     * Stays null until setSystem is called.
     */
    private CoordinateSystem system;

    public int getId() {
        return id;
    }

    public int getImageUri() {
        return imageUri;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNeedVip() {
        return needVip;
    }

    public void setNeedVip(boolean needVip) {
        this.needVip = needVip;
    }

    public CoordinateSystem getSystem() {
        return system;
    }

    public void setSystem(CoordinateSystem system) {
        this.system = system;
    }
}
