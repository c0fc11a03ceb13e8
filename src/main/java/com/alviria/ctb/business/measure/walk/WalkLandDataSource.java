/*
 * Groups empty remote and local data-source interfaces for the walk screen.
 */
package com.alviria.ctb.business.measure.walk;

public interface WalkLandDataSource {

    //远程
    interface Remote {

    }

    //本地
    interface Local {

    }

}
