/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): the device's cameras: a front one and a back one.
 */
package org.webrtc;

public abstract class CameraEnumerator {

    private static final String FRONT = "camera 1, facing front";
    private static final String BACK = "camera 0, facing back";

    /**
     * Returns the same two fixed names on every device, unlike WebRTC, which lists the cameras the
     * device actually has.
     */
    public String[] getDeviceNames() {
        return new String[]{BACK, FRONT};
    }

    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler events) {
        return new Camera(deviceName, events);
    }

    private class Camera implements CameraVideoCapturer {
        private String deviceName;
        private final CameraEventsHandler events;
        private boolean capturing;

        Camera(String deviceName, CameraEventsHandler events) {
            this.deviceName = deviceName;
            this.events = events;
        }

        /**
         * Fires both events at once on the caller's thread, where WebRTC opens the camera
         * asynchronously.
         */
        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
            events.onCameraOpening(deviceName);
            events.onFirstFrameAvailable();
        }

        @Override
        public void stopCapture() {
            if (capturing) {
                capturing = false;
                events.onCameraClosed();
            }
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            deviceName = isFrontFacing(deviceName) ? BACK : FRONT;
            if (capturing) {
                events.onCameraOpening(deviceName);
            }
            if (handler != null) {
                handler.onCameraSwitchDone(isFrontFacing(deviceName));
            }
        }
    }
}
