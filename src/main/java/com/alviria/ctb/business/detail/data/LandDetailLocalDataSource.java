/*
 * Reads farmland groups from the ObjectBox store through an RxJava wrapper. The query runs on the
 * IO scheduler and results come back on the Android main thread. Each farmland's coordinates are
 * rebuilt before the list reaches the callback.
 */
package com.alviria.ctb.business.detail.data;

import com.alviria.common.source.local.box.RxBaseDao;
import com.alviria.common.source.local.box.callback.BaseLocalCallBack;
import com.alviria.common.source.local.box.callback.BaseLocalSubscriber;
import com.alviria.common.source.local.box.entity.FailedLocalEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity_;
import com.alviria.ctb.net.BaseCallBack;
import com.alviria.ctb.util.FarmlandHelper;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LandDetailLocalDataSource implements LandDetailDataSourceContract.Local {

    @Override
    public void getFarmlandByGroupId(long farmlandGroupId, final BaseCallBack<List<FarmlandGroupEntity>> callBack) {
        RxBaseDao<FarmlandGroupEntity> dao = new RxBaseDao<>(FarmlandGroupEntity.class);
        // Matches groups whose id equals the requested one; the result is still delivered as a
        // list.
        QueryBuilder<FarmlandGroupEntity>  builder = dao.createQueryBuilder().equal(FarmlandGroupEntity_.id, farmlandGroupId);
        dao.query(builder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<FarmlandGroupEntity>>() {
                    @Override
                    public void onSuccess(List<FarmlandGroupEntity> data) {
                        callBack.onDataComplete(process(data));
                    }

                    @Override
                    public void onFailure(Throwable t, FailedLocalEntity failedLocalEntity) {
                        // Local failures are forwarded with a null network-failure entity, since
                        // the callback signature expects the network form.
                        super.onFailure(t, failedLocalEntity);
                        callBack.onDataNotAvailable(t, null);
                    }
                }));
    }

    /**
     * Mutates the loaded entities in place: each farmland of each group gets its lat-lng list set
     * from FarmlandHelper.byteToLocal, and the same list object is returned. An empty list passes
     * through unchanged.
     */
    private List<FarmlandGroupEntity> process(List<FarmlandGroupEntity> data) {
        for (FarmlandGroupEntity farmlandGroup : data) {
            List<FarmlandEntity> farmlands = farmlandGroup.getFarmlands();
            for (FarmlandEntity farmland : farmlands) {
                farmland.setLatLngs(FarmlandHelper.byteToLocal(farmland));
            }
        }
        return data;
    }
}
