/*
 * Controls a location source: start, stop, destroy, toggle following and register the fix
 * listener.
 */
package com.alviria.helper.location;

public interface IMapLocationOperation {

    void start();

    void stop();

    void destroy();

    void follow(boolean follow);

    @Deprecated
    boolean isStart();

    boolean isFollow();

    void setMapLocationChangedListener(IMapLocationChangedListener listener);
}
