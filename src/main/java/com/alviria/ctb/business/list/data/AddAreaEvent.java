/*
 * Event object carrying one farmland id, a group id and an add-or-remove flag; both ids default to
 * -1 until set, and the flag defaults to false.
 */
package com.alviria.ctb.business.list.data;

public class AddAreaEvent {
    /**
     * 该组的id
     */
    private long groupId = -1;
    /**
     * 添加的田块
     */
    private long farmlandId = -1;
    /**
     * 添加 还是减少
     */
    private boolean isAdd;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getFarmlandId() {
        return farmlandId;
    }

    public void setFarmlandId(long farmlandId) {
        this.farmlandId = farmlandId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
