/*
 * Writes bitmaps as quality-80 JPEG files through one private save step, either into the app cache
 * directory or as a downsampled copy of an image file, and decodes byte arrays into bitmaps.
 */
package com.zenlenix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlenix.app.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * 保存为缓存目录下的 jpg.
     */
    public static File toFile(String name, Bitmap bitmap) {
        // getExternalCacheDir ends with a separator, so the name is appended directly: "avatar"
        // becomes <cache>/avatar.jpg.
        File file = new File(FileUtils.getExternalCacheDir(BaseApp.getInstance()) + name + ".jpg");
        save(bitmap, file.getAbsolutePath());
        return file;
    }

    /**
     * 按最长边不超过 1280 采样后以 jpg 写到 dst.
     *
     * @return dst；失败时 dst 不存在
     */
    public static String compressImage(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        // The loop doubles the sample until the longest side fits. A 4000x3000 source tries 1,
        // then 2, then 4, and is decoded at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // A null result means src could not be decoded, and then nothing is written to dst.
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap != null) {
            save(bitmap, dst);
        }
        return dst;
    }

    public static Bitmap bytes2Bimap(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void save(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // Removes the partly written file when opening or writing it fails.
            new File(path).delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // 忽略关闭异常
            }
        }
    }
}
