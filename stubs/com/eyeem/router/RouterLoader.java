/*
 * Stand-in for the unserved eyeem router: collects plugins, then loads the route map into a Router.
 */
package com.eyeem.router;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouterLoader {

    private final List<Plugin<Bundle, Bundle>> plugins = new ArrayList<>();

    public static RouterLoader prepare() {
        return new RouterLoader();
    }

    public RouterLoader plugin(Plugin<Bundle, Bundle> plugin) {
        plugins.add(plugin);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Router load(Map routes) {
        return new Router(routes, plugins);
    }

    /**
     * @return whether obj is a map of exactly one entry, as "Name: config" in a list
     */
    public static boolean isTuple(Object obj) {
        return obj instanceof Map && ((Map) obj).size() == 1;
    }

    @SuppressWarnings("unchecked")
    public static Map.Entry<String, Object> tuple(Object obj) {
        return ((Map<String, Object>) obj).entrySet().iterator().next();
    }
}
