// Stand-in for the KSY streamer SDK's KSYStreamer (camera, encoder and RTMP sender): keeps its
// settings and state and reports on the main looper as the SDK does: 1000 when the camera
// preview has started, 0 when the stream is open. Nothing is captured or sent, so the uploaded
// byte counter stays 0.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS = 0;
    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private GLSurfaceView displayPreview;
    private String url;
    private float previewFps;
    private float targetFps;
    private float iFrameInterval;
    private int initVideoBitrate;
    private int maxVideoBitrate;
    private int minVideoBitrate;
    private int audioBitrate;
    private int audioSampleRate;
    private int previewResolution;
    private int targetResolution;
    private int encodeMethod;
    private int rotateDegrees;
    private boolean streamStatEnabled;
    private boolean debugLog;
    private boolean frontCameraMirror;
    private boolean frontCamera = true;
    private boolean torchOn;
    private boolean previewing;
    private boolean streaming;
    private boolean paused;

    public KSYStreamer(Context context) {
        this.context = context;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * The error listener is stored but never called in this stub, so no camera, encoder or stream
     * error is ever reported; the SDK reports such failures through it.
     */
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setIFrameInterval(float seconds) {
        iFrameInterval = seconds;
    }

    public void setVideoBitrate(int init, int max, int min) {
        initVideoBitrate = init;
        maxVideoBitrate = max;
        minVideoBitrate = min;
    }

    public void setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setPreviewResolution(int resolution) {
        previewResolution = resolution;
    }

    public void setTargetResolution(int resolution) {
        targetResolution = resolution;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    public void setEnableStreamStatModule(boolean enable) {
        streamStatEnabled = enable;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    /**
     * The view is only kept here; the SDK renders the camera preview into it, while this stub
     * draws nothing.
     */
    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void startCameraPreview() {
        if (!previewing) {
            previewing = true;
            report(KSY_STREAMER_CAMERA_INIT_DONE);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
        torchOn = false;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /** (Re)opens the stream to the set url; false without a url. */
    public boolean startStream() {
        // Opening always succeeds here once a url is set, and success is reported at once; the SDK
        // must first connect to the url, which can fail.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        streaming = true;
        report(KSY_STREAMER_OPEN_STREAM_SUCCESS);
        return true;
    }

    public boolean stopStream() {
        boolean wasStreaming = streaming;
        streaming = false;
        return wasStreaming;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** The torch is on the back camera only. */
    public boolean toggleTorch(boolean open) {
        if (open && (frontCamera || !previewing)) {
            return false;
        }
        torchOn = open;
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        torchOn = false;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * This is fixed at 0 in this stub because nothing is sent; the SDK returns the kilobytes
     * actually uploaded.
     */
    public int getUploadedKBytes() {
        return 0;
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        streaming = false;
        previewing = false;
        torchOn = false;
        infoListener = null;
        errorListener = null;
        displayPreview = null;
    }

    private void report(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(what, 0, 0);
                }
            }
        });
    }
}
