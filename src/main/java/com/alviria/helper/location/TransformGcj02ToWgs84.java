/*
 * Converts a GCJ-02 point to WGS-84 by the same steps as MapLocationOperation's private helper,
 * building a new DPoint.
 */
package com.alviria.helper.location;

import com.amap.api.location.DPoint;
import com.alviria.helper.map.CoordinateTransform;

public class TransformGcj02ToWgs84 implements Transform {

    @Override
    public DPoint transform(DPoint dPoint) {
        DPoint dpointResult = new DPoint();
        double[] transformResult = CoordinateTransform.transformLocationFromGcj02ToWgs84(dPoint.getLatitude(), dPoint.getLongitude());
        // Element 0 of the result is latitude and element 1 is longitude; the input is only read.
        dpointResult.setLatitude(transformResult[0]);
        dpointResult.setLongitude(transformResult[1]);
        return dpointResult;
    }
}
