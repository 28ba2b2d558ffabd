/*
 * Lists capture devices from the native layer on nativeHandle and forwards open and mute requests
 * to DeviceHelper. setDeviceVolume first checks that the device name maps to an existing camera id
 * that is numeric, then opens that device with the given level.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.DeviceManager;
import com.welvavia.rtc.api.model.RtcDeviceInfo;

import video.pano.DeviceHelper;

public class RtcVideoDeviceMgrImpl implements DeviceManager {

    private final long nativeHandle;

    RtcVideoDeviceMgrImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public Constants.QResult setDeviceVolume(String deviceName, Integer level) {
        // Example: a name that parses to id "1" opens device 1. An unknown or non-numeric id
        // returns InvalidArgs and leaves the device alone.
        String cameraId = RtcVideoStreamMgrImpl.parseDeviceName(deviceName);
        if (!RtcVideoStreamMgrImpl.isCameraIdExist(cameraId)) {
            return Constants.QResult.InvalidArgs;
        }
        int nDeviceId;
        try {
            nDeviceId = Integer.parseInt(cameraId);
        } catch (NumberFormatException e) {
            return Constants.QResult.InvalidArgs;
        }
        return openDevice(nDeviceId, level);
    }

    @Override
    public Constants.QResult setDeviceMuted(boolean muted) {
        DeviceHelper.setDeviceMuted(muted);
        return Constants.QResult.OK;
    }

    @Override
    public RtcDeviceInfo[] getDevices() {
        return getCaptureDeviceList(nativeHandle);
    }

    public Constants.QResult openDevice(int deviceId, Integer level) {
        DeviceHelper.openDevice(deviceId, level);
        return Constants.QResult.OK;
    }

    private native RtcDeviceInfo[] getCaptureDeviceList(long nativeHandle);
}
