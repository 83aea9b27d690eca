/*
 * Builds one local WebRTC media stream from a device camera and microphone, and owns the camera
 * capturer behind it. The constructor picks a camera at once. createLocalStream turns that camera
 * into video and audio tracks on the shared factory, and the capturer is reused until dispose
 * releases both the stream and the capturer. Raw camera frames reach an optional listener through
 * the events handler given to the capturer, so a listener set later still gets frames from a
 * capturer made earlier.
 */
package com.telteria.video.core.peerconnection;

import com.telteria.video.LocalStream;
import com.telteria.video.LocalStreamOptions;
import com.telteria.video.core.VideoContext;
import com.telteria.video.util.LogUtil;
import com.telteria.video.util.logging.LogWrapper;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class LocalStreamProvider {
    private static final LogWrapper log =LogUtil.getLogWrapper(LocalStreamProvider.class.getSimpleName());

    private LocalStream localStream;

    private VideoCapturer videoCapturer;

    /**
     * Overwritten by initCapturer from the device count. Only two or more cameras let switchCamera
     * go ahead.
     */
    private boolean hasMultipleCameras = true;

    private LocalStream.CameraFrameListener frameListener;

    /**
     * Handed to every capturer that initCapturer creates. Only byte-buffer frames are forwarded,
     * and the listener field is read again at each frame.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String errorDescription) {

        }

        @Override
        public void onCameraDisconnected() {

        }

        @Override
        public void onCameraFreezed(String errorDescription) {

        }

        @Override
        public void onCameraOpening(String cameraName) {

        }

        @Override
        public void onFirstFrameAvailable() {

        }

        @Override
        public void onCameraClosed() {
        }

        @Override
        public void onByteBufferFrame(byte[] data, int width, int height, int rotation, long timestamp) {
            // Frames can arrive before any listener is set; with no listener the frame is simply
            // dropped.
            if(frameListener!=null){
                frameListener.onByteFrame(data,width,height,rotation,timestamp);
            }
        }

        @Override
        public void onTextureFrame(int oesTextureId, int width, int height, float[] samplingMatrix, int rotation, long timestamp) {

        }
    };

    /**
     * Throws RuntimeException when the device has no camera, because initCapturer does.
     */
    public LocalStreamProvider() {
        initCapturer();
    }

    public LocalStream createLocalStream(LocalStreamOptions localStreamOptions) {
        // A stream that is still open is shared, so a second call ignores its new options and
        // returns the first stream.
        if(localStream!=null&&!localStream.isClosed()){
            log.debug("Duplicate creating local stream. The previous one is returned.");
            return localStream;
        }

        if(localStreamOptions==null){
            localStreamOptions = new LocalStreamOptions.Builder().build();
        }

        // dispose sets the capturer to null, so a stream built after dispose picks a camera again.
        if(videoCapturer==null){
            initCapturer();
        }

        PeerConnectionFactory peerConnectionFactory = PeerConnectionFactoryHolder.getPeerConnectionFactory();

        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream("WILDVIDEO");
        if(localStreamOptions.captureVideo()){
            // Capture starts only when video is wanted; with video off the capturer stays idle.
            // Example: a 640x480 dimension with 30 max fps calls startCapture(640, 480, 30).
            VideoSource videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
            LocalStreamOptions.Dimension dimension = localStreamOptions.getDimension();
            videoCapturer.startCapture(dimension.getWidth(),dimension.getHeight(),localStreamOptions.getMaxFps());
            VideoTrack videoTrack = peerConnectionFactory.createVideoTrack("id_local_video", videoSource);
            videoTrack.setEnabled(true);
            mediaStream.addTrack(videoTrack);
        }
        if(localStreamOptions.captureAudio()){
            AudioSource audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
            AudioTrack audioTrack = peerConnectionFactory.createAudioTrack("id_local_audio",audioSource);
            audioTrack.setEnabled(true);
            mediaStream.addTrack(audioTrack);
        }
        // The new stream is handed a reference to this provider.
        localStream =  new LocalStream(mediaStream,this);
        return localStream;
    }

    /**
     * Stops capture but keeps the capturer object for later streams. An interrupt while stopping
     * is logged, not rethrown.
     */
    public void stopCapturer(){
        try {
            if(videoCapturer!=null){
                videoCapturer.stopCapture();
            }
        } catch (InterruptedException e) {
            log.error("",e);
        }
    }

    public void switchCamera() {
        // Only camera capturers can switch. The error and its stack trace are logged only when
        // debug logging is on; otherwise the call returns silently.
        if(!(videoCapturer instanceof CameraVideoCapturer)){
            if(log.logsDebug()){
                log.error("Current VideoCapturer do not support switch camera.",new Throwable());
            }
            return;
        }
        // switchCamera is given no result handler, so whether the switch succeeds is not reported
        // here.
        if(hasMultipleCameras){
            ((CameraVideoCapturer)videoCapturer).switchCamera(null);
        }else{
            if(log.logsDebug()){
                log.error("Your device only have 1 camera ,can not support switch camera.",new Throwable());
            }
        }
    }

    public void dispose() {
        // A closed stream is only dropped, while an open one is detached and closed first. The
        // capturer is released afterwards, so the next createLocalStream rebuilds it.
        if(localStream!=null){
            if(!localStream.isClosed()){
                localStream.detach();
                localStream.close();
            }
            localStream=null;
        }
        if(videoCapturer!=null){
            videoCapturer.dispose();
            videoCapturer=null;
        }
    }

    private void initCapturer(){
        long start = System.currentTimeMillis();

        CameraEnumerator cameraEnumerator;
        // Camera2 is used when the device supports it, and Camera1 otherwise, with false passed to
        // its constructor.
        if (Camera2Enumerator.isSupported(VideoContext.getInstance().getAndroidContext())) {
            cameraEnumerator = new Camera2Enumerator(VideoContext.getInstance().getAndroidContext());
        } else {
            cameraEnumerator = new Camera1Enumerator(false);
        }
        String[] deviceNames = cameraEnumerator.getDeviceNames();

        hasMultipleCameras = (deviceNames.length >= 2);

        // Prefer a front-facing camera, fall back to any other one
        for (String deviceName : deviceNames) {
            if (cameraEnumerator.isFrontFacing(deviceName)) {
                videoCapturer = cameraEnumerator.createCapturer(deviceName, cameraEventsHandler);
                break;
            }
        }

        // Reached when no camera is front-facing, and the first other camera is taken. Example:
        // device names [back] give hasMultipleCameras false and a capturer on the back camera.
        if (videoCapturer == null) {
            for (String deviceName : deviceNames) {
                if (!cameraEnumerator.isFrontFacing(deviceName)) {
                    videoCapturer = cameraEnumerator.createCapturer(deviceName, cameraEventsHandler);
                    break;
                }
            }
        }

        // An empty device list leaves the capturer null.
        if(videoCapturer==null){
            throw new RuntimeException("Camera not found.");
        }

        long end = System.currentTimeMillis();
        log.debug("Create videoCapturer done. Time cost : %d ms." , end-start);
    }

    /**
     * May be set or cleared at any time, because the handler reads the field at each frame.
     */
    public void setCameraFrameListener(LocalStream.CameraFrameListener frameListener) {
        this.frameListener = frameListener;
    }
}
