/*
 * Converts one coordinate point into another coordinate system, returning a point.
 */
package com.alviria.helper.location;

import com.amap.api.location.DPoint;

public interface Transform {

    DPoint transform(DPoint dPoint);

}
