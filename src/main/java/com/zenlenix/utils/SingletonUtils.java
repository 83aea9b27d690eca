/*
 * Holds one lazily built instance per holder; subclasses supply newInstance.
 */
package com.zenlenix.utils;

/**
 * 懒加载的单例持有者.
 */
public abstract class SingletonUtils<T> {

    private T instance;

    protected abstract T newInstance();

    public final synchronized T getInstance() {
        // Synchronization stops concurrent first calls from building two instances. A null result
        // is retried on the next call.
        if (instance == null) {
            instance = newInstance();
        }
        return instance;
    }
}
