/*
 * Wraps focus control for one camera device. The engine handle and device id are fixed at
 * construction and passed to each native call, and setFocusPoint turns the native int result into
 * a Constants.QResult.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.CameraControl;
import com.welvavia.rtc.api.Constants;

public class RtcCameraManagerImpl implements CameraControl {
    RtcCameraManagerImpl(long handle,String deviceId) {
        nativeHandle = handle;
        this.deviceId = deviceId;
    }

    private native boolean isCameraFocusSupported(long nativeHandle, String deviceId);
    private native int     setCameraFocusPoint(long nativeHandle, float x, float y, String deviceId);
    private final long     nativeHandle;
    private final String   deviceId;

    @Override
    public boolean isFocusSupported() {
        return isCameraFocusSupported(nativeHandle, deviceId);
    }


    @Override
    public Constants.QResult setFocusPoint(float x, float y) {
        return Constants.QResult.valueOf(setCameraFocusPoint(nativeHandle, x, y, deviceId));
    }

}
