/*
 * Callbacks for the start, success and failure of a map load.
 */
package com.alviria.map.mapview;

public interface ILoadingMapListener {

    void startLoadingMap();

    void successLoadingMap();

    void failLoadingMap();
}
