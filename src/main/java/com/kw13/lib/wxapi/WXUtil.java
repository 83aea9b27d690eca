/*
 * Encodes a bitmap as PNG bytes for WeChat sharing, optionally recycling the bitmap afterwards.
 */
package com.kw13.lib.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片转换.
 */
public class WXUtil {

    /**
     * @param needRecycle 转换后回收 bmp
     * @return PNG 格式的字节
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Recycling comes after compress
        // has read the pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
