/*
 * Declares the two data sources behind land drawing: a remote one that resolves a village name for
 * a map point, and a local one that creates, updates, reads and deletes farmland groups and
 * farmlands. Every method returns void and reports through a callback. Group creation uses its own
 * callback, which carries a FailedLocalEntity on failure, while the other local operations use
 * BaseCallBack typed to their result.
 */
package com.alviria.ctb.business.measure.draw;

import com.mapbox.geojson.Point;
import com.alviria.common.source.local.box.entity.FailedLocalEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;

public interface DrawLandDataSourceContract {

    public interface Remote {

        void getVillageName(Point point, final BaseCallBack<String> callBack);

    }

    public interface Local {

        void createFarmlandGroup(String farmlandClientId, CreateFarmlandGroupCallBack callBack);//创建地块组

        void updateFarmlandGroup(FarmlandGroupEntity entity, BaseCallBack<FarmlandGroupEntity> callBack);

        void deleteFarmlandGroup(long id, BaseCallBack<Long> callBack);

        /**
         * The overload taking a border saves the outline with the new farmland; the one taking
         * only a group id creates a farmland with no outline.
         */
        void createFarmland(long groupId, FarmlandBorderEntity entity, BaseCallBack<FarmlandEntity> callBack);

        void createFarmland(long groupId, BaseCallBack<FarmlandEntity> callBack);//创建地块

        void updateFarmland(FarmlandEntity entity, BaseCallBack<FarmlandEntity> callBack);

        /**
         * This overload also replaces the stored outline, while the one above writes the entity as
         * given.
         */
        void updateFarmland(FarmlandEntity entity, FarmlandBorderEntity polygon, final BaseCallBack<FarmlandEntity> callBack);

        void getFarmlandById(long farmlandId, BaseCallBack<FarmlandEntity> callBack);

        void deleteFarmlandById(long farmlandId, BaseCallBack<Long> callBack);

        interface CreateFarmlandGroupCallBack {

            void onFailed(Throwable throwable, FailedLocalEntity failedEntity);

            void onComplete(FarmlandGroupEntity farmlandGroupEntity);

        }

        interface DeleteFarmlandGroupCallBack {
            void onFailed(Throwable throwable, FailedLocalEntity failedEntity);

            void onComplete(Long id);
        }

        interface CreateFarmlandCallBack {
            void onFailed(Throwable throwable, FailedLocalEntity failedEntity);

            void onComplete(FarmlandEntity farmlandEntity);
        }

    }


}
