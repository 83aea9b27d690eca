/*
 * Stand-in for the unserved Barber library: a set that does not keep its members alive.
 */
package io.sweers.barber;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakHashSet {

    private final Set<Object> items = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public boolean add(Object item) {
        return items.add(item);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }
}
