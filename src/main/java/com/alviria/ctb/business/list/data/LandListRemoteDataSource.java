/*
 * Empty remote source for the farmland list; it has no members.
 */
package com.alviria.ctb.business.list.data;

public class LandListRemoteDataSource implements LandListDataSource.Remote {

}
