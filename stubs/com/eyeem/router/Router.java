/*
 * Stand-in for the unserved eyeem router: the Bundle-to-Bundle router the app loads from its map.
 */
package com.eyeem.router;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class Router extends AbstractRouter<Bundle, Bundle> {

    Router(Map<String, Object> routes, List<Plugin<Bundle, Bundle>> plugins) {
        super(routes, plugins);
    }

    @Override
    protected Bundle newOutput(Bundle extras) {
        return extras == null ? new Bundle() : new Bundle(extras);
    }
}
