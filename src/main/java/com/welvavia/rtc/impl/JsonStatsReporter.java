/*
 * Receives statistics reports from native code as JSON text, parses them, and picks a branch from
 * the "metrics" field. Each branch fills one rtc.stats object and passes it to a matching
 * MediaEventListener method. Integer codec ids are mapped through toAudioCodec and toVideoCodec.
 * Malformed JSON, or a missing or mistyped field, is logged and that report is dropped. Reports
 * are parsed even with no observer, but are then discarded.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.Constants.AudioCodecType;
import com.welvavia.rtc.api.Constants.VideoCodecType;
import com.welvavia.rtc.api.MediaEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import label.CalledFromNative;
import label.Label;

import rtc.stats.AudioRecvStats;
import rtc.stats.AudioSendStats;
import rtc.stats.ByteCounters;
import rtc.stats.StreamCounters;
import rtc.stats.VideoRecvStats;
import rtc.stats.VideoSendStats;

import video.pano.rtc.impl.PLogger;

public class JsonStatsReporter implements RtcJsonStatsObserver {
    /**
     * Set through setObserver; while it is null, parsed reports are thrown away.
     */
    private MediaEventListener observer;
    private static final String TAG = "[pano]";

    JsonStatsReporter() {

    }

    @Label
    @CalledFromNative
    @Override
    public void onStatsJson(String json) {
        // Malformed JSON is logged here, so no JSONException propagates back to the native caller.
        try {
            JSONObject jsonObject = new JSONObject(json);
            dispatchMetric(jsonObject);
        } catch (JSONException e) {
            PLogger.logError(TAG, "onJsonStatsReport, JSON error: " + e.getMessage());
        }
    }

    private void dispatchMetric(JSONObject jsonObj) {
        // The field is read once, so a single report goes to one observer even if setObserver runs
        // during dispatch.
        MediaEventListener ob = observer;
        if (ob == null) {
            return;
        }
        try {
            // A missing "metrics" key throws JSONException, which is logged below. A metrics value
            // with no matching case is silently ignored.
            switch (jsonObj.getString("metrics")) {
                case "sys":
                    // System metrics reuse StreamCounters: cpu and mem fill width and height, and
                    // phys and wset fill frameCount and byteCount.
                    StreamCounters sys = new StreamCounters();
                    sys.width = jsonObj.getInt("cpu");
                    sys.height = jsonObj.getInt("mem");
                    sys.frameCount = jsonObj.getLong("phys");
                    sys.byteCount = jsonObj.getLong("wset");
                    ob.onRenderFrame(sys);
                    break;
                case "vbwe":
                    // Bandwidth-estimate fields bw, encbr, txbr and rtxbr map in order onto the
                    // four byte/packet counters.
                    ByteCounters counters = new ByteCounters();
                    counters.sentBytes = jsonObj.getLong("bw");
                    counters.receivedBytes = jsonObj.getLong("encbr");
                    counters.sentPackets = jsonObj.getLong("txbr");
                    counters.receivedPackets = jsonObj.getLong("rtxbr");
                    ob.onStatistics(counters);
                    break;
                case "vrx":
                    VideoSendStats vss = new VideoSendStats();
                    // userId arrives as a string and is parsed to long. A non-numeric value throws
                    // NumberFormatException, which the JSONException handler does not catch.
                    vss.timestampMs = Long.parseLong(jsonObj.getString("userId"));
                    vss.width = jsonObj.getInt("streamId");
                    vss.bytesSent = jsonObj.getLong("bytes");
                    vss.packetsSent = jsonObj.getLong("br");
                    vss.packetsLost = jsonObj.getLong("losscnt");
                    vss.rtt = (float) jsonObj.getDouble("loss");
                    vss.height = jsonObj.getInt("pli");
                    vss.frameRate = jsonObj.getInt("w");
                    vss.bitrate = jsonObj.getInt("h");
                    vss.qp = jsonObj.getInt("fps");
                    vss.codec = toVideoCodec(jsonObj.getInt("codec"));
                    ob.onAudioEvent(vss);
                    break;
                case "srx":
                    // Same field mapping as vrx minus streamId, delivered to onStreamStats instead
                    // of onAudioEvent.
                    VideoSendStats vs = new VideoSendStats();
                    vs.timestampMs = Long.parseLong(jsonObj.getString("userId"));
                    vs.bytesSent = jsonObj.getLong("bytes");
                    vs.packetsSent = jsonObj.getLong("br");
                    vs.packetsLost = jsonObj.getLong("losscnt");
                    vs.rtt = (float) jsonObj.getDouble("loss");
                    vs.height = jsonObj.getInt("pli");
                    vs.frameRate = jsonObj.getInt("w");
                    vs.bitrate = jsonObj.getInt("h");
                    vs.qp = jsonObj.getInt("fps");
                    vs.codec = toVideoCodec(jsonObj.getInt("codec"));
                    ob.onStreamStats(vs);
                    break;
                case "arx":
                    AudioSendStats ass = new AudioSendStats();
                    ass.timestampMs = Long.parseLong(jsonObj.getString("userId"));
                    ass.bytesSent = jsonObj.getLong("bytes");
                    ass.packetsSent = jsonObj.getLong("br");
                    ass.packetsLost = jsonObj.getLong("losscnt");
                    ass.rtt = (float) jsonObj.getDouble("loss");
                    // level and stutter are narrowed to short, so values above 32767 wrap; for
                    // example, 40000 becomes -25536.
                    ass.channelCount = (short) jsonObj.getInt("level");
                    ass.sampleRate = (short) jsonObj.getInt("stutter");
                    ass.codec = toAudioCodec(jsonObj.getInt("codec"));
                    ass.bitrate = jsonObj.getInt("jbDelay");
                    ob.onPlayerState(ass);
                    break;
                case "vtx":
                    // This branch reads no userId; the values fill a VideoRecvStats, which is
                    // handed to onCaptureFrame.
                    VideoRecvStats vrs = new VideoRecvStats();
                    vrs.width = jsonObj.getInt("streamId");
                    vrs.timestampMs = jsonObj.getLong("bytes");
                    vrs.bytesReceived = jsonObj.getLong("br");
                    vrs.packetsReceived = jsonObj.getLong("losscnt");
                    vrs.jitter = (float) jsonObj.getDouble("loss");
                    vrs.fps = jsonObj.getInt("rtt");
                    vrs.height = jsonObj.getInt("pli");
                    vrs.decodeTimeMs = jsonObj.getInt("w");
                    vrs.bitrate = jsonObj.getInt("h");
                    vrs.qp = jsonObj.getInt("fps");
                    vrs.codec = toVideoCodec(jsonObj.getInt("codec"));
                    ob.onCaptureFrame(vrs);
                    break;
                case "stx":
                    // Same mapping as vtx minus streamId, delivered to onVideoStatus.
                    VideoRecvStats vtxs = new VideoRecvStats();
                    vtxs.timestampMs = jsonObj.getLong("bytes");
                    vtxs.bytesReceived = jsonObj.getLong("br");
                    vtxs.packetsReceived = jsonObj.getLong("losscnt");
                    vtxs.jitter = (float) jsonObj.getDouble("loss");
                    vtxs.fps = jsonObj.getInt("rtt");
                    vtxs.height = jsonObj.getInt("pli");
                    vtxs.decodeTimeMs = jsonObj.getInt("w");
                    vtxs.bitrate = jsonObj.getInt("h");
                    vtxs.qp = jsonObj.getInt("fps");
                    vtxs.codec = toVideoCodec(jsonObj.getInt("codec"));
                    ob.onVideoStatus(vtxs);
                    break;
                case "atx":
                    AudioRecvStats atx = new AudioRecvStats();
                    atx.timestampMs = jsonObj.getLong("bytes");
                    atx.bytesReceived = jsonObj.getLong("br");
                    atx.packetsReceived = jsonObj.getLong("losscnt");
                    atx.jitter = (float) jsonObj.getDouble("loss");
                    atx.delayMs = jsonObj.getInt("rtt");
                    atx.channelCount = (short) jsonObj.getInt("level");
                    // org.json getBoolean accepts a JSON boolean or the strings "true"/"false";
                    // anything else throws and drops the report.
                    atx.concealed = jsonObj.getBoolean("active");
                    atx.codec = toAudioCodec(jsonObj.getInt("codec"));
                    ob.onVideoEvent(atx);
                    break;
            }
        } catch (JSONException e) {
            PLogger.logError(TAG, "processJsonStats, JSON error: " + e.getMessage());
        }
    }

    /**
     * Passing null stops dispatch; the next report checks the new value.
     */
    void setObserver(MediaEventListener mediaEventListener) {
        this.observer = mediaEventListener;
    }

    /**
     * Native ids 1 to 5 select a codec; 0 and any other value, for example 7, give Unknown.
     */
    public AudioCodecType toAudioCodec(int codec) {
        switch (codec) {
            case 1:
                return Constants.AudioCodecType.G711;
            case 2:
                return Constants.AudioCodecType.G722;
            case 3:
                return Constants.AudioCodecType.ILBC;
            case 4:
                return Constants.AudioCodecType.ISAC;
            case 5:
                return Constants.AudioCodecType.OPUS;
            case 0:
            default:
                return AudioCodecType.Unknown;
        }
    }

    /**
     * Only 1 and 2 are recognised; every other id maps to Unknown.
     */
    public VideoCodecType toVideoCodec(int codec) {
        switch (codec) {
            case 1:
                return Constants.VideoCodecType.H264;
            case 2:
                return VideoCodecType.AV1X;
            case 0:
            default:
                return Constants.VideoCodecType.Unknown;
        }
    }

    /**
     * No resources are held, so there is nothing to free.
     */
    public void release() {

    }
}
