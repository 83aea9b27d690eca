/*
 * Parent-row item for a two-level list, built on DoubleLayerBaseParentBean, carrying a title and a
 * count that defaults to 0; the three-argument constructor also sets the inherited isExpand flag.
 */
package com.kw13.lib.model;

import com.zenlenix.adapter.bean.DoubleLayerBaseParentBean;

public class CommonExpandRVBean extends DoubleLayerBaseParentBean {

    public String title;

    public int count = 0;

    public CommonExpandRVBean(String title) {
        this.title = title;
    }

    public CommonExpandRVBean(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public CommonExpandRVBean(String title, int count, boolean isExpand) {
        this.title = title;
        this.count = count;
        this.isExpand = isExpand;
    }
}
