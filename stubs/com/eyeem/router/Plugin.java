/*
 * Stand-in for the unserved eyeem router: a plugin handles the value under one key (its node) of
 * a route's map and writes what it makes of it into the output.
 */
package com.eyeem.router;

public abstract class Plugin<P, O> {

    protected final String node;

    public Plugin(String node) {
        this.node = node;
    }

    public abstract void outputFor(AbstractRouter<P, O>.RouteContext context, Object node, O output);
}
