/*
 * Describes FarmlandEntity to ObjectBox: its entity name and ID, each stored property with its
 * ordinal and property ID, the ID property, the to-many link to FarmlandPointEntity, the cursor
 * factory and the ID getter. The store and queries read these through the EntityInfo methods, and
 * FarmlandEntityCursor reads the property IDs from the static Property fields. Static
 * initialisation order matters: __INSTANCE must be created before the relation and properties that
 * reference it.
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
 * Properties for entity "FarmlandEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FarmlandEntity_ implements EntityInfo<FarmlandEntity> {

// @formatter:off
    public final static String __DB_NAME = "FarmlandEntity";

    /**
     * getEntityId returns the same literal, so both must change together.
     */
    public final static int __ENTITY_ID = 5;

    public final static String __ENTITY_NAME = "FarmlandEntity";

   public final static Class<FarmlandEntity> __ENTITY_CLASS = FarmlandEntity.class;

    public final static CursorFactory<FarmlandEntity> __CURSOR_FACTORY = new FarmlandEntityCursor.Factory();

    /**
     * Shared ID getter, used by the cursor's getId and returned by getIdGetter.
     */
    @Internal
    final static FarmlandEntityIdGetter __ID_GETTER = new FarmlandEntityIdGetter();

     
    public final static FarmlandEntity_ __INSTANCE = new FarmlandEntity_();

    /**
     * Relation from a farmland to its point rows. The getter returns the entity's ToMany so the
     * store can apply its pending changes.
     */
    public final static RelationInfo<FarmlandEntity,FarmlandPointEntity> pointEntities = new RelationInfo<>(__INSTANCE,
    FarmlandPointEntity_.__INSTANCE,
        new ToManyGetter<FarmlandEntity>() {
            @Override
            public List<FarmlandPointEntity> getToMany(FarmlandEntity entity) {
                return entity.getPointEntities();
            }
        },3);

    /**
     * After __INSTANCE come the ordinal, property ID, Java type and name, and the extra true marks
     * id as the ID property. Ordinals follow __ALL_PROPERTIES while property IDs need not; for
     * example, area is ordinal 6 but ID 10.
     */
    public final static Property<FarmlandEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<FarmlandEntity> farmlandId = new Property<>(__INSTANCE, 1, 2, Integer.class, "farmlandId");

    public final static Property<FarmlandEntity> farmlandGroupId = new Property<>(__INSTANCE, 2, 3, long.class, "farmlandGroupId");

    public final static Property<FarmlandEntity> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    public final static Property<FarmlandEntity> villageName = new Property<>(__INSTANCE, 4, 5, String.class, "villageName");

    public final static Property<FarmlandEntity> createTime = new Property<>(__INSTANCE, 5, 6, long.class, "createTime");

    public final static Property<FarmlandEntity> area = new Property<>(__INSTANCE, 6, 10, double.class, "area");

    public final static Property<FarmlandEntity> perimeter = new Property<>(__INSTANCE, 7, 11, double.class, "perimeter");

    public final static Property<FarmlandEntity> collectionType = new Property<>(__INSTANCE, 8, 7, String.class, "collectionType");

    public final static Property<FarmlandEntity> coordinateSystem = new Property<>(__INSTANCE, 9, 9, String.class, "coordinateSystem");

    /**
     * Position of each entry equals the ordinal passed to its Property, from id at 0 to
     * coordinateSystem at 9.
     */
    @SuppressWarnings("unchecked")
    public final static Property<FarmlandEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        farmlandId,
        farmlandGroupId,
        name,
        villageName,
        createTime,
        area,
        perimeter,
        collectionType,
        coordinateSystem
    };
    
    public final static Property<FarmlandEntity> __ID_PROPERTY = id; 

    @Override
    public Class<FarmlandEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns the literal rather than __ENTITY_NAME; both hold the same text.
        return "FarmlandEntity";
    }

    @Override
    public Property<FarmlandEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FarmlandEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return "FarmlandEntity";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public CursorFactory<FarmlandEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FarmlandEntity> getIdGetter() {
        return __ID_GETTER;
    }
    
    /**
     * Reads the ID straight from the entity, so an unsaved object reports whatever its id field
     * holds: 0 unless the caller assigned one.
     */
    @Internal
    final static class FarmlandEntityIdGetter implements IdGetter<FarmlandEntity> {
        @Override
        public long getId(FarmlandEntity object) {
            return object.getId();
        }
    }
}
