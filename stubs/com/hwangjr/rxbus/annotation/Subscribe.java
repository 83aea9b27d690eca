/*
 * Stand-in for the unserved RxBus library: marks a one-argument method that hears the events
 * posted under its tags.
 */
package com.hwangjr.rxbus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * Has no thread element, unlike RxBus, whose Subscribe also picks the thread that delivers.
     */
    Tag[] tags() default {};
}
