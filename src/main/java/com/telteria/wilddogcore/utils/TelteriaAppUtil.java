/*
 * Derives the first host label from a sync URL.
 */
package com.telteria.wilddogcore.utils;

import android.net.Uri;

/**
 * 同步地址与 APPID.
 */
public class TelteriaAppUtil {

    /**
     * @return 同步地址的第一段主机名，如 http://demo.wilddogio.com 的 demo
     */
    public static String getAppId(String syncUrl) {
        String host = Uri.parse(syncUrl).getHost();
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException("Bad sync url: " + syncUrl);
        }
        int dot = host.indexOf('.');
        // A host without a dot, such as localhost, is returned whole, and so is one that starts
        // with a dot, where indexOf gives 0; example.org gives example.
        return dot > 0 ? host.substring(0, dot) : host;
    }
}
