/*
 * Serializable so the launcher can receive it as an Intent extra under EXTRA_PUSH. Both fields are
 * public and are null until set.
 */
package com.kw13.lib.model;

import java.io.Serializable;

/**
 * 推送消息的内容，由启动页交给 toPager.
 */
public class MiPushBean implements Serializable {
    public String type;
    public String content;
}
