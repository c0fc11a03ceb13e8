/*
 * Describes FarmlandGroupEntity to ObjectBox: its entity name and ID, the ten stored properties
 * with ordinals and property IDs, the ID property, the to-many link to FarmlandEntity, the cursor
 * factory and the ID getter. The store and queries read these through the EntityInfo methods, and
 * FarmlandGroupEntityCursor takes its column IDs from the static Property fields. __INSTANCE is
 * declared before the relation and properties because they are built with it during static
 * initialisation.
 */
package com.alviria.ctb.business.measure.draw.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity "FarmlandGroupEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FarmlandGroupEntity_ implements EntityInfo<FarmlandGroupEntity> {

// @formatter:off
    public final static String __DB_NAME = "FarmlandGroupEntity";

    /**
     * Entity ID, repeated as a literal in getEntityId.
     */
    public final static int __ENTITY_ID = 4;

    public final static String __ENTITY_NAME = "FarmlandGroupEntity";

   public final static Class<FarmlandGroupEntity> __ENTITY_CLASS = FarmlandGroupEntity.class;

    public final static CursorFactory<FarmlandGroupEntity> __CURSOR_FACTORY = new FarmlandGroupEntityCursor.Factory();

    @Internal
    final static FarmlandGroupEntityIdGetter __ID_GETTER = new FarmlandGroupEntityIdGetter();

     
    public final static FarmlandGroupEntity_ __INSTANCE = new FarmlandGroupEntity_();

    /**
     * Relation from a group to its FarmlandEntity records. The getter hands the store the group's
     * farmlands list so the cursor's checkApplyToManyToDb can save its changes.
     */
    public final static RelationInfo<FarmlandGroupEntity,FarmlandEntity> farmlands = new RelationInfo<>(__INSTANCE,
    FarmlandEntity_.__INSTANCE,
        new ToManyGetter<FarmlandGroupEntity>() {
            @Override
            public List<FarmlandEntity> getToMany(FarmlandGroupEntity entity) {
                return entity.getFarmlands();
            }
        },2);

    /**
     * After __INSTANCE come the ordinal, property ID, type and name. Property IDs here run out of
     * ordinal order: perimeter is ordinal 4 with ID 11, while createTime is ordinal 5 with ID 6.
     * The cursor uses only the ID.
     */
    public final static Property<FarmlandGroupEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<FarmlandGroupEntity> clientId = new Property<>(__INSTANCE, 1, 2, String.class, "clientId");

    public final static Property<FarmlandGroupEntity> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    /**
     * area, perimeter, latitude and longitude are boxed Double, which is why the cursor checks
     * each for null before writing it.
     */
    public final static Property<FarmlandGroupEntity> area = new Property<>(__INSTANCE, 3, 4, Double.class, "area");

    public final static Property<FarmlandGroupEntity> perimeter = new Property<>(__INSTANCE, 4, 11, Double.class, "perimeter");

    public final static Property<FarmlandGroupEntity> createTime = new Property<>(__INSTANCE, 5, 6, long.class, "createTime");

    public final static Property<FarmlandGroupEntity> villageName = new Property<>(__INSTANCE, 6, 7, String.class, "villageName");

    public final static Property<FarmlandGroupEntity> latitude = new Property<>(__INSTANCE, 7, 8, Double.class, "latitude");

    public final static Property<FarmlandGroupEntity> longitude = new Property<>(__INSTANCE, 8, 9, Double.class, "longitude");

    /**
     * uploadState is a primitive int, so the cursor writes it on every put without a null check.
     */
    public final static Property<FarmlandGroupEntity> uploadState = new Property<>(__INSTANCE, 9, 10, int.class, "uploadState");

    /**
     * Entries follow the ordinals 0 to 9 given above, from id to uploadState.
     */
    @SuppressWarnings("unchecked")
    public final static Property<FarmlandGroupEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        clientId,
        name,
        area,
        perimeter,
        createTime,
        villageName,
        latitude,
        longitude,
        uploadState
    };
    
    public final static Property<FarmlandGroupEntity> __ID_PROPERTY = id; 

    @Override
    public Class<FarmlandGroupEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "FarmlandGroupEntity";
    }

    @Override
    public Property<FarmlandGroupEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FarmlandGroupEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return "FarmlandGroupEntity";
    }

    @Override
    public int getEntityId() {
        return 4;
    }

    @Override
    public CursorFactory<FarmlandGroupEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FarmlandGroupEntity> getIdGetter() {
        return __ID_GETTER;
    }
    
    /**
     * Used through __ID_GETTER by the cursor's getId; returns the entity's own id field.
     */
    @Internal
    final static class FarmlandGroupEntityIdGetter implements IdGetter<FarmlandGroupEntity> {
        @Override
        public long getId(FarmlandGroupEntity object) {
            return object.getId();
        }
    }
}
