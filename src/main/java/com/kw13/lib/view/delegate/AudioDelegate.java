package com.kw13.lib.view.delegate;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.utils.AudioPlayer;

/**
 * 采用delegate模式的复用组件, 语音录制, 播放
 */
public class AudioDelegate implements IViewDelegate {
    private static final String logTag = "AudioDelegate";

    private AppCompatActivity activity;
    private AudioPlayer player;
    /**
     * -1 means no stream is saved; restoreVolumeControl checks it so it restores only once.
     */
    private int savedVolumeStream = -1;

    /**
     * Every kind of focus loss pauses playback, including the duckable one. Regaining focus
     * restarts the player with a null path. The listener is given up in releasePlayer.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    resumeGainedFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus: pause playback
                    pauseLostFocus();
                    break;
                default:
                    break;
            }
        }
    };

    public AudioDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The player exists only from here until release. Calls that check for null do nothing
        // before this point. startRecordingAudio and startPlayingAudio do not check, so they must
        // not be called before it.
        player = new AudioPlayer();
        // Volume keys control the music stream while this delegate's view exists. The earlier
        // stream is saved so release can restore it.
        takeVolumeControl();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Recording is stopped before playback, matching the order in the start methods.
        stopRecordingAudio();
        stopPlayingAudio();
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
    }

    public void setOnPlayerListener(AudioPlayer.OnPlayerListener listener) {
        if (player != null)
            player.setOnPlayerListener(listener);
    }

    /**
     * Restore volume control and release the player.
     */
    private boolean releasePlayer() {
        // Returns false when the view was never created. In that case the volume stream is left
        // alone.
        if (player == null) return false;

        restoreVolumeControl();
        // The focus taken for playback goes back too, so the system drops this listener.
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
        player.destroy();
        return true;
    }


    /**
     * 开始录音
     *
     * @return true if success
     */
    public boolean startRecordingAudio(String filePath) {
        // Anything recording or playing is stopped first, so only one operation runs at a time.
        stopRecordingAudio();
        stopPlayingAudio();

        return player.startRecording(filePath);
    }

    /**
     * Stop audio recording.
     */
    public String stopRecordingAudio() {
        // Returns an empty string when no player exists.
        return player != null ? player.stopRecording() : "";
    }

    /**
     * Start playing the specified file.
     *
     * @param filePath The name of the file audio is played from.
     */
    public void startPlayingAudio(String filePath) {
        //防御性判断，不是什么功能都让delegate做的
        stopRecordingAudio();
        // Focus is requested after playback starts. A focus refusal is only logged and does not
        // stop playback.
        stopPlayingAudio();

        player.startPlaying(filePath);

        getAudioFocus();
    }

    /**
     * Seek playback to the given position.
     *
     * @param position Position in playback audio.
     */
    public void seekToAudio(int position) {
        if (player != null) {
            player.seekToPlaying(position);
        }
    }

    /**
     * 暂停语音播放
     */
    public void pausePlayingAudio() {
        if (player != null) {
            player.pausePlaying();
        }
    }

    /**
     * Stop currently playing audio.
     */
    public void stopPlayingAudio() {
        if (player != null) {
            player.stopPlaying();
        }
    }

    /**
     * Get current position of playback audio.
     *
     * @return position in seconds
     */
    public float getCurrentPositionAudio() {
        // Divides by 1000, so a player position of 2500 gives 2.5. Returns -1 when there is no
        // player.
        return player != null ? player.getCurrentPosition() / 1000.0f : -1.0f;
    }

    /**
     * 取得总时长
     *
     * @param file The name of the audio file.
     */
    public float getDurationAudio(String file) {
        // Unlike the position, the duration is returned without unit conversion. Returns -1 when
        // there is no player.
        return player != null ? player.getDuration(file) : -1.0f;
    }

    /**
     * setAudioOutputDevice() 访问音频输出。
     *
     * @param output 1=earpiece, 2=speaker
     */
    public void setAudioOutputDevice(int output) {
        AudioManager audiMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Any value other than 1 or 2 only logs and leaves the routing unchanged. Routing is set
        // through the audio mode and the speakerphone, as setRouting no longer does anything.
        if (output == 2) {
            audiMgr.setMode(AudioManager.MODE_NORMAL);
            audiMgr.setSpeakerphoneOn(true);
        } else if (output == 1) {
            audiMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audiMgr.setSpeakerphoneOn(false);
        } else {
            System.out.println(logTag + ".setAudioOutputDevice() Error: Unknown output device.");
        }
    }

    public void pauseLostFocus() {
        // Only a running player is paused, so other states are left as they are.
        if (player != null && player.getState() == AudioPlayer.STATE.MEDIA_RUNNING.ordinal()) {
            // Lost focus: pause playback
            player.pausePlaying();
        }
    }

    public void resumeGainedFocus() {
        if (player != null) {
            // resume playback
            player.startPlaying(null);
        }
    }

    /**
     * 从系统服务获取音频的焦点. 用以音频播放确保音频成为当前播放的..
     */
    public void getAudioFocus() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        int result = am.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // A refused request is logged and nothing else happens.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            System.out.println(logTag + ".getAudioFocus() Error: Got " + result + " instead of " + AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
    }

    /**
     * audio 访问音频输出
     *
     * @return 1=earpiece, 2=speaker
     */
    public int getAudioOutputDevice() {
        AudioManager audiMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Read from what setAudioOutputDevice sets. A route that is neither earpiece nor speaker
        // gives -1.
        if (audiMgr.getMode() == AudioManager.MODE_IN_COMMUNICATION && !audiMgr.isSpeakerphoneOn()) {
            return 1;
        } else if (audiMgr.isSpeakerphoneOn()) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Set the volume for an audio device
     *
     * @param volume
     */
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        } else {
            System.out.println(logTag + ".setVolume() Error: Unknown Audio Player ");
        }
    }


    /**
     * Take volume control.
     */
    private void takeVolumeControl() {
        // Saved here and restored in restoreVolumeControl during onDestroyView.
        savedVolumeStream = activity.getVolumeControlStream();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Restore volume control.
     */
    private void restoreVolumeControl() {
        if (savedVolumeStream != -1) {
            activity.setVolumeControlStream(savedVolumeStream);
            savedVolumeStream = -1;
        }
    }

    public float getCurrentAmplitudeAudio() {
        // Returns 0 when there is no player, not -1 like the position and duration getters.
        return player != null ? player.getCurrentAmplitude() : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onBackPressed() {

    }
}
