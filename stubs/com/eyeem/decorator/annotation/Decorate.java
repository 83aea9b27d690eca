/*
 * Stand-in for the unserved eyeem "decorator" annotation: it only marks the blueprint; the classes
 * it once generated (DecoratedActivity, BusinessActivityDecorators) are written in com.kw13.lib.decorator.
 */
package com.eyeem.decorator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Decorate {
    String decorator();

    String decoratored();
}
