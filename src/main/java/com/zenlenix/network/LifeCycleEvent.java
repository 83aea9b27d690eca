/*
 * Lifecycle points published by LifecycleSubjectDelegate to end bound streams.
 */
package com.zenlenix.network;

public enum LifeCycleEvent {
    CREATE, START, STOP, DESTROY;
}
