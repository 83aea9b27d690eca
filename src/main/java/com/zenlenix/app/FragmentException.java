package com.zenlenix.app;

/**
 * Unchecked exception carrying a message and the underlying cause.
 */
public class FragmentException extends RuntimeException {
    public FragmentException(String message, Throwable cause) {
        super(message, cause);
    }
}
