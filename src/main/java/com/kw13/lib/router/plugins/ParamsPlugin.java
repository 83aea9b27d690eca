package com.kw13.lib.router.plugins;

import android.os.Bundle;

import com.eyeem.router.AbstractRouter;
import com.eyeem.router.Plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Copies a map node of the route into a nested Bundle of strings, stored under this plugin's node
 * name.
 */
public class ParamsPlugin extends Plugin<Bundle, Bundle> {

    public ParamsPlugin(String node) {
        super(node);
    }

    @Override
    public void outputFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object node, Bundle extras) {
        if (node instanceof Map) {
            // Assumes the map is a HashMap with String keys; values of any type are stored as
            // their text, e.g. 3 as "3".
            HashMap<String, Object> hashMap = (HashMap<String, Object>) node;
            Bundle bundle = new Bundle();
            Set<Map.Entry<String, Object>> entries = hashMap.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                bundle.putString(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            extras.putBundle(this.node, bundle);
        }
    }

}
