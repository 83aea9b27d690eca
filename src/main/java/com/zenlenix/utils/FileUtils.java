/*
 * Builds cache paths, and creates or moves directories and files with java.io.File.
 */
package com.zenlenix.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * @return 外部缓存目录（不可用时为内部缓存目录），以分隔符结尾
     */
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The trailing separator lets callers append a file or directory name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static File getDiskCacheDir(Context context, String name) {
        File dir = new File(getExternalCacheDir(context) + name);
        // The directory is returned whether or not mkdirs created it, so an existing one is simply
        // reused.
        dir.mkdirs();
        return dir;
    }

    /**
     * @return 目录存在或已建立
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // An existing directory gives true at once. Otherwise the result is whether it and any
        // missing parents could be created.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean moveFile(File src, File target) {
        return src.renameTo(target);
    }
}
