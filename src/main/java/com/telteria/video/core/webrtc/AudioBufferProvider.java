/*
 * Wraps three native calls for a mixed audio buffer behind a lazily created singleton.
 * initMixedAudio must run before getMixedAudioBuffer, or that call throws IllegalStateException.
 * releaseMixedAudio clears the flag, so reads throw again until the next initMixedAudio.
 */
package com.telteria.video.core.webrtc;

public class AudioBufferProvider {

    /**
     * The flag is volatile, so a change made on one thread is seen by reads on another.
     */
    private volatile boolean initialized = false;
    private static AudioBufferProvider instance;

    private AudioBufferProvider(){}


    public static synchronized AudioBufferProvider getInstance() {
        if(instance == null){
            instance = new AudioBufferProvider();
        }
        return instance;
    }

    public void initMixedAudio(){
        this.nativeGetLRMixAudioBufferCreate();
        this.initialized = true;
    }

    public byte[] getMixedAudioBuffer(){
        if(!initialized){
            throw new IllegalStateException("Can not start get mixed AudioBuffer before initMixedAudio method.");
        }
        return this.nativeGetAudioBuffer();
    }

    public void releaseMixedAudio(){
        this.nativeGetLRMixAudioBufferRelease();
        this.initialized = false;
    }



    //------------------------ native method ---------------------------//

    private native void nativeGetLRMixAudioBufferCreate();

    private native void nativeGetLRMixAudioBufferRelease();

    private native byte[] nativeGetAudioBuffer();
}
