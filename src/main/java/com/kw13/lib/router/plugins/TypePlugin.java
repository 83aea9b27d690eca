/*
 * Router plugin that copies a string node value into extras under the key "type"; a node of any
 * other type adds nothing.
 */
package com.kw13.lib.router.plugins;

import android.os.Bundle;

import com.eyeem.router.AbstractRouter;
import com.eyeem.router.Plugin;

public class TypePlugin extends Plugin<Bundle, Bundle> {

    public TypePlugin(String node) {
        super("type");
    }

    @Override
    public void outputFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object node, Bundle extras) {
        if (node instanceof String) {
            extras.putString("type", (String) node);
        }
    }
}
