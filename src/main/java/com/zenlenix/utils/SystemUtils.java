/*
 * Hides or shows the soft keyboard for an activity, by default the current one from Basic. It also
 * switches audio between the loudspeaker in communication mode and normal mode. The keyboard calls
 * do nothing when there is no activity or no focused view.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemUtils {

    public static void hideSoftInput() {
        hideSoftInput(Basic.getActivity());
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // The keyboard is hidden through the focused view's window token, so without a focused
        // view there is nothing to hide.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput() {
        Activity activity = Basic.getActivity();
        if (activity != null) {
            inputManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private static InputMethodManager inputManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openSpeaker(Context context) {
        setSpeaker(context, true);
    }

    public static void closeSpeaker(Context context) {
        setSpeaker(context, false);
    }

    private static void setSpeaker(Context context, boolean on) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The mode is set before the speakerphone flag, and closing the speaker also resets the
        // mode to normal.
        audio.setMode(on ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audio.setSpeakerphoneOn(on);
    }
}
