/*
 * Pairs a presenter and a view for the land-drawing screen: the presenter takes requests to
 * create, load, update and delete farmland groups and farmlands, edit or delete the farmland being
 * drawn and look up a village name for a point. The view is told whether editing is allowed, when
 * a save succeeded, which points to fit the camera to and which borders to show. Every presenter
 * method except getPreviousFarmland returns void, so results flow back through the View.
 */
package com.alviria.ctb.business.measure.draw;

import com.mapbox.geojson.Point;
import com.alviria.common.base.BasePresenter;
import com.alviria.common.base.BaseView;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.map.farmland.entity.FarmlandBorderEntity;

import java.util.List;

public interface DrawLandContract {

    interface Presenter extends BasePresenter {

        FarmlandEntity getPreviousFarmland();

        void updateEditingFarmland(FarmlandBorderEntity entity);

        void deleteEditingFarmland();

        /**
         * 获取村名
         */
        void getVillageName(FarmlandEntity farmlandEntity, Point point);

        void createFarmlandGroup();//创建地块组

        void getFarmlandByGroupId(Long currentGroupId);

        void getFarmlandById(Long currentFarmlandId);

        void updateFarmlandGroup(FarmlandGroupEntity entity);

        void deleteFarmlandGroup(Long id);

        void deleteFarmlandById(long id);

        void createFarmland(FarmlandBorderEntity entity);//保存地块
    }


    interface View extends BaseView<Presenter> {

        void canEdit(boolean canEdited);

        void saveSuccess();

        void boundsCamera(List<Point> wgs84LandPolygon);

        void hideTibArea();

        void showData(List<FarmlandBorderEntity>  entities);
    }

}
