/*
 * Stand-in for the unserved eyeem "decorator" library's base class: a decorator bound to the
 * object it decorates and to the collection of decorators it belongs to.
 */
package com.eyeem.decorator.base_classes;

public abstract class AbstractDecorator<T> {

    protected T decorated;
    protected Object decorators;

    public T getDecorated() {
        return decorated;
    }

    public void bind(T decorated, Object decorators) {
        this.decorated = decorated;
        this.decorators = decorators;
    }
}
