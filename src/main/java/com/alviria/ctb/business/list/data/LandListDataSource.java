package com.alviria.ctb.business.list.data;

import com.alviria.common.source.local.box.callback.BaseLocalCallBack;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.net.BaseCallBack;

import java.util.List;

/**
 * 田块列表相关方法统一管理
 */
public interface LandListDataSource {

    /**
     * Declares no methods, so every list operation here goes through Local.
     */
    interface Remote {

    }

    /**
     * Results are delivered through the callbacks, not return values.
     */
    interface Local {
        /**
         * 读取分页信息（列表视图）
         *
         * @param offset 跳过的分组数
         * @param limit  每页分组数
         */
        void queryListViewFarmlandsByPage(int offset, int limit, BaseCallBack<List<FarmlandGroupEntity>> callBack);

        /**
         * The group is renamed and written back as a whole. callBack receives the entity as
         * stored.
         */
        void updateFarmlandGroupName(FarmlandGroupEntity groupEntity, String name, BaseLocalCallBack<FarmlandGroupEntity> callBack);

        /**
         * The farmland is renamed and written back as a whole. callBack receives the entity as
         * stored.
         */
        void updateFarmlandName(FarmlandEntity entity, String name, BaseLocalCallBack<FarmlandEntity> callBack);

        /**
         * 根据ID删除田地(object box)
         *
         * @param farmlandIds       田地ID
         * @param deleteGroupIds    可能删除的分组
         * @param baseCallBack      回调
         */
        void deleteFarmlandByIds(List<Long> farmlandIds, List<Long> deleteGroupIds, BaseCallBack<Boolean> baseCallBack);
        /**
         * 根据ID删除田地分组(object box)
         *
         * @param id           田地分组ID
         * @param baseCallBack 回调
         */
        void deleteFarmlandGroupById(long id, BaseCallBack<Long> baseCallBack);
    }
}
