/*
 * Receives the bytes written so far, the total length, and whether everything is written.
 */
package com.kw13.lib.network;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
