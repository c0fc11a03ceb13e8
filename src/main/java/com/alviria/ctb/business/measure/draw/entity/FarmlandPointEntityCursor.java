/*
 * Writes FarmlandPointEntity objects into the ObjectBox store with a single native call, then
 * copies the returned ID back into the entity. Property IDs are read once from
 * FarmlandPointEntity_ into static fields, and Factory creates the cursor for a transaction.
 */
package com.alviria.ctb.business.measure.draw.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class FarmlandPointEntityCursor extends Cursor<FarmlandPointEntity> {
    private final static FarmlandPointEntity_.FarmlandPointEntityIdGetter ID_GETTER = FarmlandPointEntity_.__ID_GETTER;

    private final static int __ID_farmlandId = FarmlandPointEntity_.farmlandId.id;
    private final static int __ID_pointCount = FarmlandPointEntity_.pointCount.id;
    private final static int __ID_points = FarmlandPointEntity_.points.id;

    public FarmlandPointEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FarmlandPointEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FarmlandPointEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(FarmlandPointEntity entity) {
        // A null points array gets ID 0 and is left out of the record, while farmlandId and
        // pointCount are written on every put.
        byte[] points = entity.getPoints();
        int __id3 = points != null ? __ID_points : 0;

        // Flag 3 both opens and completes the put in one call. The byte array sits in the byte
        // slot, the farmland ID and point count fill the first two long slots, and every other
        // slot is empty.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3, 0, null, 0, null, 0, null, __id3, points, __ID_farmlandId, entity.getFarmlandId(), __ID_pointCount, entity.getPointCount(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<FarmlandPointEntity> {
        @Override
        public Cursor<FarmlandPointEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FarmlandPointEntityCursor(tx, cursor, boxStore);
        }
    }
}
