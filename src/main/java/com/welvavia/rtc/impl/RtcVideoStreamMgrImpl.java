/*
 * Keeps Java-side records of local capture streams and of the proxy renderers for local stream ids
 * and remote uid-streamId pairs, and drives a native engine through nativeHandle. Public
 * VideoManager methods call a native function and then update these records, while native events
 * arrive through RtcVideoStreamMgrCallback and are forwarded to the application's VideoListener.
 * Starting a local stream registers a camera availability callback and an activity lifecycle
 * callback, and these are removed once no recorded stream is started. A stream whose camera is
 * reported available while the app is in the background is stopped and marked for restart. It is
 * relaunched on activity resume, on a later camera-available event in the foreground, or when a
 * channel failover succeeds, but not while a reconnect is in progress.
 */
package com.welvavia.rtc.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.SnapshotOptions;
import com.welvavia.rtc.api.VideoManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.welvavia.rtc.impl.ContextHolder;

import rtc.options.BuiltinOptions;
import rtc.options.BuiltinTransformOption;
import rtc.options.EnhanceOptions;
import rtc.options.SmoothingOptions;

import video.pano.VideoSink;
import video.pano.rtc.base.thread.ThreadUtils;
import video.pano.rtc.impl.PLogger;

/**
 * 视频流管理
 */
public class RtcVideoStreamMgrImpl implements VideoManager, RtcVideoStreamMgrCallback {
    /**
     * 打印日志的标签.
     */
    private static final String logTag = "[pano]";

    /**
     * 映射到native层的对象指针，传递给所有的视频流接口.
     */
    private final long nativeHandle;

    /**
     * 视频处理模块，在初始化时设置.
     */
    private final VideoFilterManagerImpl filterManager;

    /**
     * 已启动本地视频渲染绑定.
     */
    private final SparseArray<ProxyVideoRender> localRenders = new SparseArray<>();

    /**
     * 已绑定远端视频的渲染器.
     */
    private final HashMap<String, ProxyVideoRender> remoteRenders = new HashMap<>();

    /**
     * 所有本地视频流创建信息.
     */
    private final SparseArray<StreamInfo> streams = new SparseArray<>();

    /**
     * 回调对象，仅包含视频相关的回调方法，应用层的Listener2.
     */
    private VideoManager.VideoListener callback;

    /**
     * 当前是否在后台的标志. android.app.Application.ActivityLifecycleCallbacks
     */
    private boolean inBackground = false;

    /**
     * 各摄像头是否可用（未被其它应用占用）的标志.
     */
    private final boolean[] cameraAvailable = {true, true, true, true, true, true, true, true, true, true};

    /**
     * 摄像头可用状态监听. CameraManager.AvailabilityCallback
     */
    private Object cameraCallback;

    /**
     * 监听当前APP的生命周期，维护inBackground标志.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallback;

    /**
     * 是否正在RTC引擎底层会话内容重连.
     */
    private boolean channelReconnecting;

    /**
     * 构造RTC流管理对象.
     *
     * @param nativeHandle 引擎的native指针.
     * @param filterManager 视频处理模块.
     */
    RtcVideoStreamMgrImpl(long nativeHandle, VideoFilterManagerImpl filterManager) {
        // nativeHandle is passed unchanged to every native call, and filterManager receives
        // filter-parameter moves when a stream's capture device changes.
        channelReconnecting = false;
        this.nativeHandle = nativeHandle;
        this.filterManager = filterManager;
    }

    /**
     * 获取String类型的设备名称，去掉第一个逗号及其后的内容，再取第一个空格后的内容并去掉首尾空白.
     *
     * @param deviceName 标准设备名称.
     * @return 解析后的设备名称.
     */
    static String parseDeviceName(String deviceName) {
        // A comma or space at index 0 is ignored because the checks require an offset above 0. For
        // example, "Camera 1, Facing front" is cut to "Camera 1", then to " 1", and trimmed to
        // "1", which is the form compared against system camera ids in findStreamByDevice and
        // isCameraAvailable. A name with no space, such as "1", comes back unchanged.
        int iOffset = deviceName.indexOf(',');
        if (iOffset > 0) {
            deviceName = deviceName.substring(0, iOffset);
        }
        iOffset = deviceName.indexOf(' ');
        if (iOffset > 0) {
            deviceName = deviceName.substring(iOffset);
        }
        return deviceName.trim();
    }

    /**
     * 是否有启动的(Playing)本地视频流.
     *
     * @return 有已启动的本地视频流时为true.
     */
    private boolean hasStartedStream() {
        // Used by onStreamStopped to decide whether the camera and lifecycle listeners are still
        // needed.
        int size = streams.size();
        for (int i = 0; i < size; ++i) {
            StreamInfo value = streams.valueAt(i);
            if (value.started)
                return true;
        }
        return false;
    }

    /**
     * 指定设备号的摄像头是否可用（未被其它应用占用）.
     * @param deviceName Android系统中的摄像头序号字符串标识.
     * @return 未被其它应用占用的可用状态.
     */
    private boolean isCameraAvailable(String deviceName) {
        // A non-numeric name makes parseInt throw NumberFormatException to the caller. Ids outside
        // the tracked slots count as available, so "12" returns true with ten slots.
        int siIndex = Integer.parseInt(deviceName);
        if (siIndex < 0 || siIndex >= cameraAvailable.length)
            return true;
        return cameraAvailable[siIndex];
    }

    /**
     * 是否已注册摄像头可用状态回调对象.
     *
     * @return 已注册时为true.
     */
    private boolean hasCameraCallback() {
        return cameraCallback != null;
    }

    /**
     * 在新线程中将快照帧转换为位图.
     *
     * @param data     NV21格式的图像数据.
     * @param width    图像宽度.
     * @param height   图像高度.
     * @param rotation 需要旋转的角度.
     */
    private void snapshotFrameAsync(final ByteBuffer data, final int width, final int height, final int rotation) {
        // Each snapshot frame gets its own new thread, so conversion never blocks the render path
        // that delivered the frame.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveSnapshot(data, width, height, rotation);
            }
        }).start();
    }

    /**
     * 在后台线程中将帧图像压缩为JPEG并解码为位图.
     * @param data 图像数据.
     * @param width 图像宽.
     * @param height 图像高.
     * @param rotation 帧图像的旋转角度.
     */
    private void saveSnapshot(ByteBuffer data, int width, int height, int rotation) {
        try {
            // data.array() needs a heap-backed buffer holding NV21 bytes, which is
            // width*height*3/2 bytes, for example 460800 for 640x480. A direct buffer makes
            // array() throw, and the catch below logs that. The stream is pre-sized to the raw
            // length because the JPEG at quality 100 is usually no larger.
            YuvImage yuvImage = new YuvImage(data.array(), ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(data.array().length);
            boolean compressed = yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
            if (!compressed) {
                PLogger.logError(logTag, "yuvImage.compressToJpeg failed !");
                return;
            }
            byte[] rawImage = baos.toByteArray();
            baos.close();
            // If decoding fails and returns null, createBitmap throws, and the catch below logs
            // the error.
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
            // With a non-zero rotation such as 90, the matrix turns the full width x height
            // bitmap, so the result is height x width.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }

        } catch (Exception e) {
            PLogger.logError(logTag, "create snapshot bitmap failed: " + e.getMessage());
        }
    }

    /**
     * 重新启动停止的本地视频流.
     *
     * @param stream 待重启的本地视频码流信息.
     */
    private void recoverLocalStream(StreamInfo stream) {
        // Restarts only when the stream is still recorded as started, was flagged for restart, and
        // no channel reconnect is running. Foreground and camera-availability checks are left to
        // the callers.
        PLogger.logDebug2(logTag, "VideoStreamMgr.recoverLocalVideoStream, s=" + stream.started + ", r=" + stream.needRestart + ", f=" + channelReconnecting);
        if (stream.started && stream.needRestart && !channelReconnecting) {
            PLogger.logDebug2(logTag, "VideoStreamMgr.recoverLocalVideoStream, restart video, streamId=" + stream.streamId + ", mute=" + stream.muted);
            // Reuses the existing local proxy renderer, so the application's sink stays attached
            // across the restart.
            ProxyVideoRender render = getOrCreateLocalRender(stream.streamId);
            Constants.QResult ret = Constants.QResult.valueOf(startVideo(nativeHandle, stream.streamId,
                    render, stream.profileType.getValue()));
            if (ret == Constants.QResult.OK) {
                PLogger.logDebug2(logTag, "VideoStreamMgr.recoverLocalVideoStream, video restarted");
                stream.needRestart = false;
                // Native restart does not keep the earlier mute, so the recorded mute flag is
                // applied again. On failure needRestart stays true, so a later resume,
                // camera-available event or failover success retries.
                if (stream.muted)
                    muteVideo(nativeHandle, stream.streamId);
            } else {
                PLogger.logDebug2(logTag, "VideoStreamMgr.recoverLocalVideoState, restart video failed, ret=" + ret);
            }
        }
    }

    /**
     * 监听所有摄像头的可用状态与APP的生命周期
     */
    private void registerCameraCallbacks() {
        // Availability events are not tracked while no callback is registered, so every slot is
        // reset to available first. Any earlier registration is removed so that only one pair of
        // listeners is live.
        Arrays.fill(cameraAvailable, true);
        if (cameraCallback != null)
            unregisterCameraCallbacks();
        // availabilityCallback
        CameraManager cm = (CameraManager) ContextHolder.appContext.getSystemService(Context.CAMERA_SERVICE);
        // Declared as the platform AvailabilityCallback type but stored in an Object field, so the
        // field's type does not refer to the camera2 class.
        cameraCallback = new CameraManager.AvailabilityCallback() {
            /**
             * @see android.hardware.camera2.CameraManager.AvailabilityCallback
             */
            @Override
            public void onCameraAvailable(String cameraId) {
                super.onCameraAvailable(cameraId);
                PLogger.logDebug(logTag, "----- camera off id=" + cameraId + " -----");
                // Ids outside the ten tracked slots are not recorded, but a stream using that
                // device is still handled below.
                int index = Integer.parseInt(cameraId);
                if (index >= 0 && index < cameraAvailable.length)
                    cameraAvailable[index] = true;
                StreamInfo s = findStreamByDevice(cameraId);
                if (s == null)
                    return;
                PLogger.logDebug(logTag, "----- video stream: " + s.streamId + ", started=" + s.started + ", restart=" + s.needRestart + ", background=" + inBackground + " -----");
                // In the background, the native video is stopped while started stays true and
                // needRestart is set. This keeps the stream eligible for recoverLocalVideoState on
                // the next resume.
                if (inBackground) {
                    PLogger.logDebug(logTag, "----- stop video stream: " + s.streamId + " -----");
                    s.needRestart = true;
                    stopVideo(nativeHandle, s.streamId);
                } else if (s.started && s.needRestart) {
                    recoverLocalStream(s);
                }
            }

            @Override
            public void onCameraUnavailable(String cameraId) {
                super.onCameraUnavailable(cameraId);
                PLogger.logDebug(logTag, "----- camera on id=" + cameraId + " -----");
                // Only the flag changes here. Streams already using this camera are left running.
                int index = Integer.parseInt(cameraId);
                if (index >= 0 && index < cameraAvailable.length)
                    cameraAvailable[index] = false;
            }
        };
        // A null handler makes the platform deliver callbacks on the calling thread's looper.
        cm.registerAvailabilityCallback((CameraManager.AvailabilityCallback) cameraCallback, null);
        // lifecycleCallback
        lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
            /**
             * @see android.app.Application.ActivityLifecycleCallbacks
             */
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                PLogger.logDebug(logTag, "----- onActivityResumed ----- " + activity.toString());
                // Activities switching inside the app pause one and resume the next, so the flag
                // ends false, and each resume attempts recovery.
                inBackground = false;
                recoverLocalVideoState();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PLogger.logDebug(logTag, "----- onActivityPaused ----- " + activity.toString());
                // Only pause sets the background flag. Stop and destroy events leave it unchanged.
                inBackground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) ContextHolder.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    /**
     * 设置指定本地视频流号的本地渲染器.
     *
     * @param streamId 本地视频流号.
     * @param render   视频渲染器.
     */
    private void setLocalRender(int streamId, IVideoRender render) {
        // A null render detaches the sink but keeps the proxy in localRenders. Scaling and mirror
        // settings go to native with uid 0, which marks a local stream.
        ProxyVideoRender renderer = getOrCreateLocalRender(streamId);
        renderer.setSink(render);
        if (render != null) {
            renderer.applyScalingType(render.getScalingType(), nativeHandle, 0, streamId);
            renderer.setMirrorEnabled(render.getMirror(), nativeHandle, 0, streamId);
        }
    }

    /**
     * 设置指定远端用户的远端视频渲染器.
     *
     * @param uid      远端用户标识.
     * @param streamId 远程码流标识.
     * @param render   视频渲染器.
     */
    private void setRemoteRender(long uid, int streamId, IVideoRender render) {
        // Works like setLocalRender, except the key and the native scaling and mirror calls use
        // the remote uid.
        ProxyVideoRender renderer = getOrCreateRemoteRender(uid, streamId);
        renderer.setSink(render);
        if (render != null) {
            renderer.applyScalingType(render.getScalingType(), nativeHandle, uid, streamId);
            renderer.setMirrorEnabled(render.getMirror(), nativeHandle, uid, streamId);
        }
    }

    /**
     * 取消摄像头状态监听.
     */
    private void unregisterCameraCallbacks() {
        // Both listeners are registered together in registerCameraCallbacks, so the lifecycle
        // listener is removed only inside this branch. inBackground is cleared because no further
        // pause or resume events will update it.
        if (cameraCallback != null) {
            CameraManager cm = (CameraManager) ContextHolder.appContext.getSystemService(Context.CAMERA_SERVICE);
            cm.unregisterAvailabilityCallback((CameraManager.AvailabilityCallback) cameraCallback);
            cameraCallback = null;
            if (lifecycleCallback != null) {
                Application app = (Application) ContextHolder.appContext.getApplicationContext();
                app.unregisterActivityLifecycleCallbacks(lifecycleCallback);
                lifecycleCallback = null;
                inBackground = false;
            }
        }
    }

    /**
     * 指定的设备ID号是否存在.
     *
     * @param cameraId 系统摄像头ID.
     * @return 存在或无法查询时为true.
     */
    static boolean isCameraIdExist(String cameraId) {
        // Returns true when the CameraManager is missing or the id query throws, so callers treat
        // an unknown state as existing.
        CameraManager cm = (CameraManager) ContextHolder.appContext.getSystemService(Context.CAMERA_SERVICE);
        if (cm != null) {
            try {
                String[] ids = cm.getCameraIdList();
                for (String id : ids) {
                    if (id.equals(cameraId))
                        return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * 记录本地视频流的创建信息.
     *
     * @param streamId 本地视频流号.
     * @param info     本地视频流的创建信息.
     */
    void putStream(int streamId, StreamInfo info) {
        // Replaces any record already held for the same stream id.
        streams.put(streamId, info);
    }

    /**
     * 重置所有活动的视频流与渲染视图，停留在预览状态.
     */
    void resetStreams() {
        // Only renderer 0 survives, and only when stream 0 is missing or not started. This leaves
        // a standalone preview in place while every stream record, remote renderer and flag is
        // reset. The camera and lifecycle listeners are not touched here.
        StreamInfo stream0 = getStream(0);
        ProxyVideoRender preview = null;
        // 仅保留未处于推流状态的0号预览渲染器
        if ((stream0 == null) || (!stream0.started)) {
            preview = localRenders.get(0);
        }
        localRenders.clear();
        if (preview != null)
            localRenders.put(0, preview);
        remoteRenders.clear();
        streams.clear();
        channelReconnecting = false;
        Arrays.fill(cameraAvailable, true);
    }

    /**
     * 新建一个渲染器，不指定用户标识.
     *
     * @return 创建的ProxyVideoRender对象
     */
    ProxyVideoRender createRenderer() {
        ProxyVideoRender renderer = new ProxyVideoRender();
        // takeLocalSnapshot and takeRemoteSnapshot only set needsNativeFrame on a renderer. Frames
        // the renderer passes to this handler are converted on a new thread by snapshotFrameAsync.
        renderer.setFrameHandler((data, width, height, rotation) -> snapshotFrameAsync(data, width, height, rotation));
        return renderer;
    }

    /**
     * 当前已启动（使用）该设备号的本地视频流.
     *
     * @param deviceName 标准系统摄像头设备号.
     * @return 已使用该设备ID的本地视频流对象.
     */
    StreamInfo findStreamByDevice(String deviceName) {
        // Only started streams match, compared by the parsed device name. For example, system id
        // "1" matches a stream created with "Camera 1, Facing front". The first match in key order
        // is returned.
        for (int i = 0; i < streams.size(); ++i) {
            StreamInfo value = streams.valueAt(i);
            if ((value.started) && value.deviceName.equals(deviceName))
                return value;
        }
        return null;
    }

    /**
     * 获取已有的本地渲染，没有则新建.
     *
     * @param streamId 本地视频流号.
     * @return 本地渲染器.
     */
    ProxyVideoRender getOrCreateLocalRender(int streamId) {
        // Creates the renderer on first use, so the result is never null.
        ProxyVideoRender renderer = localRenders.get(streamId);
        if (renderer == null) {
            renderer = createRenderer();
            localRenders.put(streamId, renderer);
        }
        return renderer;
    }

    /**
     * 获取已有的远端视频渲染对象，没有则新建.
     *
     * @param uid      远端用户标识.
     * @param streamId 远端视频流标识.
     * @return 远端渲染器.
     */
    ProxyVideoRender getOrCreateRemoteRender(long uid, int streamId) {
        // The key joins uid and stream id with a dash, for example uid 1001 and stream 2 give
        // "1001-2". removeRemoteRender builds the same key.
        String key = uid + "-" + streamId;
        ProxyVideoRender renderer = remoteRenders.get(key);
        if (renderer == null) {
            renderer = createRenderer();
            remoteRenders.put(key, renderer);
        }
        return renderer;
    }

    /**
     * 查找参数的流信息.
     *
     * @param streamId 本地视频流号.
     * @return 流信息，不存在时为null.
     */
    StreamInfo getStream(int streamId) {
        return streams.get(streamId);
    }

    /**
     * 重连事件回调，根据连接状态处理本地流的重启动作.
     *
     * @param state 当前连接状态
     */
    public void onChannelFailover(Constants.FailoverState state) {
        // Reconnecting blocks every restart attempt until Success clears the flag and runs
        // recovery. Other states change nothing.
        PLogger.logDebug(logTag, "VideoStreamMgr.notifyChannelFailover, state=" + state);
        if (state == Constants.FailoverState.Reconnecting) {
            channelReconnecting = true;
        } else if (state == Constants.FailoverState.Success) {
            channelReconnecting = false;
            recoverLocalVideoState();
        }
    }

    /**
     * 记录本地视频流的静音状态.
     *
     * @param streamId  流序号.
     * @param isStopped 本地流是否已静音.
     */
    void setStreamMuted(int streamId, boolean isStopped) {
        // Calls for an unknown stream id are ignored.
        StreamInfo s = getStream(streamId);
        if (s != null)
            s.muted = isStopped;
    }

    /**
     * 本地流启动通知，记录视频参数并设置运行标志.
     *
     * @param streamId    本地视频流号.
     * @param profileType 视频分辨率档位.
     */
    void onStreamStarted(int streamId, Constants.VideoProfileType profileType) {
        // The profile is stored so that recoverLocalStream restarts with the same quality. The
        // listeners are registered even if the stream id has no record.
        StreamInfo info = getStream(streamId);
        if (info != null) {
            info.profileType = profileType;
            info.started = true;
        }
        if (!hasCameraCallback())
            registerCameraCallbacks();
    }

    /**
     * 本地视频停止通知，用于维护内部的本地视频状态.
     *
     * @param streamId 本地视频流标识.
     */
    void onStreamStopped(int streamId) {
        // All three flags are cleared, so a stopped stream is never picked up by recovery.
        StreamInfo s = getStream(streamId);
        if (s != null) {
            s.started = false;
            s.muted = false;
            s.needRestart = false;
        }
        if (!hasStartedStream())  //全部摄像头关闭了才取消监听
            unregisterCameraCallbacks();
    }

    /**
     * 在前台且未在重连时，重新启动需要重启且摄像头可用的本地视频流.
     */
    void recoverLocalVideoState() {
        // Returns without acting in the background or during a reconnect. A stream whose camera is
        // still taken keeps needRestart, and onCameraAvailable retries it once the camera is free.
        PLogger.logDebug2(logTag, "VideoStreamMgr.recoverLocalVideoState, b=" + inBackground + ", f=" + channelReconnecting);
        if (inBackground || channelReconnecting) {
            return;
        }
        for (int i = 0; i < streams.size(); ++i) {
            StreamInfo value = streams.valueAt(i);
            if (value.started && value.needRestart) {
                if (isCameraAvailable(value.deviceName)) {
                    recoverLocalStream(value);
                } else {
                    PLogger.logInfo2(logTag, "VideoStreamMgr.recoverLocalVideoState, camera is still in use, id=" + value.deviceName);
                }
            }
        }
    }

    /**
     * Each native event below is forwarded only when a listener is set. This one maps to
     * onVideoStarted with the same ids.
     */
    @Override
    public void onStreamOpened(long uid, int streamId) {
        if (callback != null) {
            callback.onVideoStarted(uid, streamId);
        }
    }

    /**
     * Forwarded as onVideoStopped.
     */
    @Override
    public void onStreamClosed(long uid, int streamId) {
        if (callback != null) {
            callback.onVideoStopped(uid, streamId);
        }
    }

    /**
     * 清除本地渲染，停止基于native对象的接口调用.
     */
    void clearLocalRenders() {
        // The sink and the frame handler are both cleared, so no later frame reaches the
        // application or starts a snapshot thread.
        for (int i = 0; i < localRenders.size(); ++i) {
            ProxyVideoRender renderer = localRenders.valueAt(i);
            renderer.setSink(null);
            renderer.setFrameHandler(null);
        }
        localRenders.clear();
    }

    /**
     * Forwarded to the listener's onVideoFrameRendered with the same uid and stream id.
     */
    @Override
    public void onStreamStalled(long uid, int streamId) {
        if (callback != null) {
            callback.onVideoFrameRendered(uid, streamId);
        }
    }

    /**
     * 清除远端渲染，停止基于native对象的接口调用.
     */
    void clearRemoteRenders() {
        // Detaches every remote renderer in the same way as clearLocalRenders before emptying the
        // map.
        for (Map.Entry<String, ProxyVideoRender> entry : remoteRenders.entrySet()) {
            ProxyVideoRender renderer = entry.getValue();
            renderer.setSink(null);
            renderer.setFrameHandler(null);
        }
        remoteRenders.clear();
    }

    /**
     * Forwarded as onVideoSizeChanged.
     */
    @Override
    public void onStreamResumed(long uid, int streamId) {
        if (callback != null) {
            callback.onVideoSizeChanged(uid, streamId);
        }
    }

    /**
     * 停止一路本地视频渲染.
     *
     * @param streamId 本地视频流号
     */
    void removeLocalRender(int streamId) {
        // Unknown stream ids are ignored. Detaching the renderer before removal stops frame
        // delivery to the sink and snapshots.
        ProxyVideoRender renderer = localRenders.get(streamId);
        if (renderer != null) {
            renderer.setSink(null);
            renderer.setFrameHandler(null);
            localRenders.remove(streamId);
        }
    }

    /**
     * Forwarded as onVideoMuted, passing isLocal and reason through unchanged.
     */
    @Override
    public void onStreamError(long uid, int streamId, boolean isLocal, String reason) {
        if (callback != null) {
            callback.onVideoMuted(uid, streamId, isLocal, reason);
        }
    }

    /**
     * 停止一路远端视频渲染.
     *
     * @param uid      远端用户标识.
     * @param streamId 远端视频流标识.
     */
    void removeRemoteRender(long uid, int streamId) {
        // Uses the same "uid-streamId" key as getOrCreateRemoteRender.
        String key = uid + "-" + streamId;
        ProxyVideoRender renderer = remoteRenders.get(key);
        if (renderer != null) {
            renderer.setSink(null);
            renderer.setFrameHandler(null);
            remoteRenders.remove(key);
        }
    }

    /**
     * Forwarded as onVideoFirstFrame.
     */
    @Override
    public void onStreamStateChanged(long uid, int streamId) {
        if (callback != null) {
            callback.onVideoFirstFrame(uid, streamId);
        }
    }

    /**
     * 移除本地视频流记录信息.
     *
     * @param streamId 本地视频流号.
     */
    void removeStream(int streamId) {
        // Only the Java record is removed, and the native stream is left as it is.
        streams.remove(streamId);
    }

    @Override
    public String getCameraName(int cameraId) {
        // Reads the capture device currently set for this local stream id from native.
        return getCaptureDevice(nativeHandle, cameraId);
    }

    /**
     * The renderer is created if absent, so this flags it and returns OK even before any preview
     * or video has started.
     */
    public Constants.QResult takeLocalSnapshot(int cameraId) {
        ProxyVideoRender renderer = getOrCreateLocalRender(cameraId);
        if (renderer != null) {
            PLogger.logDebug(logTag, "takeLocalSnapshot: " + cameraId);
            renderer.needsNativeFrame = true;
            return Constants.QResult.OK;
        }
        PLogger.logInfo(logTag, "takeLocalSnapshot: " + cameraId + " failed, not startPreview or startVideo");
        return Constants.QResult.NotFound;
    }

    @Override
    public Constants.QResult setCameraParameter(int cameraId, String deviceName) {
        // Example with old device "A" and new device "B": filters move from A to B before the
        // native switch. On OK the recorded stream also moves filters from its stored
        // captureDevice and updates both names. Finally the filter on A is closed, or on failure
        // the filter on B is closed instead. When either name is empty or both are equal, the
        // pre-move and the close are skipped.
        String oldDevice = getCameraName(cameraId);
        boolean needUpdateFilter = (!oldDevice.isEmpty() && !deviceName.isEmpty() && !deviceName.equals(oldDevice));
        if (needUpdateFilter)
            filterManager.transferFilterParams(oldDevice, deviceName);
        Constants.QResult ret = Constants.QResult.valueOf(setCaptureDevice(nativeHandle, cameraId, deviceName));
        StreamInfo s = getStream(cameraId);
        if (s != null && ret == Constants.QResult.OK) {
            filterManager.transferFilterParams(s.captureDevice, deviceName);
            s.captureDevice = deviceName;
            s.deviceName = RtcVideoStreamMgrImpl.parseDeviceName(deviceName);
        }
        if (needUpdateFilter)
            filterManager.closeFilter(ret == Constants.QResult.OK ? oldDevice : deviceName);

        return ret;
    }

    /**
     * Like takeLocalSnapshot, this creates the remote renderer if needed and always reports OK.
     */
    public Constants.QResult takeRemoteSnapshot(long uid, int streamId) {
        ProxyVideoRender renderer = getOrCreateRemoteRender(uid, streamId);
        if (renderer != null) {
            PLogger.logDebug(logTag, "takeRemoteSnapshot: " + uid + "-" + streamId);
            renderer.needsNativeFrame = true;
            return Constants.QResult.OK;
        }
        PLogger.logInfo(logTag, "takeRemoteSnapshot: " + uid + "-" + streamId + " failed");
        return Constants.QResult.NotFound;
    }

    @Override
    public Constants.QResult startCamera(int cameraId) {
        // Stops the native video, then drops the local renderer and marks the stream stopped
        // whatever the native result. That can also remove the camera and lifecycle listeners.
        Constants.QResult ret = Constants.QResult.valueOf(stopVideo(nativeHandle, cameraId));
        removeLocalRender(cameraId);
        onStreamStopped(cameraId);
        return ret;
    }

    @Override
    public Constants.QResult setVideoRenderer(long uid, int streamId, IVideoRender video) {
        PLogger.logDebug(logTag, "VideoStreamMgr.setRemoteVideoRender, userId=" + uid + ", streamId=" + streamId + ", render=" + video);
        // Always reports OK, because the renderer is created on demand.
        setRemoteRender(uid, streamId, video);
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult stopCamera(int cameraId) {
        // Unmutes in native and clears the recorded mute flag even if the call failed.
        Constants.QResult ret = Constants.QResult.valueOf(unmuteVideo(nativeHandle, cameraId));
        setStreamMuted(cameraId, false);
        return ret;
    }

    @Override
    public Constants.QResult setCameraFocus(int cameraId) {
        // Destroys the native stream and forgets its record regardless of the result.
        Constants.QResult ret = Constants.QResult.valueOf(destroyVideoStream(nativeHandle, cameraId));
        removeStream(cameraId);
        return ret;
    }

    @Override
    public Constants.QResult setVideoStreamProfile(long uid, int streamId, Constants.VideoProfileType profileType) {
        // Off the main thread this only logs and still subscribes, passing the uid-streamId
        // renderer as the sink.
        ProxyVideoRender renderer = getOrCreateRemoteRender(uid, streamId);
        if (renderer != null) {
            if (!ThreadUtils.isMainThread()) {
                PLogger.logInfo(logTag, "VideoStreamMgr.subscribeVideo, not on main thread, userId=" + uid + ", streamId=" + streamId);
            }
        }
        return Constants.QResult.valueOf(subscribeVideo(nativeHandle, uid, streamId, renderer, profileType.getValue()));
    }

    @Override
    public Constants.QResult setCameraOption(int cameraId, Constants.PanoOptionType option, Object data) {
        // Example: FaceBeautify with a SmoothingOptions value goes to filterManager for the
        // stream's captureDevice, while the same option with another data type yields InvalidArgs.
        // An unrecorded stream gives NotExist, and an unlisted option gives NotImplemented.
        StreamInfo s = getStream(cameraId);
        if (s == null)
            return Constants.QResult.NotExist;
        switch (option) {
            case PanoOptionBuiltinTransform:
                if (data instanceof BuiltinTransformOption) {
                    BuiltinTransformOption builtinTrans = (BuiltinTransformOption) data;
                    return filterManager.setBuiltinTransform(builtinTrans, s.captureDevice, true);
                }
                break;
            case VideoQuadTransform:
                if (data instanceof BuiltinOptions) {
                    BuiltinOptions quadTrans = (BuiltinOptions) data;
                    return filterManager.setQuadTransform(quadTrans, s.captureDevice, true);
                }
                break;
            case VideoBrightnessAdjuster:
                if (data instanceof EnhanceOptions) {
                    EnhanceOptions brightness = (EnhanceOptions) data;
                    return filterManager.setBrightness(brightness, s.captureDevice, true);
                }
                break;
            case FaceBeautify:
                if (data instanceof SmoothingOptions) {
                    SmoothingOptions beautify = (SmoothingOptions) data;
                    return filterManager.setFaceBeautify(beautify, s.captureDevice, true);
                }
                break;
            default:
                return Constants.QResult.NotImplemented;
        }
        return Constants.QResult.InvalidArgs;
    }

    @Override
    public Constants.QResult setCameraProfile(int cameraId, Constants.VideoProfileType profileType) {
        // Starts the native video into the local renderer. Only on OK does onStreamStarted record
        // the profile and started flag, registering the listeners on first use.
        ProxyVideoRender renderer = getOrCreateLocalRender(cameraId);
        if (renderer != null) {
            if (!ThreadUtils.isMainThread()) {
                PLogger.logInfo(logTag, "VideoStreamMgr.startVideo, not on main thread");
            }
        }
        Constants.QResult ret = Constants.QResult.valueOf(startVideo(nativeHandle, cameraId, renderer, profileType.getValue()));
        if (ret == Constants.QResult.OK) {
            onStreamStarted(cameraId, profileType);
        }
        return ret;
    }

    @Override
    public Constants.QResult setVideoListener(VideoManager.VideoListener listener) {
        // The listener is stored before this object is registered with native, so forwarded events
        // find it. A null listener makes every forwarding method do nothing.
        callback = listener;
        return Constants.QResult.valueOf(setCallback(nativeHandle, this));
    }

    @Override
    public Constants.QResult takeVideoSnapshot(long userId, int streamId, String imageFile, SnapshotOptions options) {
        // options is dereferenced directly, so it must not be null.
        return Constants.QResult.valueOf(snapshotVideo(nativeHandle, userId, streamId, imageFile,
                options.format.getValue(), options.withTimestamp));
    }

    @Override
    public void onStreamResolutionChanged(long uid, int streamId, int result) {
        // Forwarded as onVideoSubscribed, after converting the native result code through
        // RtcEngineImpl.
        if (callback != null) {
            callback.onVideoSubscribed(uid, streamId, RtcEngineImpl.toMediaSubscribeResult(result));
        }
    }

    @Override
    public int getCameraIndex(String deviceName) {
        // Creates a native stream for the device. A negative id means failure and leaves no
        // record, and the id is returned either way.
        int streamId = createVideoStream(nativeHandle, deviceName);
        if (streamId >= 0) {
            StreamInfo s = new StreamInfo();
            s.streamId = streamId;
            s.captureDevice = deviceName;
            s.deviceName = RtcVideoStreamMgrImpl.parseDeviceName(deviceName);
            streams.put(streamId, s);
        }
        return streamId;
    }

    @Override
    public void onDeviceEvent(int streamId, String deviceName, int state) {
        // Forwarded as onCaptureStateChanged with the capture state converted through
        // RtcEngineImpl.
        if (callback != null) {
            callback.onCaptureStateChanged(streamId, deviceName, RtcEngineImpl.toVideoCaptureState(state));
        }
    }

    @Override
    public Constants.QResult setFrameRate(int cameraId) {
        // Mutes in native and records the mute only on OK. This recorded flag is what
        // recoverLocalStream reapplies after a restart.
        Constants.QResult ret = Constants.QResult.valueOf(muteVideo(nativeHandle, cameraId));
        if (ret == Constants.QResult.OK) {
            setStreamMuted(cameraId, true);
        }
        return ret;
    }

    @Override
    public Constants.QResult bindRemoteVideo(long uid, int streamId) {
        // Unsubscribes in native and removes the uid-streamId renderer even when the call fails.
        Constants.QResult ret = Constants.QResult.valueOf(unsubscribeVideo(nativeHandle, uid, streamId));
        removeRemoteRender(uid, streamId); // 停止时需要移除所属的远端视图
        return ret;
    }

    @Override
    public void onStreamSizeChanged(long uid, int streamId, int profile) {
        // Forwarded as onVideoProfileChanged with the profile converted through RtcEngineImpl.
        if (callback != null) {
            callback.onVideoProfileChanged(uid, streamId, RtcEngineImpl.toVideoProfileType(profile));
        }
    }

    @Override
    public Constants.QResult setCameraRenderer(int cameraId, IVideoRender video) {
        // Always reports OK, because the renderer is created on demand.
        PLogger.logDebug(logTag, "VideoStreamMgr.setLocalVideoRender, streamId=" + cameraId + ", render=" + video);
        setLocalRender(cameraId, video);
        return Constants.QResult.OK;
    }

    @Override
    public void onCaptureStateChanged(int streamId, int result) {
        // Forwarded as onCaptureResult with the raw code mapped to a QResult.
        if (callback != null) {
            callback.onCaptureResult(streamId, Constants.QResult.valueOf(result));
        }
    }

    /**
     * 视频流信息，多流用于多路摄像模式.
     */
    static class StreamInfo {

        /**
         * The key this record is stored under in streams, as returned by createVideoStream.
         */
        int streamId;

        /**
         * 采集设备ID或名称.
         */
        String captureDevice;

        /**
         * 标准设备名称，用于多摄像头管理时查找设备名，判断抢占.
         */
        String deviceName;

        /**
         * Set when start succeeds, and kept true while a stream is stopped for restart, so
         * recovery can find it.
         */
        boolean started;

        /**
         * Recorded mute state that is reapplied after a restart.
         */
        boolean muted;

        /**
         * Set when the camera is reported available in the background. Cleared after a successful
         * restart or on stop.
         */
        boolean needRestart;

        /**
         * Null until the stream starts. Reused as the quality when the stream restarts.
         */
        Constants.VideoProfileType profileType;

        /**
         * Names start empty rather than null, so equals in findStreamByDevice and the filter calls
         * do not fail on a stream that never had a device set.
         */
        StreamInfo() {
            streamId = 0;
            captureDevice = "";
            deviceName = "";
            started = false;
            muted = false;
            needRestart = false;
        }
    }

    /**
     * 启动本地视频流，并输出视频到一个渲染对象.
     *
     * @param cameraId 本地视频流号.
     * @param render   负责渲染的sink对象.
     * @param quality  视频分辨率档位.
     * @return 调用状态代码.
     */
    private native int startVideo(long nativeHandle, int cameraId, VideoSink render, int quality);

    /**
     * 停止本地视频流.
     *
     * @param cameraId 本地视频流号.
     * @return 调用结果.
     */
    private native int stopVideo(long nativeHandle, int cameraId);

    /**
     * 静音本地视频流.
     *
     * @param cameraId 本地视频流号.
     * @return 调用结果.
     */
    private native int muteVideo(long nativeHandle, int cameraId);

    /**
     * 取消本地视频流静音.
     *
     * @param cameraId 本地视频流号.
     * @return 调用结果.
     */
    private native int unmuteVideo(long nativeHandle, int cameraId);

    /**
     * 设置本地视频流的采集设备.
     *
     * @param cameraId   本地视频流号.
     * @param deviceName 采集设备标识.
     * @return 调用结果代码.
     */
    private native int setCaptureDevice(long nativeHandle, int cameraId, String deviceName);

    /**
     * 使用指定的采集设备创建本地视频流.
     *
     * @param deviceName 采集设备标识.
     * @return 本地视频流号，失败时为负数.
     */
    private native int createVideoStream(long nativeHandle, String deviceName);

    /**
     * 销毁本地视频流.
     *
     * @param cameraId 本地视频流号.
     * @return 调用结果代码.
     */
    private native int destroyVideoStream(long nativeHandle, int cameraId);

    /**
     * 订阅远端视频流并使用一个渲染对象输出视频.
     *
     * @param uid      远端用户标识.
     * @param streamId 远端视频流标识.
     * @param render   负责渲染的sink对象.
     * @param type     最大视频分辨率.
     * @return 调用结果状态码.
     */
    private native int subscribeVideo(long nativeHandle, long uid, int streamId,
                                      VideoSink render, int type);

    /**
     * 停止接收远端用户的视频流,
     *
     * @param uid      远端用户标识.
     * @param streamId 远端视频流标识.
     * @return 调用状态码.
     */
    private native int unsubscribeVideo(long nativeHandle, long uid, int streamId);

    /**
     * 将指定用户的视频快照保存到指定位置.
     *
     * @param userId   用户标识.
     * @param streamId 视频流标识.
     * @param path     保存文件完整目录.
     * @param format   图片格式.
     * @return 调用结果.
     */
    private native int snapshotVideo(long nativeHandle, long userId, int streamId, String path,
                                     int format, boolean withTimestamp);

    /**
     * 设置视频流回调对象.
     *
     * @param listener 视频流回调对象.
     * @return 调用结果代码.
     */
    private native int setCallback(long nativeHandle, RtcVideoStreamMgrCallback listener);

    /**
     * 获取本地视频流的采集设备名称.
     *
     * @param cameraId 本地视频流号.
     * @return 采集设备名称.
     */
    private native String getCaptureDevice(long nativeHandle, int cameraId);
}
