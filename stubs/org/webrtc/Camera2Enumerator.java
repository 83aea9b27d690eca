/*
 * Stand-in for WebRTC (a device's camera, microphone, media engine and renderer, which can't be had
 * here): the cameras through the camera2 API.
 */
package org.webrtc;

import android.content.Context;
import android.os.Build;

public class Camera2Enumerator extends CameraEnumerator {
    public Camera2Enumerator(Context context) {
    }

    /**
     * Only the API level is checked here; the real check also rejects devices whose cameras report
     * only legacy camera2 support.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
