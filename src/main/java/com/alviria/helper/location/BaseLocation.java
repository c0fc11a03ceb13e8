/*
 * Abstract base for ILocation implementations; it adds no members.
 */
package com.alviria.helper.location;

public abstract class BaseLocation implements ILocation {

}
