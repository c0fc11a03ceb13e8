package com.alviria.map.mapview;

/**
 * Images are added and removed by name. The name passed to addImage is the one removeImage needs.
 */
public interface IImage {
    /**
     * Adds a bitmap image to the map style.
     *
     * @param name  The name of the image.
     * @param resId The resource id of the Bitmap.
     */
    void addImage(String name, int resId);

    /**
     * Removes a bitmap image from the map style.
     *
     * @param name The name of the image to remove
     */
    void removeImage(String name);
}
