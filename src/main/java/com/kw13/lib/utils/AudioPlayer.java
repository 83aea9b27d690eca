package com.kw13.lib.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zenlenix.app.BaseApp;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.FileUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Wraps one MediaRecorder and one MediaPlayer. Mode keeps play and record exclusive; state follows
 * the present mode.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "AudioPlayer";

    // AudioPlayer modes
    public enum MODE {NONE, PLAY, RECORD};

    // AudioPlayer states
    public enum STATE {
        MEDIA_NONE,
        MEDIA_STARTING,
        MEDIA_RUNNING,
        MEDIA_PAUSED,
        MEDIA_STOPPED,
        MEDIA_LOADING
    };

    // AudioPlayer message ids
    public static int MEDIA_STATE = 1;
    public static int MEDIA_DURATION = 2;
    public static int MEDIA_POSITION = 3;
    public static int MEDIA_ERROR = 9;

    // AudioPlayer error ids
    public static int MEDIA_ERR_NONE_ACTIVE = 0;
    public static int MEDIA_ERR_ABORTED = 1;

    /**
     * A listener interface to receive notification of player events.
     */
    public interface OnPlayerListener{
        void onDuration(float duration);

        void onComplete();

        void onSeek(float position);

        void onError(int errorCode);
    }

    private OnPlayerListener listener;
    private MODE mode = MODE.NONE; // Playback or Recording mode
    private STATE state = STATE.MEDIA_NONE; // State of present mode

    private String outputName = null; // Name of file used by present mode

    private float duration = -1; // Duration of audio
    private MediaRecorder recorder = null; // Audio recording object

    private String recordingPath = null; // File path for recorded audio file.
    private MediaPlayer player = null; // Audio player object

    private boolean shouldStart = true; // playback should start as soon as it is prepared
    private int seekPosition = 0; // seek to position as soon as player is prepared

    private static String externalDir;
    private static String internalDir;

    /**
     * AudioPlayer class.
     */
    public AudioPlayer() {
        // audio recorder object for sample actions
        this.recorder = new MediaRecorder();
        // The directories are computed once per process and shared by all instances.
        if (externalDir == null) {
            String packageName = KwApp.getInstance().getPackageName();
            externalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName + File.separator;
            internalDir = "/data/data/" + packageName + "/cache/";
        }
        String directoryToUse;
        // Storage is checked on each construction, so the recording path can differ between
        // instances.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directoryToUse = externalDir;
        } else {
            directoryToUse = internalDir;
        }
        FileUtils.makeDirs(directoryToUse);
        this.recordingPath = directoryToUse + "tmprecording.amr";

    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }


    /**
     * Destroy player and stop audio playing or recording.
     */
    public void destroy() {
        // Stop any play or record
        if (this.player != null) {
            // The player is only stopped when running or paused, since stopping in other states
            // may throw.
            if ((this.state == STATE.MEDIA_RUNNING) || (this.state == STATE.MEDIA_PAUSED)) {
                this.player.stop();
                this.setState(STATE.MEDIA_STOPPED);
            }
            this.player.release();
            this.player = null;
        }
        if (this.recorder != null) {
            stopRecording();
            this.recorder.release();
            this.recorder = null;
        }
    }

    /**
     * Returns true only when recording actually began. Playback mode or an active recording
     * reports MEDIA_ERR_ABORTED.
     */
    public boolean startRecording(String file) {
        switch (this.mode) {
            case PLAY:
                Log.d(TAG, "AudioPlayer Error: Can't record in play mode.");
                notifyError(MEDIA_ERR_ABORTED);
                break;
            case NONE:
                // 存储这个路径作为一个备份
                this.outputName = file;
                this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                this.recorder.setAudioEncodingBitRate(16);
                this.recorder.setAudioChannels(1);
                this.recorder.setOutputFile(this.recordingPath);
                try {
                    this.recorder.prepare();
                    this.recorder.start();
                    this.setMode(MODE.RECORD);
                    this.setState(STATE.MEDIA_RUNNING);
                    return true;
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    notifyError(MEDIA_ERR_ABORTED);
                    // A failed prepare or start resets the recorder for the next try, breaks out
                    // and returns false; mode stays NONE.
                    this.recorder.reset();
                    break;
                }
            case RECORD:
                Log.d(TAG, "AudioPlayer Error: Already recording.");
                notifyError(MEDIA_ERR_ABORTED);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Relative names go into an "audio" folder under the storage directory; absolute paths are
     * used as given. Returns "" if there is no recording or the folder cannot be made.
     */
    public String moveFile(String file) {
        String location = "";
        File src = new File(this.recordingPath);

        if (src.exists()) {
            if (!file.startsWith("/")) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    location = externalDir + "audio" + File.separator;
                } else {
                    location = internalDir + "audio/";
                }
                boolean dirExists = FileUtils.makeDirs(location);
                if (!dirExists) {
                    return "";
                }
                file = location + file;
            }
            Log.d(TAG, "renaming " + this.recordingPath + " to " + file);
            File target = new File(file);

            FileUtils.moveFile(src, target);
            return file;
        }
        return "";
    }

    /**
     * Mode is reset first, so play mode is allowed again even if stopping throws.
     */
    public String stopRecording() {
        System.out.println("stopRecording");
        boolean recording = this.mode == MODE.RECORD;
        this.setMode(MODE.NONE);
        if (this.recorder != null) {
            try {
                // A moved file path is returned only when recording was running and a name was
                // set; otherwise it returns "". A running playback is not this method's to stop.
                if (recording && this.state == STATE.MEDIA_RUNNING) {
                    // The recording ends even if stop throws, so playback starts afresh after it.
                    this.setState(STATE.MEDIA_STOPPED);
                    this.recorder.stop();
                    if (outputName != null) {
                        String resultPath = moveFile(outputName);
                        // reset the recorder for next round
                        this.recorder.reset();
                        outputName = null;
                        return resultPath;
                    }
                }
                this.recorder.reset();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed stop still resets the recorder, so the next recording can start.
                this.recorder.reset();
            }
        }
        return "";
    }

    @NonNull
    public static String getRealImagePath(String path) {
        if (!path.contains("http") && !path.contains("file") && !path.contains("storage")) {
            return BaseApp.getInstance().getString(R.string.res_url) +
                    (path.indexOf("/") == 0 ? "" : "/") + path;
        }
        return path;
    }

    public void startPlaying(String file) {
        if (CheckUtils.isAvailable(file)) {
            file = getRealImagePath(file);
            // Kept as the present file, which seekToPlaying loads again after a stop.
            this.outputName = file;
            // Playback only starts here once prepareToPlay reports a ready player. A fresh load
            // returns false, and start is then left to onPrepared.
            if (this.prepareToPlay(file) && this.player != null) {
                DLog.e("zcl", "startPlaying file path:" + file);
                this.player.start();
                this.setState(STATE.MEDIA_RUNNING);
                this.seekPosition = 0;
            } else {
                // shouldStart=false makes onPrepared start playback once preparation finishes.
                shouldStart = false;
            }
        } else {
            shouldStart = false;
        }
    }

    /**
     * Seek or jump to a new time in the track..
     */
    public void seekToPlaying(int milliseconds) {
        // Seeking uses outputName, the file last played. If the player is not ready, the
        // position is kept and applied in onPrepared.
        if (this.prepareToPlay(outputName)) {
            this.player.seekTo(milliseconds);
            Log.d(TAG, "Send a onStatus update for the new seek");
            if (listener != null) {
                listener.onSeek(milliseconds / 1000.0f);
            }
        } else {
            this.seekPosition = milliseconds;
        }
    }

    /**
     * Pause playing.
     */
    public void pausePlaying() {
        if (this.player == null) {
            return;
        }
        // If playing, then pause
        if (this.state == STATE.MEDIA_RUNNING && this.player != null) {
            this.player.pause();
            this.setState(STATE.MEDIA_PAUSED);
        } else {
            Log.d(TAG, "AudioPlayer Error: pausePlaying() called during invalid state: " + this.state.ordinal());
            notifyError(MEDIA_ERR_NONE_ACTIVE);
        }
    }

    /**
     * Stop playing the audio file.
     */
    public void stopPlaying() {
        if (this.player != null && (this.state == STATE.MEDIA_RUNNING || this.state == STATE.MEDIA_PAUSED)) {
            try {
                // Stop is done as pause and seek to 0, so the player stays usable without being
                // prepared again.
                this.player.pause();
                this.player.seekTo(0);
                Log.d(TAG, "stopPlaying is calling stopped");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        this.setState(STATE.MEDIA_STOPPED);
        this.setMode(MODE.NONE);
    }

    /**
     * Callback to be invoked when playback of a media source has completed.
     *
     * @param mediaPlayer The MediaPlayer that reached the end of the file
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d(TAG, "on completion is calling stopped");
        setState(STATE.MEDIA_STOPPED);
    }

    /**
     * Get current position of playback.
     *
     * @return position in msec or -1 if not playing
     */
    public long getCurrentPosition() {
        // The player is assumed non-null whenever the state is running or paused.
        if ((this.state == STATE.MEDIA_RUNNING) || (this.state == STATE.MEDIA_PAUSED)) {
            int curPos = this.player.getCurrentPosition();
            if(listener != null){
                listener.onSeek(curPos/1000.0f);
            }
            return curPos;
        } else {
            return -1;
        }
    }

    public boolean isStreaming(String file) {
        if (file.contains("http://") || file.contains("https://") || file.contains("rtsp://")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Get the duration of the audio file.
     *
     * @return                      The duration in seconds.
     *                              -1=can't be determined
     *                              -2=not allowed
     */
    public float getDuration(String file) {
        // Can't get duration of recording
        if (this.mode == MODE.RECORD) {
            return -2;  // not allowed
        }

        // If audio file already loaded and started, then return duration
        if (this.player != null) {
            return this.duration;
        }

        // If no player yet, then create one
        else {
            // Calling startPlaying here can begin audible playback as a side effect.
            this.shouldStart = true;
            this.startPlaying(file);
            // This will only return value for local, since streaming
            // file hasn't been read yet.
            return this.duration;
        }
    }

    /**
     * Callback to be invoked when the media source is ready for playback.
     *
     * @param mediaPlayer The MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Listen for playback completion
        this.player.setOnCompletionListener(this);
        // Seek to start point or last point
        this.seekToPlaying(this.seekPosition);
        // Start the player now unless playback should wait.
        if (!this.shouldStart) {
            this.player.start();
            this.setState(STATE.MEDIA_RUNNING);
            this.seekPosition = 0;
        } else {
            this.setState(STATE.MEDIA_STARTING);
        }
        // Save off duration
        this.duration = this.readDuration();
        // The flag is reset to its default for the next load.
        this.shouldStart = true;
        if(listener != null){
            listener.onDuration(this.duration);
        }
    }

    /**
     * By default Android returns the length of audio in mills but we want seconds
     */
    private float readDuration() {
        return this.player.getDuration() / 1000.0f;
    }

    /**
     * Callback to be invoked when there has been an error during an asynchronous operation.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.d(TAG, "AudioPlayer.onError(" + what + ", " + extra + ")");
        // The listener's player field is used, not the argument. It is released and dropped, so
        // the next play or seek makes a new one.
        this.player.stop();
        this.player.release();
        this.player = null;
        notifyError(what);
        // Returning false lets MediaPlayer also call onCompletion.
        return false;
    }

    /**
     * Set the state and notify the listener when playback stops.
     *
     */
    private void setState(STATE state) {
        // onComplete fires only on a change into STOPPED, never on a repeated STOPPED.
        if (this.state != state && listener != null && state == STATE.MEDIA_STOPPED) {
            listener.onComplete();
        }
        this.state = state;
    }

    private void setMode(MODE mode) {
        if (this.mode != mode) {
        }
        this.mode = mode;
    }

    /**
     * Returns the ordinal, so reordering STATE changes the values callers see.
     */
    public int getState() {
        return this.state.ordinal();
    }

    public void setVolume(float volume) {
        // Throws if no player exists yet.
        this.player.setVolume(volume, volume);
    }

    private boolean preparePlayMode() {
        DLog.e("zcl", "playMode mode: " + this.mode);
        switch (this.mode) {
            case NONE:
                setMode(MODE.PLAY);
                return true;
            case RECORD:
                Log.d(TAG, "AudioPlayer Error: Can't play in record mode.");
                notifyError(MEDIA_ERR_ABORTED);
                return false; // player busy
            default:
                return true;
        }
    }

    /**
     * Returns true when the player is ready for start or seek. A fresh load returns false, and
     * playback then comes from onPrepared.
     */
    private boolean prepareToPlay(String file) {
        DLog.e("zcl", "readyPlayer");
        if (preparePlayMode()) {
            DLog.e("zcl", "readyPlayer state: " + state);
            switch (this.state) {
                case MEDIA_NONE:
                    if (this.player == null) {
                        this.player = new MediaPlayer();
                    }
                    try {
                        loadSource(file);
                    } catch (Exception e) {
                        notifyError(MEDIA_ERR_ABORTED);
                    }
                    // A local file is prepared synchronously inside loadSource, but false is still
                    // returned here.
                    return false;
                case MEDIA_LOADING:
                    Log.d(TAG, "AudioPlayer Loading: startPlaying() called during media preparation: " + STATE.MEDIA_STARTING.ordinal());
                    this.shouldStart = false;
                    return false;
                case MEDIA_STARTING:
                case MEDIA_RUNNING:
                case MEDIA_PAUSED:
                    return true;
                case MEDIA_STOPPED:
                    DLog.e("zcl", "stopped.... player: " + player);
                    if (this.player != null) {
                        this.player.seekTo(0);
                        this.player.pause();
                        // The old player is released before being replaced, which frees its native
                        // resources.
                        this.player.release();
                    }
                    this.player = new MediaPlayer();
                    this.shouldStart = false;
                    try {
                        loadSource(file);
                    } catch (Exception e) {
                        notifyError(MEDIA_ERR_ABORTED);
                        // A failed load is not ready, so callers do not start it.
                        return false;
                    }
                    // A stream prepares asynchronously and starts from onPrepared; a local file
                    // is prepared already.
                    return !isStreaming(file);
                default:
                    Log.d(TAG, "AudioPlayer Error: startPlaying() called during invalid state: " + this.state);
                    notifyError(MEDIA_ERR_ABORTED);
                    return false;
            }
        }
        return false;
    }

    /**
     * Streams prepare asynchronously and call onPrepared. Local files prepare synchronously, and
     * onPrepared is only set before prepare.
     */
    private void loadSource(String file) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        setMode(MODE.PLAY);
        // This is a streaming file
        if (isStreaming(file)) {
            DLog.e("zcl", "loadAudioFile  from streaming: " + file);
            this.player.setDataSource(file);
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.setState(STATE.MEDIA_STARTING);
            this.player.setOnPreparedListener(this);
            this.player.prepareAsync();
        }
        else {
            DLog.e("zcl", "loadAudioFile  from local: " + file);
            if (new File(file).exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The descriptor is handed over before the stream is closed; MediaPlayer does not
                // need the stream open once the source is set.
                this.player.setDataSource(fis.getFD());
                fis.close();
            }
            else {
                // A missing local file is retried relative to external storage.
                this.player.setDataSource(Environment.getExternalStorageDirectory().getPath()+"/"+file);
            }
            this.setState(STATE.MEDIA_STARTING);
            this.player.setOnPreparedListener(this);
            this.player.prepare();
            // Save off duration
            this.duration = this.readDuration();
        }
    }

    private void notifyError(int errorCode) {
        if(listener != null){
            listener.onError(errorCode);
        }
    }

    /**
     *
     * @return float [0, 1] percentage of max amplitude, 0 if not recording yet.
     */
    public float getCurrentAmplitude() {
        try {
            if (recorder != null && state == STATE.MEDIA_RUNNING) {
                // getMaxAmplitude reports the peak since the last call, scaled here to about 0 to
                // 1.
                return recorder.getMaxAmplitude() / 32762.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
