/*
 * Turns upload progress callbacks into Handler messages that carry the caller's what code and a
 * percentage in arg1, so the progress is handled on the Handler's thread.
 */
package com.kw13.lib.network;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DefaultProgressListener implements ProgressListener {
    private int messageWhat;
    /**
     * Held weakly so this listener does not stop the Handler from being collected; once the
     * Handler is gone, progress updates are silently dropped.
     */
    private WeakReference<Handler> handlerRef;

    public DefaultProgressListener(Handler handler, int what) {
        messageWhat = what;
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = messageWhat;
            // Percentage in 0..100, e.g. 512 of 2048 bytes gives 25. With a zero or unknown (-1)
            // length it is 100 once done and 0 before.
            message.arg1 = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : (done ? 100 : 0);
            handler.sendMessage(message);
        }
    }
}
