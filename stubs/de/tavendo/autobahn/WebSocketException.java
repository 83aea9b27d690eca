/*
 * Stand-in for the unserved autobahn WebSocket client: a connection that cannot be started.
 */
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
