package com.xiaomi.channel.commonutils.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the zip files of a folder.
 */
public class ZipFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        // The match is case-insensitive, so "A.ZIP" is accepted. Directories whose names end in
        // ".zip" are rejected.
        return file.isFile() && file.getName().toLowerCase().endsWith(".zip");
    }
}
