/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.alviria.map.server;

public class Constants {
}
