/*
 * Writes FarmlandGroupEntity objects into the ObjectBox store. put sends the strings, create time,
 * upload state and area in one native call, then perimeter, latitude and longitude in a second
 * call that completes the record. It then writes the returned ID back, attaches the store and
 * applies pending changes to the group's farmlands relation. Property IDs come from
 * FarmlandGroupEntity_, and Factory lets that class create this cursor for a transaction.
 */
package com.alviria.ctb.business.measure.draw.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class FarmlandGroupEntityCursor extends Cursor<FarmlandGroupEntity> {
    private final static FarmlandGroupEntity_.FarmlandGroupEntityIdGetter ID_GETTER = FarmlandGroupEntity_.__ID_GETTER;

    private final static int __ID_clientId = FarmlandGroupEntity_.clientId.id;
    private final static int __ID_name = FarmlandGroupEntity_.name.id;
    private final static int __ID_area = FarmlandGroupEntity_.area.id;
    private final static int __ID_perimeter = FarmlandGroupEntity_.perimeter.id;
    private final static int __ID_createTime = FarmlandGroupEntity_.createTime.id;
    private final static int __ID_villageName = FarmlandGroupEntity_.villageName.id;
    private final static int __ID_latitude = FarmlandGroupEntity_.latitude.id;
    private final static int __ID_longitude = FarmlandGroupEntity_.longitude.id;


    private final static int __ID_uploadState = FarmlandGroupEntity_.uploadState.id;

    public FarmlandGroupEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FarmlandGroupEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FarmlandGroupEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(FarmlandGroupEntity entity) {
        // Each nullable value is paired with its property ID, or with 0 when it is null. A null
        // client ID, name, village name or area is therefore left out of the record instead of
        // stored.
        String clientId = entity.getClientId();
        int __id8 = clientId != null ? __ID_clientId : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String villageName = entity.getVillageName();
        int __id7 = villageName != null ? __ID_villageName : 0;
        Double area = entity.getArea();
        int __id4 = area != null ? __ID_area : 0;
        // Opening call with flag 1. It fills three string slots, puts the create time and the
        // upload state in the first two long slots, and puts the area in the double slot (0.0 with
        // ID 0 when null).
        collect313311(this.cursor, 0, 1, __id8, clientId, __id3, name, __id7, villageName, 0, null, __ID_createTime, entity.getCreateTime(), __ID_uploadState, entity.getUploadState(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __id4, __id4 != 0 ? area : 0.0);
        Double perimeter = entity.getPerimeter();
        int __id5 = perimeter != null ? __ID_perimeter : 0;

        Double latitude = entity.getLatitude();
        int __id1 = latitude != null ? __ID_latitude : 0;
        Double longitude = entity.getLongitude();
        int __id2 = longitude != null ? __ID_longitude : 0;
        //这里需要注意的是FarmlandGroupEntity_ 实体字段的排序位置  ID从1开始
        long __assignedId = collect002033(this.cursor, entity.getId(), 2, 0, 0, 0, 0, 0, 0, 0,0, 0, 0, __id5,__id5 != 0 ? perimeter : 0.0, __id1, __id1 != 0 ? latitude : 0.0, __id2, __id2 !=0 ? longitude : 0.0);
        entity.setId(__assignedId);

        // The store is attached before checkApplyToManyToDb, so the farmlands list can resolve and
        // its pending adds or removals are written against the ID just assigned.
        attachEntity(entity);
        checkApplyToManyToDb(entity.getFarmlands(), FarmlandEntity.class);
        return __assignedId;
    }

    private void attachEntity(FarmlandGroupEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<FarmlandGroupEntity> {
        @Override
        public Cursor<FarmlandGroupEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FarmlandGroupEntityCursor(tx, cursor, boxStore);
        }
    }
}
