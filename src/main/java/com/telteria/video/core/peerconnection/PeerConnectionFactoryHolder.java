package com.telteria.video.core.peerconnection;

import android.content.Context;

import com.telteria.video.core.EglBaseProvider;
import com.telteria.video.core.VideoContext;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;

/**
 * Lazily creates one factory shared by all peer connections and local streams. The double check
 * avoids locking once the factory exists; the volatile field is set only once the factory is set
 * up, so no thread sees a half-made one.
 */
public class PeerConnectionFactoryHolder {
    private static final String fieldTrials = "WebRTC-IntelVP8/Enabled/";

    private static volatile PeerConnectionFactory factory = null;

    public static PeerConnectionFactory getPeerConnectionFactory(){
        if(factory ==null){
            synchronized (PeerConnectionFactoryHolder.class){
                if(factory ==null){
                    initFactory();
                }
            }
        }
        return factory;
    }

    /**
     * The global initialization calls must come before the factory is constructed. The Android
     * context must already be set in VideoContext.
     */
    private static void initFactory(){
        Context context = VideoContext.getInstance().getAndroidContext();

        PeerConnectionFactory.initializeInternalTracer();
        PeerConnectionFactory.initializeFieldTrials(fieldTrials);
        // The three flags turn on audio, video and hardware video acceleration.
        PeerConnectionFactory.initializeAndroidGlobals(context, true, true,
                true);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        PeerConnectionFactory factory = new PeerConnectionFactory(options);
        EglBase.Context eglBaseContext = EglBaseProvider.provideEglBase().getEglBaseContext();
        // The same EGL context is used for both hardware encoding and decoding.
        factory.setVideoHwAccelerationOptions(eglBaseContext, eglBaseContext);
        PeerConnectionFactoryHolder.factory = factory;
    }
}
