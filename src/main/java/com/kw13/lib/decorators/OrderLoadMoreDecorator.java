/*
 * Adds nothing to LoadMoreDecorator, so it behaves exactly like it.
 */
package com.kw13.lib.decorators;

public class OrderLoadMoreDecorator extends LoadMoreDecorator {
}
