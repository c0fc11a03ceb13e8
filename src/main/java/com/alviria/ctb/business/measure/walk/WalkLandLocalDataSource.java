/*
 * Local data source for the walk screen; it declares no members.
 */
package com.alviria.ctb.business.measure.walk;

public class WalkLandLocalDataSource implements WalkLandDataSource.Local {

}
