/*
 * Assembles the ObjectBox store configuration for three farmland entities. builder() hands the
 * serialized model from getModel to a BoxStoreBuilder and then registers the EntityInfo instance
 * of each entity, so callers only add options and build the store. getModel declares each entity
 * in turn with its properties and relations, closing it with entityDone before starting the next,
 * then serializes the whole model with build.
 */
package com.alviria.ctb.business.measure.draw.entity;

import io.objectbox.BoxStoreBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each EntityInfo registered here corresponds to an entity declared in getModel, and all
        // three declared entities are registered.
        builder.entity(FarmlandPointEntity_.__INSTANCE);
        builder.entity(FarmlandGroupEntity_.__INSTANCE);
        builder.entity(FarmlandEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        io.objectbox.ModelBuilder modelBuilder = new io.objectbox.ModelBuilder();

        // The last entity and relation ids repeat the highest ones declared below: entity 5 with
        // this uid is FarmlandEntity, and relation 3 with its uid is pointEntities.
        modelBuilder.lastEntityId(5, 2327610130956517608L);
        modelBuilder.lastIndexId(1, 4018804953182903878L);
        modelBuilder.lastRelationId(3, 4296343065024770331L);
        // FarmlandPointEntity
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FarmlandPointEntity");
        // The entity id 3 matches FarmlandPointEntity_.__ENTITY_ID, and lastPropertyId repeats the
        // id and uid of farmlandId, the highest property id in this entity.
        entityBuilder.id(3, 7834075417475429369L).lastPropertyId(5, 2618020225453784033L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3740394661697908924L).flags(1);
        entityBuilder.property("farmlandId", 6).id(5, 2618020225453784033L).flags(4);
        entityBuilder.property("pointCount", 5).id(3, 1193913516876825555L).flags(4);
        entityBuilder.property("points", 23).id(4, 7629751199838640607L);
        entityBuilder.entityDone();
        // FarmlandGroupEntity
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("FarmlandGroupEntity");
        entityBuilder1.id(4, 2347890202914401458L).lastPropertyId(11, 7106703948988689006L);
        entityBuilder1.flags(1);
        entityBuilder1.property("id", 6).id(1, 5726964490810859463L).flags(129);
        entityBuilder1.property("clientId", 9).id(2, 6854640296783405946L);
        entityBuilder1.property("name", 9).id(3, 7359658166246537745L);
        entityBuilder1.property("area", 8).id(4, 6551301886867703987L).flags(2);
        entityBuilder1.property("perimeter", 8).id(11, 7106703948988689006L).flags(2);
        entityBuilder1.property("createTime", 6).id(6, 4037633418708524005L).flags(4);
        entityBuilder1.property("villageName", 9).id(7, 1565588462631959693L);
        entityBuilder1.property("latitude", 8).id(8, 8693322181795994960L).flags(2);
        entityBuilder1.property("longitude", 8).id(9, 3893038883238007891L).flags(2);
        entityBuilder1.property("uploadState", 5).id(10, 5332858122195927237L).flags(4);
        // Links each group to FarmlandEntity rows; the target id 5 and its uid are the same pair
        // that FarmlandEntity declares below.
        entityBuilder1.relation("farmlands", 2, 1014262715187350091L,5, 2327610130956517608L);
        entityBuilder1.entityDone();
        // FarmlandEntity
        io.objectbox.ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("FarmlandEntity");
        entityBuilder2.id(5, 2327610130956517608L).lastPropertyId(11, 3311202744266092991L);
        entityBuilder2.flags(1);
        entityBuilder2.property("id", 6).id(1, 6137739422888799570L).flags(129);
        entityBuilder2.property("farmlandId", 5).id(2, 3218912402573968939L).flags(2);
        entityBuilder2.property("farmlandGroupId", 6).id(3, 5364265529745835929L).flags(4);
        entityBuilder2.property("name", 9).id(4, 8438311096980579778L);
        entityBuilder2.property("villageName", 9).id(5, 7029774587158447442L);
        entityBuilder2.property("createTime", 6).id(6, 5728139255899039473L).flags(4);
        entityBuilder2.property("area", 8).id(10, 6236796219001148763L).flags(4);
        entityBuilder2.property("perimeter", 8).id(11, 3311202744266092991L).flags(4);
        entityBuilder2.property("collectionType", 9).id(7, 5097488628940216795L);
        entityBuilder2.property("coordinateSystem", 9).id(9, 7234953594261586879L);
        // Links each farmland to FarmlandPointEntity rows, targeting entity 3 with the uid
        // declared for that entity above.
        entityBuilder2.relation("pointEntities", 3, 4296343065024770331L,3, 7834075417475429369L);
        entityBuilder2.entityDone();
        // build() returns the serialized model bytes that builder() passes to the BoxStoreBuilder
        // constructor.
        return modelBuilder.build();
    }
}
