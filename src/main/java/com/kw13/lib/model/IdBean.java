/*
 * Wraps a single public int id, which is 0 when unset.
 */
package com.kw13.lib.model;

public class IdBean {

    public int id;
}
