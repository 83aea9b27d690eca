/*
 * Parent-row base whose public flag defaults to false, so rows start collapsed.
 */
package com.zenlenix.adapter.bean;

/**
 * 两层列表的父项：isExpand 表示子项是否展开.
 */
public class DoubleLayerBaseParentBean {
    public boolean isExpand;
}
