/*
 * Callback that receives an ILocation when the map's location changes.
 */
package com.alviria.map.mapview;

import com.alviria.helper.location.ILocation;

public interface MapLocationChangedListener {

    void onMapLocationChangedListener(ILocation mapBoxLocation);
}
