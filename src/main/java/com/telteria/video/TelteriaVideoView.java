/*
 * Renders a video stream on a WebRTC SurfaceViewRenderer that is set up at construction with the
 * shared EGL context from EglBaseProvider. It keeps its own mirror, scaling and z-order settings
 * and applies them to the renderer. A layout pass is requested on the main thread when the first
 * frame renders, the frame resolution changes, or mirror or scaling change. Its ScalingType enum
 * is mapped one to one onto WebRTC's.
 */
package com.telteria.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.telteria.video.core.EglBaseProvider;
import com.telteria.video.core.recorder.FrameListener;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * 远方流或本地流的渲染VIEW.
 * 使用类似于 VideoView 但并不继承此类.
 */
public class TelteriaVideoView extends SurfaceViewRenderer {

    /**
     * Renderer events can arrive off the main thread, and requestLayout must run on it, so
     * scheduleLayout posts here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final RendererCommon.RendererEvents rendererEvents = new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered() {
            scheduleLayout();
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            scheduleLayout();
        }
    };
    private boolean mirror = false;
    private boolean zOrderOnTop = false;
    private ScalingType scalingType = ScalingType.SCALE_ASPECT_FIT;

    /**
     * @hide
     *
     * @param context
     */
    public TelteriaVideoView(Context context) {
        this(context, null);
    }

    /**
     * @hide
     *
     * @param context
     * @param attrs
     */
    public TelteriaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialised in the constructor, so the view can render as soon as it exists.
        initRenderer();
    }

    private void initRenderer() {
        // Every instance takes its EGL context from EglBaseProvider.
        init(EglBaseProvider.provideEglBase().getEglBaseContext(), rendererEvents);
        setMirror(mirror);
        setScalingType(toRendererScalingType(scalingType));
        setZOrderMediaOverlay(zOrderOnTop);
    }

    private void scheduleLayout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Sets mirror.
     * 是否开启镜像.
     *
     * @param mirror 是否开启镜像.
     */
    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        // The value is stored first so that the field matches what the renderer uses.
        super.setMirror(mirror);
        scheduleLayout();
    }

    public void setScalingType(ScalingType type) {
        scalingType = type;
        // The argument is RendererCommon.ScalingType, so this resolves to the superclass overload
        // and does not recurse into this method.
        setScalingType(toRendererScalingType(scalingType));
        scheduleLayout();
    }

    @Override
    public void release() {
        super.release();
    }

    public void setFrameListener(FrameListener frameListener){
        // A scale of 1.0f gives listeners frames at full rendered resolution.
        this.addFrameListener(frameListener, 1.0f);
    }

    private RendererCommon.ScalingType toRendererScalingType(ScalingType type){
        RendererCommon.ScalingType scalingType;
        // Each constant maps to the WebRTC constant of the same name; the default branch falls
        // back to SCALE_ASPECT_FIT.
        switch (type){
            case SCALE_ASPECT_FIT:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case SCALE_ASPECT_FILL:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_ASPECT_BALANCED:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            default:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }
        return scalingType;
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
