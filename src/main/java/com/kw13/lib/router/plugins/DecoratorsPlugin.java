/*
 * Router plugin for the "decorators" node: it turns a list of decorator names into a
 * DecoratedActivity.Builder and stores it, wrapped in a nested Bundle, in the route's extras.
 * getBuilder reads the builder back out of a Bundle with that layout. Each name is resolved to a
 * class through qualifiedName and loadClass, which map short names onto one of two decorator
 * packages.
 */
package com.kw13.lib.router.plugins;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlenix.app.DLog;
import com.eyeem.router.AbstractRouter;
import com.eyeem.router.Plugin;
import com.eyeem.router.RouterLoader;
import com.kw13.lib.KwApp;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorators.RouterConstants;
import com.kw13.lib.model.AppInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class DecoratorsPlugin extends Plugin<Bundle, Bundle> {

    private static final String DECORATORS_KEY = "decorators";
    private static final String BUILDER_KEY = "builder";

    /**
     * Filled on the first qualifiedName call from AppInfo, so AppInfo must be ready by then.
     */
    private static String defaultPackage;
    private static final String basePackage = KwApp.class.getPackage().getName() + ".decorators";

    public DecoratorsPlugin() {
        super(DECORATORS_KEY);
    }

    /**
     * ".Foo" becomes the app package plus ".decorators.Foo", and "Foo" with no dot becomes KwApp's
     * package plus ".decorators.Foo". A name such as "a.b.Foo" is kept as written.
     */
    private static String qualifiedName(String name) {
        if (defaultPackage == null) {
            defaultPackage = AppInfo.get().packageName + ".decorators";
        }
        if (name.startsWith(".")) {
            name = defaultPackage + name;
        } else if (!name.contains(".")) {
            name = basePackage + "." + name;
        }
        return name;
    }

    /**
     * Returns null for a null or empty name, or when the class is not found, in which case the
     * stack trace is printed.
     */
    private static Class loadClass(String name) {
        Class clazz = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                clazz = Class.forName(qualifiedName(name));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return clazz;
    }

    /**
     * Returns null unless the bundle holds a "decorators" sub-Bundle whose "builder" entry is a
     * DecoratedActivity.Builder.
     */
    public static DecoratedActivity.Builder getBuilder(Bundle bundle) {
        if (bundle != null) {
            Bundle decorators = bundle.getBundle(DECORATORS_KEY);
            if (decorators != null) {
                Serializable builder = decorators.getSerializable(BUILDER_KEY);
                if (builder != null && builder instanceof DecoratedActivity.Builder) {
                    return (DecoratedActivity.Builder) builder;
                }
            }
        }
        return null;
    }

    @Override
    public void outputFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object node, Bundle extras) {
        // Only a list node is handled; any other node leaves extras unchanged.
        if (node instanceof ArrayList) {
            ArrayList list = (ArrayList) node;
            Bundle bundle = new Bundle();
            DecoratedActivity.Builder builder = new DecoratedActivity.Builder();
            DLog.e("zcl","----------> Decorators:");
            for (Object obj : list) {
                // A single-entry map is a decorator with config. Its value must be a map or a
                // list, and the class is added only if RouterConstants.configFor accepts it for
                // this context and these extras.
                if (obj instanceof Map && RouterLoader.isTuple(obj)) {
                    Map.Entry<String, Object> entry = RouterLoader.tuple(obj);
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Map || value instanceof ArrayList) {
                        Class clazz = loadClass(key);
                        if (RouterConstants.configFor(clazz, context, value, extras)) {
                            DLog.e("zcl1",clazz.getName());
                            builder.addDecorator(clazz);
                        }
                    }
                } else if (obj instanceof String) {
                    DLog.e("zcl2",qualifiedName((String) obj));
                    builder.addDecorator(loadClass((String) obj));
                }
            }
            DLog.e("zcl","--------------------------");
            bundle.putSerializable(BUILDER_KEY, builder);
            // Needs a non-null extras. The builder goes under "builder" inside a Bundle stored
            // under "decorators", the layout getBuilder expects.
            extras.putBundle(DECORATORS_KEY, bundle);
        }
    }

}
