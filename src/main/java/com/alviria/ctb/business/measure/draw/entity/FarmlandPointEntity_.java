/*
 * Describes how FarmlandPointEntity is stored in ObjectBox: its entity and database names, numeric
 * entity id, cursor factory, id getter and a typed Property for each of its four persisted fields.
 * The EntityInfo methods only return these static constants. MyObjectBox registers the shared
 * __INSTANCE with the store builder, so the ids used here must agree with those declared for this
 * entity in MyObjectBox.getModel.
 */
package com.alviria.ctb.business.measure.draw.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FarmlandPointEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FarmlandPointEntity_ implements EntityInfo<FarmlandPointEntity> {

    public static final String __ENTITY_NAME = "FarmlandPointEntity";

    public static final String __DB_NAME = "FarmlandPointEntity";

    /**
     * Same value as the id(3, ...) given to FarmlandPointEntity in MyObjectBox.getModel, and the
     * entity id that FarmlandEntity's pointEntities relation targets.
     */
    public static final int __ENTITY_ID = 3;

    public static final Class<FarmlandPointEntity> __ENTITY_CLASS = FarmlandPointEntity.class;

    public static final CursorFactory<FarmlandPointEntity> __CURSOR_FACTORY = new FarmlandPointEntityCursor.Factory();
    
    @Internal
    static final FarmlandPointEntityIdGetter __ID_GETTER = new FarmlandPointEntityIdGetter();

    /**
     * Declared before the Property fields because Java runs static initializers in textual order;
     * each Property receives __INSTANCE, which would still be null if it were declared after them.
     */
    public final static FarmlandPointEntity_ __INSTANCE = new FarmlandPointEntity_();

    /** see {@link FarmlandPointEntity#getId()} */
    public final static Property<FarmlandPointEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The second argument is the ordinal (1, its position in __ALL_PROPERTIES) and the third is
     * the model property id (5, matching lastPropertyId in getModel), so the two need not be
     * equal.
     */
    public final static Property<FarmlandPointEntity> farmlandId = new Property<>(__INSTANCE, 1, 5, long.class, "farmlandId");

    public final static Property<FarmlandPointEntity> pointCount = new Property<>(__INSTANCE, 2, 3, int.class, "pointCount");

    public final static Property<FarmlandPointEntity> points = new Property<>(__INSTANCE, 3, 4, byte[].class, "points");

    @SuppressWarnings("unchecked")
    public final static Property<FarmlandPointEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        farmlandId,
        pointCount,
        points
    };

    public final static Property<FarmlandPointEntity> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<FarmlandPointEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FarmlandPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FarmlandPointEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FarmlandPointEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<FarmlandPointEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Internal
    static final class FarmlandPointEntityIdGetter implements IdGetter<FarmlandPointEntity> {
        @Override
        public long getId(FarmlandPointEntity object) {
            return object.getId();
        }
    }
}
