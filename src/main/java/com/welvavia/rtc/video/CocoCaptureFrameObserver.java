/*
 * Takes captured video frames and, for frames whose buffer is a t2, runs GPU filter passes and an
 * optional external VideoProcessor on a private HandlerThread. onFrame starts that thread on first
 * use, copies I420 pixels when the external filter asks for them, then calls dispatchTexture and
 * dispatchFrame in that order. processTexture picks one chain by flag priority: texture filter
 * with optional transform, transform alone, or brightness. processFrame feeds the external filter
 * afterwards. Setters change fields from the caller's thread and post filter updates to the
 * handler. The transform setters rebuild transformMatrix, which the transform passes read on every
 * frame. release tears everything down on the GL thread.
 */
package com.welvavia.rtc.video;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.VideoProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import observer.VideoFrameObserver;

import rtc.capture.TransformParams;
import rtc.capture.FlipParams;

import video.pano.RendererCommon;
import video.pano.VideoFrame;
import video.pano.YuvHelper;
import video.pano.android.gpuimage.util.b_2;
import video.pano.k0;
import video.pano.rtc.base.thread.ThreadUtils;
import video.pano.rtc.impl.PLogger;
import video.pano.rtc.video.BrightnessFilter;
import video.pano.rtc.video.TransformFilter;
import video.pano.rtc.video.TextureFilter;
import video.pano.t2;
import video.pano.u2;

public class CocoCaptureFrameObserver implements VideoFrameObserver {
    private static final String TAG = "CocoCaptureFrameObserver";
    /**
     * Created lazily in onFrame and cleared in release; setters only post to handler while it is
     * non-null.
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Built on the handler thread by the first processed frame and released in releaseOnGlThread;
     * all filters below are created and used only while it exists.
     */
    private k0 glCore = null;
    private k0.a_2 glContextProvider;
    /**
     * Guards the external-filter fields and faceBeautifyEnabled, so the OES conflict checks and
     * onFrame's dispatch see a consistent pair.
     */
    private final Object lock = new Object();
    /**
     * Set by setFaceBeautify and setExternalFilter; the next processed frame calls glCore.q() once
     * more and clears it.
     */
    private boolean needsRefresh = false;
    private BrightnessFilter brightnessFilter;
    private boolean faceBeautifyEnabled = false;
    private float beautifyStrength = 0.5f;
    private VideoProcessor externalFilter = null;
    /**
     * With Texture2D, non-RGB frames are converted by frameTransformFilter before the external
     * filter; with TextureOES, setFaceBeautify refuses to enable.
     */
    private Constants.TextureType textureType = Constants.TextureType.Texture2D;
    private boolean externalNeedsCopy = false;
    /**
     * Reused across frames while its limit matches the computed I420 size, and reallocated
     * otherwise.
     */
    private ByteBuffer yuvBuffer = null;
    private TextureFilter textureFilter;
    /**
     * oesTransformFilter reads the raw frame texture, transformFilter reads the texture filter's
     * output, and frameTransformFilter feeds the external filter.
     */
    private TransformFilter oesTransformFilter;
    private TransformFilter transformFilter;
    private TransformFilter frameTransformFilter;
    /**
     * These flags are read on every frame; useTextureFilter wins over useTransform, which wins
     * over useBrightness.
     */
    private boolean useTextureFilter = false;
    private boolean useTransform = false;
    private boolean useBrightness = false;
    /**
     * Kept in [-1, 1] by setBrightness.
     */
    private float brightness = 0;
    /**
     * Holds 1 minus the value given to setSharpness once that setter has run.
     */
    private float sharpness = 8.0f;
    /**
     * Accumulated by setTransformDelta, replaced by setTransformParams and reset by
     * setTransformEnabled(false).
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotateX = 0;
    private float rotateY = 0;
    private float rotateZ = 0;
    private float translateY = 0;
    private float translateX = 0;
    /**
     * Read by both transform passes on every frame. It is written by the transform setters and
     * also, once, by processFrame when frameTransformFilter is first built.
     */
    private float[] transformMatrix = new float[16];
    /**
     * Output of computeHomography; it reaches transformMatrix only through setTransform and
     * setFlipParams while useTransform is true.
     */
    private float[] filterMatrix = new float[16];
    private boolean mirrored = false;
    /**
     * Corner 0 starts at (1,0), 1 at (0,0), 2 at (1,1) and 3 at (0,1); setTransform and
     * setTransformEnabled(false) restore these values.
     */
    private float quadX0 = 1.0f, quadY0 = 0.0f;
    private float quadX1 = 0.0f, quadY1 = 0.0f;
    private float quadX2 = 1.0f, quadY2 = 1.0f;
    private float quadX3 = 0.0f, quadY3 = 1.0f;
    /**
     * Read by computeHomography as p1x, p1y, p6x, p6y.
     */
    private float[] quadPoints = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
    /**
     * True after setTransform or setFlipParams and false after setTransformParams or
     * setTransformDelta. It picks flippedTexBuffer over vertexBuffer on each frame, but reaches M
     * and L only when a transform filter is created.
     */
    private boolean flipTexture = false;
    /**
     * Overwritten with each frame's o() in onFrame; updateQuad branches on it.
     */
    private int rotation = 270;


    // Builds a perspective matrix from the reference rectangle and the four corner points.
    private void computeHomography(float[] out, float[] p1, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y, float p5x,
            float p5y) {
        // With the default quad (p2=(1,0), p3=(1,1), p4=(0,0), p5=(0,1)) and quadPoints 0,0,1,1,
        // the terms reduce to out0=1, out5=-1, out13=1 and denominator=1. The matrix then maps
        // (x,y) to (x, 1-y).
        float p1x = p1[0];
        float p1y = p1[1];
        float p6x = p1[2];
        float p6y = p1[3];
        // Corner differences are shared by several cofactor terms below.
        float dx32 = p3x - p2x;
        float dx43 = p4x - p3x;
        float dx54 = p5x - p4x;
        float dx42 = p4x - p2x;
        float dx53 = p5x - p3x;
        float term1 = p3y * p4y * (p2x - p5x);
        float term2 = p2y * p5y * dx43;
        float sum1 = term1 + p3y * p5y * dx42 - term2 + p2y * p4y * dx53;
        float out0 = -p6y * sum1;
        float sum2 = term1 + p4y * p5y * dx32 + term2 + p2y * p3y * dx54;
        float out4 = p6x * sum2;
        float p6yP1x = p6y * p1x;
        float p4yDx53 = p4y * dx53;
        float p3yDx54 = p3y * dx54;
        float p6xP1y = p6x * p1y;
        float out12 = sum1 * p6yP1x - p6y * p6x * p2y * (p5y * dx43 - p4yDx53 + p3yDx54) - sum2 * p6xP1y;
        float term3 = p3y * p2x * dx54;
        float p2yP3x = p2y * p3x;
        float p4yP2x = p4y * p2x;
        float p4yP3x = p4y * p3x;
        float out1 = (-p5y * dx32 * p4x + term3 - p2yP3x * dx54 - p4yP2x * p5x + p4yP3x * p5x) * p6y;
        float p5yP3x = p5y * p3x;
        float p3yDx42 = p3y * dx42;
        float out5 = (p5yP3x * dx42 - p4yP2x * dx53 - p3yDx42 * p5x + p2y * p4x * dx53) * p6x;
        float p5yDx32 = p5y * dx32;
        float out13 = -((p5y * (p1y * p3x * dx42 + p6y * p2x * dx43) - (p6y + p1y) * p4y * p2x * dx53
                + p6y * p3y * p2x * dx54 + p3y * p1y * (p2x - p4x) * p5x + p1y * p2y * p4x * (-p3x + p5x)) * p6x
                - p6yP1x * (p5yDx32 * p4x - term3 + (p2x - p3x) * p4y * p5x + p2yP3x * (-p4x + p5x)));
        float p4yDx32 = p4y * dx32;
        float out3 = (p4yDx32 - p5yDx32 + (-p2y + p3y) * dx54) * p6y;
        float dx42P5y = dx42 * p5y;
        float out7 = (-p3y * dx42 + dx42P5y + (p2y - p4y) * dx53) * p6x;
        // This is the common divisor of every nonzero entry; it becomes zero when the corners are
        // degenerate, for example when three of them are collinear.
        float denominator = p6xP1y * (p3yDx42 - dx42P5y - p2y * dx53 + p4yDx53) + p6y
                * (p1x * (-p4yDx32 + p5yDx32 + p2y * dx54 - p3yDx54) + p6x * (-p4yP3x + p5yP3x + p3y * p4x - p4x * p5y - p3y * p5x + p4y * p5x));
        // Holds the divisor at a magnitude of at least 0.0001 with its sign kept, so entries grow
        // large but stay finite. An exact 0 takes the negative branch and becomes -0.0001.
        if (Math.abs(denominator) < 0.0001f) {
            denominator = (denominator > 0.0f ? 1.0f : -1.0f) * 0.0001f;
        }
        // Entries follow android.opengl.Matrix's column-major layout. Indices 12 and 13 carry the
        // x and y offsets, indices 3 and 7 feed x and y into w for the perspective divide, and z
        // passes through unchanged.
        out[0] = (out0 / denominator);
        out[1] = (out1 / denominator);
        out[2] = 0.0f;
        out[3] = (out3 / denominator);
        out[4] = (out4 / denominator);
        out[5] = (out5 / denominator);
        out[6] = 0.0f;
        out[7] = (out7 / denominator);
        out[8] = 0.0f;
        out[9] = 0.0f;
        out[10] = 1.0f;
        out[11] = 0.0f;
        out[12] = (out12 / denominator);
        out[13] = (out13 / denominator);
        out[14] = 0.0f;
        out[15] = 1.0f;

    }

    /**
     * Builds the three attribute buffers in direct, native-order memory, which GLES reads from the
     * Java side. Each is rewound to 0 after the put so reads start at the first coordinate.
     */
    public CocoCaptureFrameObserver(k0.a_2 glContextProvider) {
        this.glContextProvider = glContextProvider;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
        byteBuffer.order (ByteOrder.nativeOrder ());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        ((Buffer) this.vertexBuffer.put(VERTEX_COORDS)).position(0);
        byteBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.flippedTexBuffer = byteBuffer.asFloatBuffer();
        ((Buffer)this.flippedTexBuffer.put(TEXTURE_COORDS)).position(0);
        byteBuffer = ByteBuffer.allocateDirect(b_2.a_5.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.textureBuffer = byteBuffer.asFloatBuffer();
        ((Buffer)this.textureBuffer.put(b_2.a_5)).position(0);
        // Identity until a setter or processFrame writes them, so an enabled transform pass starts
        // as a pass-through.
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.setIdentityM(filterMatrix, 0);
    }

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer flippedTexBuffer;
    private final FloatBuffer textureBuffer;

    /**
     * Four (x,y) corners of the -1..1 square. TEXTURE_COORDS holds the same corners in 0..1, in
     * the same order.
     */
    public static final float[] VERTEX_COORDS = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] TEXTURE_COORDS = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Each loader returns a String from native code that goes straight into a filter constructor;
     * the int argument picks pass 1 or 2 of BrightnessFilter.
     */
    private native String LoadVertexShader();

    private native String LoadFragmentShader();

    private native String LoadExtBrightnessOesFragmentShader(int pass);

    private native String LoadExtBrightnessVertexShader(int pass);


    private native String LoadTransformVertexShader();

    private native String LoadTransformFragmentShader();

    private native String LoadTransformOesFragmentShader();


    /**
     * Adds the offsets to the current corners instead of replacing them, so repeated calls
     * accumulate. Rotation and mirrored decide which corner each offset reaches and with what
     * sign. At 0 and 180 x and y are swapped; at 90 and 270 they are not. For example, at rotation
     * 270 without mirroring, topLeftX=0.1 moves quadX3 from 0 to 0.1. Any other rotation value
     * leaves the quad unchanged.
     */
    private void updateQuad(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {
        switch (rotation) {
            case 0:
                if(!mirrored) {
                    quadY1+=(topLeftX);
                    quadX1+=(topLeftY);
                    quadY3+=(topRightX);
                    quadX3+=(topRightY);
                    quadY2+=(bottomRightX);
                    quadX2+=(bottomRightY);
                    quadY0+=(bottomLeftX);
                    quadX0+=(bottomLeftY);
                } else {
                    quadY3 -= (topLeftX);
                    quadX3+=(topLeftY);
                    quadY1-=(topRightX);
                    quadX1+=(topRightY);
                    quadY0-=(bottomRightX);
                    quadX0+=(bottomRightY);
                    quadY2-=(bottomLeftX);
                    quadX2+=(bottomLeftY);

                }
                break;
            case 90:
                if(!mirrored) {
                    quadX0-=(topLeftX);
                    quadY0+=(topLeftY);
                    quadX1-=(topRightX);
                    quadY1+=(topRightY);
                    quadX2-=(bottomLeftX);
                    quadY2+=(bottomLeftY);
                    quadX3-=(bottomRightX);
                    quadY3+=(bottomRightY);
                } else {
                    quadX1+=(topLeftX);
                    quadY1+=(topLeftY);
                    quadX0+=(topRightX);
                    quadY0+=(topRightY);
                    quadX3+=(bottomLeftX);
                    quadY3+=(bottomLeftY);
                    quadX2+=(bottomRightX);
                    quadY2+=(bottomRightY);
                }
                break;
            case 180:
                if(!mirrored) {
                    quadY2-=(topLeftX);
                    quadX2-=(topLeftY);
                    quadY0-=(topRightX);
                    quadX0-=(topRightY);
                    quadY1-=(bottomRightX);
                    quadX1-=(bottomRightY);
                    quadY3-=(bottomLeftX);
                    quadX3-=(bottomLeftY);
                } else {
                    quadY0+=(topLeftX);
                    quadX0-=(topLeftY);
                    quadY2+=(topRightX);
                    quadX2-=(topRightY);
                    quadY3+=(bottomRightX);
                    quadX3-=(bottomRightY);
                    quadY1+=(bottomLeftX);
                    quadX1-=(bottomLeftY);
                }
                break;
            case 270:
                if (mirrored) {
                    quadX2-=(topLeftX);
                    quadY2-=(topLeftY);
                    quadX3-=(topRightX);
                    quadY3-=(topRightY);
                    quadX1-=(bottomRightX);
                    quadY1-=(bottomRightY);
                    quadX0-=(bottomLeftX);
                    quadY0-=(bottomLeftY);
                } else {
                    quadX3+=(topLeftX);
                    quadY3-=(topLeftY);
                    quadX2+=(topRightX);
                    quadY2-=(topRightY);
                    quadX0+=(bottomRightX);
                    quadY0-=(bottomRightY);
                    quadX1+=(bottomLeftX);
                    quadY1-=(bottomLeftY);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The external filter is checked when the frame arrives; the lambda captures this frame's
     * rotation and I420 copy.
     */
    private void dispatchFrame(final t2 outputFrame, final int rotation, final byte[] yuvData) {
        if (this.externalFilter == null) {
            return;
        }
        u2.g(this.handler, () -> {
            this.processFrame(outputFrame, rotation, yuvData);
        });
    }

    /**
     * Internal passes run only while face beautify is enabled, whatever the individual filter
     * flags say.
     */
    private void dispatchTexture(final t2 outputFrame) {
        if (!this.faceBeautifyEnabled) {
            return;
        }
        u2.g(this.handler, () -> {
            this.processTexture(outputFrame);
        });
    }

    private void processFrame(t2 buffer, int rotation, byte[] yuv) {
        // The first call on the handler thread creates glCore through k0.k, then calls t and q;
        // later frames reuse it.
        if (this.glCore == null) {
            this.glCore = k0.k(this.glContextProvider, k0.f);
            this.glCore.t();
            this.glCore.q();
        }

        if (this.needsRefresh) {
            this.glCore.q();
            this.needsRefresh = false;
        }

        // Only in Texture2D mode are non-RGB textures converted before the external filter; in OES
        // mode it receives the frame texture as it is.
        if (buffer.getType() != VideoFrame.TextureBuffer.Type.RGB && this.textureType == Constants.TextureType.Texture2D) {
            // Built once, using the size of the first such frame; later frames only call r with
            // their current size.
            if(frameTransformFilter == null) {
                frameTransformFilter = new TransformFilter(LoadTransformVertexShader(), LoadTransformOesFragmentShader());
                frameTransformFilter.p();
                frameTransformFilter.M(false);
                frameTransformFilter.L(false);
                frameTransformFilter.H(buffer.getWidth(), buffer.getHeight());
                // A 180° rotation about X times identity is written into the shared
                // transformMatrix, so the transform passes read it until a transform setter
                // replaces it.
                float[] rotationMatrix = new float[16];
                Matrix.setIdentityM(rotationMatrix, 0);
                Matrix.rotateM(rotationMatrix, 0, 180.0f, 1.0f, 0.0f, 0.0f);
                float[] matrix = new float[16];
                Matrix.setIdentityM(matrix, 0);
                Matrix.multiplyMM(this.transformMatrix, 0, rotationMatrix, 0, matrix, 0);
                frameTransformFilter.N(this.transformMatrix);
            }
            frameTransformFilter.r(buffer.getWidth(), buffer.getHeight());
            int result = frameTransformFilter.K(buffer.g(), this.vertexBuffer, this.textureBuffer);
            buffer.r(result);
            buffer.s(VideoFrame.TextureBuffer.Type.RGB);
        }

        // A return of -1, or the same texture id, leaves the buffer's texture untouched.
        int resultTexture = this.externalFilter.processVideoFrame(buffer.g(), buffer.getWidth(), buffer.getHeight(), rotation, yuv);
        // Blocks until all queued GL commands complete, so the external filter's output is
        // finished before the buffer moves on.
        GLES20.glFinish();

        if (resultTexture != -1 && resultTexture != buffer.g()) {
            buffer.r(resultTexture);
            buffer.s(VideoFrame.TextureBuffer.Type.RGB);
        }
    }

    /**
     * Uses the same lazy glCore setup as processFrame, since either may run first on the handler
     * thread.
     */
    private void processTexture(t2 buffer) {
        if (glCore == null) {
            glCore = k0.k(glContextProvider, k0.f);
            glCore.t();
            glCore.q();
        }
        if (needsRefresh) {
            glCore.q();
            needsRefresh = false;
        }

        // When no flag is set the buffer passes through unchanged, but glCore.d() is still called
        // at the end.
        if (useTextureFilter) {
            if (textureFilter == null) {
                // Created once; beautifyStrength is applied here and afterwards only through
                // applyBeautifyStrength.
                textureFilter = new TextureFilter(LoadVertexShader(), LoadFragmentShader(), true);
                textureFilter.p();

                textureFilter.I(beautifyStrength);

            }

            textureFilter.H(buffer.getWidth(), buffer.getHeight());

            // The buffer's own texture matrix is converted through RendererCommon.b each frame, so
            // per-frame orientation is followed.
            float[] transformMatrix2 = RendererCommon.b(new android.graphics.Matrix(buffer.h()));
            textureFilter.E(buffer.getWidth(), buffer.getHeight());
            textureFilter.K(transformMatrix2);
            int result = this.textureFilter.G(buffer.g(), vertexBuffer, textureBuffer);
            // This pass takes the texture filter's output, so it uses the non-OES fragment shader
            // and J instead of K.
            if(useTransform) {
                if (transformFilter == null) {
                    transformFilter = new TransformFilter(LoadTransformVertexShader(), LoadTransformFragmentShader());
                    transformFilter.p();
                    // flipTexture reaches M and L only here, at creation; later flips change only
                    // the vertex buffer chosen below.
                    transformFilter.M(flipTexture);
                    transformFilter.L(flipTexture);
                    transformFilter.H(buffer.getWidth(), buffer.getHeight());
                    transformFilter.r(buffer.getWidth(), buffer.getHeight());
                }

                transformFilter.N(transformMatrix);
                result = this.transformFilter.J(result, flipTexture ? flippedTexBuffer : vertexBuffer, textureBuffer);
                transformFilter.r(buffer.getWidth(), buffer.getHeight());
            }
            buffer.r(result);
            buffer.s(VideoFrame.TextureBuffer.Type.RGB);
        } else if (useTransform) {
            // This pass reads the frame's own texture, so it uses the OES fragment shader.
            if (oesTransformFilter == null) {
                oesTransformFilter = new TransformFilter(LoadTransformVertexShader(), LoadTransformOesFragmentShader());
                oesTransformFilter.p();
                oesTransformFilter.M(flipTexture);
                oesTransformFilter.L(flipTexture);
                oesTransformFilter.H(buffer.getWidth(), buffer.getHeight());

                oesTransformFilter.r(buffer.getWidth(), buffer.getHeight());
            }

            oesTransformFilter.N(transformMatrix);
            int resultTexture = oesTransformFilter.K(buffer.g(), flipTexture ? flippedTexBuffer : vertexBuffer, textureBuffer);
            oesTransformFilter.r(buffer.getWidth(), buffer.getHeight());
            buffer.r(resultTexture);
            buffer.s(VideoFrame.TextureBuffer.Type.RGB);
        } else if (useBrightness) {
            if (brightnessFilter == null) {
                // Two-pass shaders; brightness and sharpness are set at creation and later updated
                // through applyBrightness and applySharpness.
                brightnessFilter = new BrightnessFilter(LoadExtBrightnessVertexShader(1), LoadExtBrightnessOesFragmentShader(1), LoadExtBrightnessVertexShader(2), LoadExtBrightnessOesFragmentShader(2), true);
                brightnessFilter.d();

                brightnessFilter.f(brightness);
                brightnessFilter.g(sharpness);
            }

            float[] transformMatrix = RendererCommon.b(new android.graphics.Matrix(buffer.h()));
            brightnessFilter.b(buffer.getWidth(), buffer.getHeight());
            brightnessFilter.h(transformMatrix);
            brightnessFilter.e(buffer.getWidth(), buffer.getHeight());

            int resultTexture = brightnessFilter.c(buffer.g(), vertexBuffer, textureBuffer);
            buffer.r(resultTexture);
            buffer.s(VideoFrame.TextureBuffer.Type.RGB);

        }

        glCore.d();
    }


    @Override
    public synchronized boolean onFrame(VideoFrame frame) {
        // Starts the filter thread on the first frame, or on the first frame after release.
        if (handler == null) {
            handlerThread = new HandlerThread("VideoFrameFilterThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        VideoFrame.Buffer buffer = frame.l();
        // Stored for updateQuad, so quad offsets follow the orientation of the latest frame.
        rotation = frame.o();

        // Frames whose buffer is not a t2 are returned without processing.
        if (buffer instanceof t2) {
            byte[] yuvData = null;
            synchronized (lock) {
                if (externalFilter != null && externalNeedsCopy) {
                    VideoFrame.a_2 i420Buffer = buffer.f();
                    // Chroma planes round up. 640x480 gives 307200 + 2*240*320 = 460800 bytes;
                    // 641x481 gives 308321 + 2*241*321 = 463043.
                    int chromaWidth = (i420Buffer.getWidth() + 1) / 2;
                    int totalSize = i420Buffer.getWidth() * i420Buffer.getHeight() + 2 * ((i420Buffer.getHeight() + 1) / 2) * chromaWidth;
                    if (this.yuvBuffer == null || this.yuvBuffer.limit() != totalSize) {
                        this.yuvBuffer = ByteBuffer.allocateDirect(totalSize);
                    }
                    YuvHelper.a(i420Buffer.d(), i420Buffer.k(), i420Buffer.b(), i420Buffer.i(), i420Buffer.e(), i420Buffer.j(), this.yuvBuffer, i420Buffer.getWidth(), i420Buffer.getHeight());
                    yuvData = this.yuvBuffer.array();
                    // The I420 view is released once its planes are copied; only yuvBuffer's
                    // contents go to the external filter.
                    i420Buffer.release();
                }

                // dispatchTexture is called before dispatchFrame, so the internal pass is handed
                // off ahead of the external one.
                dispatchTexture((t2) buffer);
                dispatchFrame((t2) buffer, frame.o(), yuvData);
            }
        }

        // Always returns true, including for frames that were not processed.
        return true;
    }

    /**
     * Enabling is refused with InvalidState while the external filter uses OES textures, and the
     * state stays unchanged. Disabling is always accepted.
     */
    public Constants.QResult setFaceBeautify(boolean enabled) {
        synchronized (lock) {
            if (enabled && externalFilter != null && textureType == Constants.TextureType.TextureOES) {
                PLogger.logError(TAG, "Face beautify open failed. The external video filter is using OES texture");
                return Constants.QResult.InvalidState;
            }

            this.faceBeautifyEnabled = enabled;
            needsRefresh = true;
            return Constants.QResult.OK;

        }
    }

    /**
     * Runs on the filter thread, where the filters and glCore were created. Filters are freed
     * before glCore, and the thread is quit last.
     */
    private void releaseOnGlThread() {
        if (textureFilter != null) {
            textureFilter.b();
            textureFilter = null;
        }

        // The transform filters' GL objects go with the GL core released below; clearing them makes
        // the next thread build new ones.
        transformFilter = null;
        oesTransformFilter = null;
        frameTransformFilter = null;

        if (externalFilter != null) {
            PLogger.e(TAG, "Releasing external filter on OpenGL thread...");
            externalFilter.release();
            externalFilter = null;
        }

        if (brightnessFilter != null) {
            brightnessFilter.a();
            brightnessFilter = null;
        }

        if (glCore != null) {
            glCore.release();
            glCore = null;
        }
        // Quitting the looper lets this runnable finish but drops any messages still queued behind
        // it.
        handlerThread.quit();
    }

    public synchronized void release() {
        if (handler != null) {
            // GL objects are freed on the thread that created them. This waits for that, and
            // onFrame shares this lock, so no frame starts a new thread before the old one is done.
            // Clearing handler stops later setters from posting to it.
            ThreadUtils.runOnHandler(handler, this::releaseOnGlThread);
            handler = null;
        }
    }


    private void applyBeautifyStrength() {
        if (textureFilter != null) {
            textureFilter.I(beautifyStrength);
        }
    }

    /**
     * Clamps to [0,1], so 1.7 becomes 1.0 and -0.2 becomes 0. The filter is updated on the GL
     * thread; without a handler the value is only applied when the texture filter is created.
     */
    public void setBeautifyStrength(float strength) {
        if (strength > 1.0f) {
            strength = 1.0f;
        } else if (strength < 0.0) {
            strength = 0.0f;
        }

        beautifyStrength = strength;
        if (handler != null) {
            handler.post(this::applyBeautifyStrength);
        }
    }


    private void applyBrightness() {
        if (brightnessFilter != null) {
            brightnessFilter.f(brightness);
        }
    }


    /**
     * Clamps to [-1,1] and applies the value on the GL thread the same way as beautify strength.
     */
    public void setBrightness(float brightness) {
        if (brightness > 1.0f) {
            brightness = 1.0f;
        } else if (brightness < -1.0f) {
            brightness = -1.0f;
        }

        this.brightness = brightness;
        if (this.handler != null) {
            this.handler.post(this::applyBrightness);
        }

    }

    /**
     * Posted through u2.g by setExternalFilter so that release runs on the filter thread.
     */
    private void releaseExternalFilter() {
        PLogger.e(TAG, "Releasing external filter on OpenGL thread...");
        externalFilter.release();
        externalFilter = null;
    }

    /**
     * A null filter turns the external stage off, because dispatchFrame then returns early. The
     * previous filter is released only when alwaysRelease is true, it differs from the new one,
     * and the thread exists.
     */
    public Constants.QResult setExternalFilter(VideoProcessor filter, Constants.TextureType textureType, boolean requiresI420, boolean alwaysRelease) {
        synchronized (lock) {
            if (filter != null && textureType == Constants.TextureType.TextureOES && faceBeautifyEnabled) {
                PLogger.logError(TAG, "External video filter set failed. The OES texture is occupied by internal filter.");
                return Constants.QResult.InvalidState;
            }

            // The release is handed to u2.g before the fields below are reassigned.
            if (externalFilter != null && externalFilter != filter && handler != null && alwaysRelease) {
                u2.g(handler, this::releaseExternalFilter);
            }

            externalFilter = filter;
            this.textureType = textureType;
            externalNeedsCopy = requiresI420;
            needsRefresh = true;
            return Constants.QResult.OK;

        }
    }

    private void applySharpness() {
        if (brightnessFilter != null) {
            brightnessFilter.g(sharpness);
        }
    }

    /**
     * Stores 1 minus the input without clamping, so 0.3 is stored as 0.7.
     */
    public void setSharpness(float sharpness) {
        this.sharpness = 1.0f -sharpness;
        if (handler != null) {
            handler.post(this::applySharpness);
        }
    }

    /**
     * Plain flag read on the next frame; any existing filter objects are kept.
     */
    public void setTextureFilterEnabled(boolean enabled) {
        useTextureFilter = enabled;
    }

    public void setBrightnessEnabled(boolean enable) {
        useBrightness = enable;

    }

    /**
     * With reset true, the quad returns to its default corners before the offsets are added;
     * otherwise the offsets add to the current corners. The homography is rebuilt from the result.
     */
    public void setTransform(boolean reset, boolean mirror, float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {

        if(reset) {
            quadX0 = 1f; quadY0=0.0f;
            quadX1 = 0.0f; quadY1=0.0f;
            quadX2 = 1.0f; quadY2=1.0f;
            quadX3 = 0.0f; quadY3 = 1.0f;
        }

        this.mirrored = mirror;
        flipTexture=true;

        // Uses the rotation of the most recent frame, so the same offsets can move different
        // corners after the device turns.
        updateQuad(topLeftX,topLeftY,topRightX,topRightY,bottomLeftX,bottomLeftY,bottomRightX,bottomRightY);

        // Corners are passed in the order 0, 2, 1, 3 as p2 to p5.
        computeHomography(filterMatrix,quadPoints,quadX0,quadY0,quadX2,quadY2,quadX1,quadY1,quadX3,quadY3);
        // Identity times filterMatrix simply copies it. While useTransform is false,
        // transformMatrix keeps its old value.
        if(useTransform) {
            float[] rotationMatrix = new float[16];
            Matrix.setIdentityM(rotationMatrix, 0);
            Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, filterMatrix, 0);
        }
    }
    /**
     * Disabling resets every transform parameter and the quad. filterMatrix is rebuilt either way,
     * giving (x,y) to (x,1-y) after a reset, but transformMatrix is not updated here.
     */
    public void setTransformEnabled(boolean enable) {
        useTransform = enable;

        if(!useTransform) {
            scaleX = 1.0f;
            scaleY = 1.0f;
            rotateX = 0;
            rotateY = 0;
            rotateZ = 0;
            translateY = 0;
            translateX = 0;
            quadX0 = 1f; quadY0=0.0f;
            quadX1 = 0.0f; quadY1=0.0f;
            quadX2 = 1.0f; quadY2=1.0f;
            quadX3 = 0.0f; quadY3 = 1.0f;
        }
        computeHomography(filterMatrix,quadPoints,quadX0,quadY0,quadX2,quadY2,quadX1,quadY1,quadX3,quadY3);

    }


    /**
     * Replaces all seven parameters and clears flipTexture; the matrix is rebuilt only while
     * useTransform is true.
     */
    public void setTransformParams(TransformParams params) {
        this.scaleX = params.scaleX;
        this.scaleY = params.scaleY;
        this.rotateX = params.rotateX;
        this.rotateY = params.rotateY;
        this.rotateZ = params.rotateZ;
        this.translateY = params.translateY;
        this.translateX = params.translateX;

        flipTexture = false;

        if(useTransform) {
            float[] rotationMatrix = new float[16];
            Matrix.setIdentityM(rotationMatrix, 0);
            // rotateM post-multiplies, so the result is Rx(180+rotateX)·Ry·Rz·S and S acts on a
            // vertex first. With every parameter at its default this is a 180° turn about X,
            // negating y and z.
            Matrix.rotateM(rotationMatrix, 0, 180.0f + rotateX, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(rotationMatrix, 0, rotateY, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(rotationMatrix, 0, rotateZ, 0.0f, 0.0f, 1.0f);
            // scaleY scales the x axis and scaleX the y axis.
            Matrix.scaleM(rotationMatrix, 0, scaleY, scaleX, 1.0f);
            float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            // In the column-major layout, indices 3 and 7 sit in the bottom row, so these values
            // feed w rather than the x and y offsets.
            matrix[3] = translateX;
            matrix[7] = translateY;
            Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, matrix, 0);
        }

    }

    /**
     * Works like setTransformParams but relative to the current values: scales multiply and angles
     * and offsets add. With clear true, the values first return to their defaults.
     */
    public void setTransformDelta(boolean clear, float scaleX, float scaleY, float rotateX, float rotateY, float rotateZ, float translateY, float translateX) {
        if(clear) {
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
            this.rotateX = 0;
            this.rotateY = 0;
            this.rotateZ = 0;
            this.translateY = 0;
            this.translateX = 0;
        }

        // A zero scale is skipped instead of collapsing the axis. For example, scaleX 1.5 on a
        // current 2.0 gives 3.0.
        if(scaleX!=0.0f) this.scaleX*=scaleX;
        if(scaleY!=0.0f) this.scaleY*=scaleY;
        this.rotateX+=rotateX;
        this.rotateY+=rotateY;
        this.rotateZ+=rotateZ;
        this.translateY+=translateY;
        this.translateX+=translateX;

        flipTexture = false;
        if(useTransform) {
            float[] rotationMatrix = new float[16];
            Matrix.setIdentityM(rotationMatrix, 0);
            Matrix.rotateM(rotationMatrix, 0, 180.0f + this.rotateX, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(rotationMatrix, 0, this.rotateY, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(rotationMatrix, 0, this.rotateZ, 0.0f, 0.0f, 1.0f);
            Matrix.scaleM(rotationMatrix, 0, this.scaleY, this.scaleX, 1.0f);
            float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            matrix[3] = this.translateX;
            matrix[7] = this.translateY;
            Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, matrix, 0);
        }

    }

    /**
     * Copies only quadX0 and mirrored. mirrored then affects later updateQuad calls, and the
     * homography is rebuilt now from the current quad.
     */
    public void setFlipParams(FlipParams params) {
        this.quadX0 = params.quadX0;
        this.mirrored = params.mirrored;
        flipTexture = true;

        computeHomography(filterMatrix,quadPoints,quadX0,quadY0,quadX2,quadY2,quadX1,quadY1,quadX3,quadY3);
        if(useTransform) {
            float[] rotationMatrix = new float[16];
            Matrix.setIdentityM(rotationMatrix, 0);
            Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, filterMatrix, 0);
        }

    }


    /**
     * Returns a new object holding a snapshot of the current values; later changes to it do not
     * affect this observer.
     */
    public TransformParams getTransformParams() {
        TransformParams params0 = new TransformParams();
        params0.scaleX = this.scaleX;
        params0.scaleY = this.scaleY;
        params0.rotateX = this.rotateX;
        params0.rotateY = this.rotateY;
        params0.rotateZ = this.rotateZ;
        params0.translateY = this.translateY;
        params0.translateX = this.translateX;
        return params0;
    }

    public FlipParams getFlipParams() {
        FlipParams params0 = new FlipParams();
        // quadX0 and mirrored are what setFlipParams applies; quadY3 is reported as well.
        params0.quadX0 = quadX0;
        params0.quadY3 = quadY3;
        params0.mirrored = mirrored;
        return params0;
    }
}
