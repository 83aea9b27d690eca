/*
 * Stand-in for the unserved eyeem router: class names in the route map.
 */
package com.eyeem.router;

public class RouterUtils {

    /**
     * @return the class named by name (".Foo" and "Foo" under defaultPackage, a dotted name as it
     * is), or null when there is none
     */
    public static Class classForName(String defaultPackage, String name) {
        String qualified = name.startsWith(".") ? defaultPackage + name
                : name.contains(".") ? name : defaultPackage + "." + name;
        try {
            return Class.forName(qualified);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
