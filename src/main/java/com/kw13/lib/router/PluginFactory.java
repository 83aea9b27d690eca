/*
 * Keeps one shared ParamsPlugin for the "request" node and one shared DecoratorsPlugin, both
 * created once when the class is first loaded. createParamsPlugin, by contrast, makes a new
 * ParamsPlugin for the given node on every call.
 */
package com.kw13.lib.router;

import com.kw13.lib.router.plugins.DecoratorsPlugin;
import com.kw13.lib.router.plugins.ParamsPlugin;

public class PluginFactory {

    private static ParamsPlugin requestPlugin;
    private static DecoratorsPlugin decoratorsPlugin;

    static {
        requestPlugin = new ParamsPlugin("request");
        decoratorsPlugin = new DecoratorsPlugin();
    }


    public static ParamsPlugin createParamsPlugin(String node) {
        return new ParamsPlugin(node);
    }

    public static ParamsPlugin getRequestPlugin() {
        return requestPlugin;
    }

    public static DecoratorsPlugin getDecoratorsPlugin() {
        return decoratorsPlugin;
    }

}
