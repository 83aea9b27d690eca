/*
 * Maps a route string to an output Bundle through a Router that is built on first use from the
 * Kryo asset "router.yaml.kryo". The shared decorators and request plugins are attached to it. The
 * Router is kept in a static field and reused for all later calls.
 */
package com.kw13.lib.router;

import android.content.Context;
import android.os.Bundle;

import com.eyeem.router.Router;
import com.eyeem.router.RouterLoader;

public class RouterHelper {

    private final static String ROUTER_FILE = "router.yaml.kryo";
    private static Router router;

    public static Bundle outputFor(Context context, String to) {
        return outputFor(context, to, null);
    }

    public static Bundle outputFor(Context context, String to, Bundle extras) {
        if (router == null) {
            // The lock is taken only while router is still null, and the second check inside it
            // means concurrent first callers build the Router once.
            synchronized (RouterHelper.class) {
                if (router == null) {
                    router = buildRouter(context);
                }
            }
        }
        return router.outputFor(to, extras);
    }

    private static Router buildRouter(Context context) {
        // The Context is used only here, to read the asset; on later calls the passed Context is
        // ignored.
        return RouterLoader.prepare()
                .plugin(PluginFactory.getDecoratorsPlugin())
                .plugin(PluginFactory.getRequestPlugin())
                .load(Assets.loadHashMap(context,ROUTER_FILE));
    }

}
