/*
 * Records a call by combining the latest frames from two video views into one image and appending
 * it to a file as JPEG. Call prepare to open the file, setRecordViews to install frame listeners,
 * then startRecording; stopRecording closes the file. Each frame from either view redraws the
 * whole picture using the last frame seen from both sides. The output therefore holds one image
 * for every frame that arrives from either side.
 */
package com.telteria.video.core.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.telteria.video.TelteriaVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地录制：把本地视图与远方视图显示的帧左右拼成 width x height 的画面，逐帧以 JPEG 写入文件（MJPEG）.
 */
public class TelteriaRecorder {

    private final File outputFile;
    private final int width;
    private final int height;
    private FileOutputStream output;
    private Bitmap lastSelf;
    private Bitmap lastRemote;
    private boolean recording;

    public TelteriaRecorder(File outputFile, int width, int height) {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
    }

    public void prepare() throws IOException {
        output = new FileOutputStream(outputFile);
    }

    public void setRecordViews(TelteriaVideoView selfView, TelteriaVideoView remoteView) {
        selfView.setFrameListener(new FrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                lastSelf = frame;
                writeFrame();
            }
        });
        remoteView.setFrameListener(new FrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                lastRemote = frame;
                writeFrame();
            }
        });
    }

    public void startRecording() {
        recording = true;
    }

    public synchronized void stopRecording() {
        recording = false;
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
        }
        output = null;
    }

    private synchronized void writeFrame() {
        // Frames that arrive before prepare, before startRecording or after stopRecording are
        // dropped.
        if (!recording || output == null) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Until a side has delivered a frame, its half of the new bitmap stays empty.
        if (lastSelf != null) {
            // Each frame is stretched into its half regardless of aspect ratio. With width 1280,
            // self fills x 0 to 640 and remote fills 640 to 1280.
            canvas.drawBitmap(lastSelf, null, new Rect(0, 0, width / 2, height), null);
        }
        if (lastRemote != null) {
            canvas.drawBitmap(lastRemote, null, new Rect(width / 2, 0, width, height), null);
        }
        frame.compress(Bitmap.CompressFormat.JPEG, 80, output);
    }
}
