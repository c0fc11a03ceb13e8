/*
 * Serializable base class for data objects, with no fields of its own.
 */
package com.alviria.common.base;

import java.io.Serializable;

public class BaseEntity implements Serializable{

}
