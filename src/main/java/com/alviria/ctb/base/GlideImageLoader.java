/*
 * Declares an empty class with no fields or methods.
 */
package com.alviria.ctb.base;

public class GlideImageLoader {}
