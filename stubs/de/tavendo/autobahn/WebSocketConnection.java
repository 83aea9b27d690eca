/*
 * Stand-in for the unserved autobahn WebSocket client: hands on to OkHttp's WebSocket and delivers
 * the observer's callbacks on the looper of the thread that connected (the main looper otherwise).
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketConnection implements WebSocket {

    private static final OkHttpClient client = new OkHttpClient();
    private okhttp3.WebSocket socket;
    private volatile boolean closed;

    public void connect(URI uri, final WebSocketConnectionObserver observer) throws WebSocketException {
        if (socket != null) {
            throw new WebSocketException("already connected");
        }
        String scheme = uri.getScheme();
        if (!"ws".equals(scheme) && !"wss".equals(scheme)) {
            throw new WebSocketException("not a WebSocket URI: " + uri);
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        String http = uri.toString().replaceFirst("^ws", "http");
        socket = client.newWebSocket(new Request.Builder().url(http).build(), new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, final String text) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // In this stub, text always arrives through onTextMessage and
                        // onRawTextMessage is never called; autobahn calls onRawTextMessage
                        // instead when its options ask for raw text.
                        observer.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, final ByteString bytes) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onBinaryMessage(bytes.toByteArray());
                    }
                });
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, final String reason) {
                closedWith(WebSocketConnectionObserver.WebSocketCloseNotification.NORMAL, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                closedWith(response == null ? WebSocketConnectionObserver.WebSocketCloseNotification.CANNOT_CONNECT
                        : WebSocketConnectionObserver.WebSocketCloseNotification.CONNECTION_LOST, String.valueOf(t));
            }

            private void closedWith(final WebSocketConnectionObserver.WebSocketCloseNotification code, final String reason) {
                if (closed) {
                    return;
                }
                closed = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onClose(code, reason);
                    }
                });
            }
        });
    }

    public void disconnect() {
        if (socket != null) {
            socket.close(1000, "disconnect");
        }
    }

    public boolean sendTextMessage(String payload) {
        return socket != null && socket.send(payload);
    }
}
