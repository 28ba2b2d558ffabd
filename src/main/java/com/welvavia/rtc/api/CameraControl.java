package com.welvavia.rtc.api;

/**
 * isFocusSupported tells whether setFocusPoint can take effect on this camera.
 */
public interface CameraControl {
    /**
     * Check if the camera supports setting the focal position.
     *
     * @return true if supported.
     */
    public boolean isFocusSupported();

    /**
     * Set a focal point.
     *
     * @param x The component indicates the location at the x-axis.
     * @param y The component indicates the location at the y-axis.
     */
    public Constants.QResult setFocusPoint(float x, float y);
}
