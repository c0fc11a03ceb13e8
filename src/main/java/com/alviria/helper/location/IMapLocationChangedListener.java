/*
 * Callback that receives each position fix a location operation decides to deliver.
 */
package com.alviria.helper.location;

public interface IMapLocationChangedListener {
    void onMapLocationChangedListener(ILocation location);
}
