package com.telteria.wilddogauth.common;

/**
 * Check if, in theory, we can use any Android-supported classes. Note that this does not
 * check for the presence of any specific Android classes or SDK bindings.
 */
public class AndroidSupport {
    /**
     * Computed once at class load; the answer never changes for the life of the process.
     */
    private static final boolean androidAvailable = detectAndroid();

    private static boolean detectAndroid() {
        try {
            // Probes a class present on every Android runtime without initializing any Android
            // API.
            Class.forName("android.app.Activity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isAndroid() {
        return androidAvailable;
    }
}
