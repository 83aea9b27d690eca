/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): a view that shows a video track; with no media here it shows a plain colour per track (local, remote) and reports one frame to its listeners.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private RendererCommon.RendererEvents events;
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();
    private boolean mirror;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListeners.add(listener);
    }

    public void release() {
        events = null;
        frameListeners.clear();
    }

    @Override
    public void onTrack(VideoTrack track) {
        if (track == null) {
            setBackgroundColor(Color.BLACK);
            return;
        }
        setBackgroundColor(track.id().contains("local") ? Color.rgb(0x45, 0x5A, 0x64) : Color.rgb(0x26, 0x32, 0x38));
        if (events != null) {
            events.onFirstFrameRendered();
            events.onFrameResolutionChanged(640, 480, 0);
        }
        if (!frameListeners.isEmpty()) {
            // Always one blank 64x48 bitmap here, whatever the scale; the real renderer passes
            // scaled copies of the frames it draws.
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            for (EglRenderer.FrameListener listener : new ArrayList<>(frameListeners)) {
                listener.onFrame(frame);
            }
        }
    }
}
