/*
 * Wraps the default ringtone behind create, start, pause and release, with the Ringtone field as
 * its only state.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 来电铃声：create 之后 start/pause 反复使用；release 之后 start 不再响铃.
 */
public class RingtoneHelper {

    private Ringtone ringtone;

    public void create(Context context) {
        // Using the application context keeps the helper from holding on to an activity.
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    public void start() {
        // Only an idle ringtone is played, so callers can call start without checking first.
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }
    }

    public void pause() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    public void release() {
        pause();
        ringtone = null;
    }
}
