/*
 * Keeps a process-wide registry of configured app instances keyed by name, guarded by the class
 * lock. initializeApp registers under the default name and getInstance looks an entry up, so
 * initializeApp must run before any getInstance call.
 */
package com.telteria.wilddogcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个已初始化的应用（按名字，默认名字为 [DEFAULT]）.
 */
public class TelteriaApp {

    private static final String DEFAULT_NAME = "[DEFAULT]";
    private static final Map<String, TelteriaApp> apps = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final TelteriaOptions options;

    private TelteriaApp(Context applicationContext, String name, TelteriaOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    public static synchronized TelteriaApp initializeApp(Context context, TelteriaOptions options) {
        // Only the application context is kept, so an Activity passed in is not held by the static
        // map. A second call replaces the earlier default app.
        TelteriaApp app = new TelteriaApp(context.getApplicationContext(), DEFAULT_NAME, options);
        apps.put(DEFAULT_NAME, app);
        return app;
    }

    public static TelteriaApp getInstance() {
        // Delegates to the synchronized lookup, so the map is still read under the class lock.
        return getInstance(DEFAULT_NAME);
    }

    /**
     * @throws IllegalStateException 该名字的应用未初始化时
     */
    public static synchronized TelteriaApp getInstance(String name) {
        TelteriaApp app = apps.get(name);
        if (app == null) {
            // Fails fast with the name in the message; for example, before initializeApp the
            // default lookup throws "TelteriaApp [DEFAULT] is not initialized."
            throw new IllegalStateException("TelteriaApp " + name + " is not initialized.");
        }
        return app;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public TelteriaOptions getTelteriaOptions() {
        return options;
    }
}
