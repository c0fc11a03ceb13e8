/*
 * Writes FarmlandEntity objects into the ObjectBox store through the library's native collect
 * calls. put gathers values from the entity's getters and sends them in three chained calls that
 * together form one record. It then writes the returned ID back into the entity, attaches the
 * store and saves pending point relations. The static property IDs come from FarmlandEntity_, so
 * the two files must stay in step. Factory is how FarmlandEntity_ hands this cursor to the store.
 */
package com.alviria.ctb.business.measure.draw.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class FarmlandEntityCursor extends Cursor<FarmlandEntity> {
    private final static FarmlandEntity_.FarmlandEntityIdGetter ID_GETTER = FarmlandEntity_.__ID_GETTER;

    /**
     * Property IDs cached from FarmlandEntity_. Each is passed beside its value so the store knows
     * which column the value fills; a 0 in that position leaves the slot unused.
     */
    private final static int __ID_farmlandId = FarmlandEntity_.farmlandId.id;
    private final static int __ID_farmlandGroupId = FarmlandEntity_.farmlandGroupId.id;
    private final static int __ID_name = FarmlandEntity_.name.id;
    private final static int __ID_villageName = FarmlandEntity_.villageName.id;
    private final static int __ID_createTime = FarmlandEntity_.createTime.id;
    private final static int __ID_area = FarmlandEntity_.area.id;
    private final static int __ID_perimeter = FarmlandEntity_.perimeter.id;
    private final static int __ID_collectionType = FarmlandEntity_.collectionType.id;
    private final static int __ID_coordinateSystem = FarmlandEntity_.coordinateSystem.id;

    public FarmlandEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FarmlandEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FarmlandEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(FarmlandEntity entity) {
        // getName may return the village name, so that value is what lands in the name column. A
        // null string gets ID 0 and is left out of the record rather than written.
        String name = entity.getName();
        int __id9 = name != null ? __ID_name : 0;
        String villageName = entity.getVillageName();
        int __id2 = villageName != null ? __ID_villageName : 0;
        String collectionType = entity.getCollectionType();
        int __id6 = collectionType != null ? __ID_collectionType : 0;
        String coordinateSystem = entity.getCoordinateSystem();
        int __id7 = coordinateSystem != null ? __ID_coordinateSystem : 0;

        // First call of the put sequence: flag 1 with key 0 opens the record and carries the four
        // string properties.
        collect400000(this.cursor, 0, 1, __id9, name, __id2, villageName, __id6, collectionType, __id7, coordinateSystem);

        Integer farmlandId = entity.getFarmlandId();
        int __id4 = farmlandId != null ? __ID_farmlandId : 0;

        // Middle call with flag 0. The long slots take the group ID and the create time. The first
        // int slot takes farmlandId, sent as 0 with ID 0 when it is null. The double slot takes
        // the area.
        collect313311(this.cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_farmlandGroupId, entity.getFarmlandGroupId(), __ID_createTime, entity.getCreateTime(), __id4, __id4 != 0 ? farmlandId : 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_area, entity.getArea());
        // Final call with flag 2 passes the entity's current ID as the key and returns the ID the
        // store assigned or kept. That ID must be copied back so later puts update the same record
        // instead of adding a new one.
        long __assignedId = collect313311(this.cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_perimeter, entity.getPerimeter());
        entity.setId(__assignedId);

        // The store is attached before the relation is applied, giving the entity what it needs to
        // resolve relations. checkApplyToManyToDb then writes any point changes against the ID
        // just assigned.
        attachEntity(entity);
        checkApplyToManyToDb(entity.getPointEntities(), FarmlandPointEntity.class);
        return __assignedId;
    }

    private void attachEntity(FarmlandEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<FarmlandEntity> {
        @Override
        public Cursor<FarmlandEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FarmlandEntityCursor(tx, cursor, boxStore);
        }
    }
}
