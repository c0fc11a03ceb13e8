/*
 * Local lookup of farmland groups by id, delivering the matching list asynchronously through a
 * callback instead of a return value.
 */
package com.alviria.ctb.business.detail.data;

import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.net.BaseCallBack;

import java.util.List;

public interface LandDetailDataSourceContract {

    interface Local {

        void getFarmlandByGroupId(long farmlandGroupId, BaseCallBack<List<FarmlandGroupEntity>> callback);

    }
}
