package com.zenlenix.app;

// an exception thrown on the main looper to quit Cockroach
final class QuitCockroachException extends RuntimeException {
    /**
     * Recognized by type only; the message text is not checked.
     */
    public QuitCockroachException(String quit_cockroach) {
        super(quit_cockroach);
    }
}
