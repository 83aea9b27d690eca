/*
 * Stand-in for the unserved eyeem router: routes are path patterns ("edit_name/:name") mapped to
 * maps of plugin nodes; a path's parameters replace the ":name" values inside its route's map.
 */
package com.eyeem.router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRouter<P, O> {

    private final Map<String, Object> routes;
    private final List<Plugin<P, O>> plugins;

    protected AbstractRouter(Map<String, Object> routes, List<Plugin<P, O>> plugins) {
        this.routes = routes == null ? new HashMap<String, Object>() : routes;
        this.plugins = plugins;
    }

    /**
     * The route being output: its path and the parameters taken from it.
     */
    public class RouteContext {
        final String path;
        final Map<String, String> params;

        RouteContext(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    protected abstract O newOutput(P extras);

    /**
     * @return the output of every plugin for the route that matches path; for no match, the
     * output of the extras alone
     */
    public O outputFor(String path, P extras) {
        O output = newOutput(extras);
        for (Map.Entry<String, Object> route : routes.entrySet()) {
            Map<String, String> params = match(route.getKey(), path);
            if (params == null || !(route.getValue() instanceof Map)) {
                continue;
            }
            RouteContext context = new RouteContext(path, params);
            Map<?, ?> nodes = (Map<?, ?>) substitute(route.getValue(), params);
            for (Plugin<P, O> plugin : plugins) {
                if (nodes.containsKey(plugin.node)) {
                    plugin.outputFor(context, nodes.get(plugin.node), output);
                }
            }
            break;
        }
        return output;
    }

    /**
     * @return the parameters of path under pattern, or null when it does not match
     */
    static Map<String, String> match(String pattern, String path) {
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (want.length != have.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith(":")) {
                params.put(want[i].substring(1), have[i]);
            } else if (!want[i].equals(have[i])) {
                return null;
            }
        }
        return params;
    }

    private static Object substitute(Object value, Map<String, String> params) {
        if (value instanceof String && ((String) value).startsWith(":")
                && params.containsKey(((String) value).substring(1))) {
            return params.get(((String) value).substring(1));
        }
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(entry.getKey(), substitute(entry.getValue(), params));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(substitute(item, params));
            }
            return copy;
        }
        return value;
    }
}
