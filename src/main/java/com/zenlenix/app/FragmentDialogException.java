package com.zenlenix.app;

/**
 * Unchecked exception SafeDialogFragment throws, named after the failing lifecycle method.
 */
public class FragmentDialogException extends RuntimeException {
    public FragmentDialogException(String message, Throwable cause) {
        super(message, cause);
    }
}
