package com.alviria.map.mapview;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * Camera control. The animate methods run over durationMs milliseconds, and the move methods jump
 * without animation. Zoom is a zoom level, while tilt and bearing are in degrees. The bounds
 * variants fit every given LatLng into view, inside either one padding on all sides or separate
 * left, top, right and bottom paddings, all in pixels.
 */
public interface IMove {

    /**
     * Animates the camera to the specified location with the specified zoom level.
     *
     * @param latLng     The location to which the center of the screen will be animated to
     * @param zoom       The desired zoom level
     * @param durationMs The duration of the animation in ms
     */
    void animateCamera(LatLng latLng, double zoom, int durationMs);

    /**
     * Animates the camera to the specified location with the specified zoom, tilt and bearing values.
     *
     * @param latLng     The location to which the center of the screen will be animated to
     * @param zoom       The desired zoom level
     * @param tilt       The desired tilt value in degrees
     * @param bearing    The desired bearing, in degrees
     * @param durationMs The duration of the animation in ms
     */
    void animateCamera(LatLng latLng, double zoom, double tilt, double bearing, int durationMs);

    /**
     * Animates the camera so that the given locations are visible.
     *
     * @param latLngs    The locations to fit into the view
     * @param padding    The padding to be added inside the bounds in screen pixels
     * @param durationMs The duration of the animation in ms
     */
    void animateBoundsCamera(List<LatLng> latLngs, int padding, int durationMs);

    /**
     * Animates the camera so that the given locations are visible.
     *
     * @param latLngs    The locations to fit into the view
     * @param left       The left padding to be added inside the bounds in pixels.
     * @param top        The top padding to be added inside the bounds in pixels.
     * @param right      The right padding to be added inside the bounds in pixels.
     * @param bottom     The bottom padding to be added inside the bounds in pixels.
     * @param durationMs The duration of the animation in ms
     */
    void animateBoundsCamera(List<LatLng> latLngs, int left, int top, int right, int bottom, int durationMs);

    /**
     * Move the camera to the specified location with the specified zoom level.
     *
     * @param latLng The desired center location for the camera
     * @param zoom  The desired zoom level for the camera
     */
    void moveCamera(LatLng latLng, double zoom);

    /**
     * Move the camera to the specified location with the specified zoom, tilt and bearing values.
     *
     * @param latLng  The desired center location for the camera
     * @param zoom    The desired zoom level for the camera
     * @param tilt    The desired tilt value for the camera in degrees
     * @param bearing The desired bearing value for the camera in degrees
     */
    void moveCamera(LatLng latLng, double zoom, double tilt, double bearing);


    /**
     * Moves the camera without animation so that the given locations are visible.
     *
     * @param latLngs The locations to fit into the view
     * @param padding The padding to be added inside the bounds in screen pixels
     */
    void moveBoundsCamera(List<LatLng> latLngs, int padding);

    /**
     * Moves the camera without animation so that the given locations are visible.
     *
     * @param latLngs The locations to fit into the view
     * @param left    The left padding to be added inside the bounds in pixels.
     * @param top     The top padding to be added inside the bounds in pixels.
     * @param right   The right padding to be added inside the bounds in pixels.
     * @param bottom  The bottom padding to be added inside the bounds in pixels.
     */
    void moveBoundsCamera(List<LatLng> latLngs, int left, int top, int right, int bottom);


}
