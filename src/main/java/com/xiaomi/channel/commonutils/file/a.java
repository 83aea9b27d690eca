package com.xiaomi.channel.commonutils.file;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.b;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File and stream helpers; close methods accept null and swallow IOException.
 */
public class a {
    public static final String[] a=new String[]{"jpg","png","bmp","gif","webp"};

    public static void a(InputStream paramInputStream){
        if(paramInputStream!=null){
            try{
                paramInputStream.close();
            }
            catch(IOException localIOException){
                //自动抛弃
            }
        }
    }

    /**
     * Flushes before closing so buffered bytes are written out even if close then fails.
     */
    public static void a(OutputStream paramOutputStream)
    {
        if(null!=paramOutputStream){
            try{
                paramOutputStream.flush();
            }catch (IOException localIOException){
                //自动抛弃
            }
            try{
                paramOutputStream.close();
            }
            catch(IOException localIOException){
            }
        }
    }

    public static void a(ParcelFileDescriptor paramParcelFileDescriptor){
        if(paramParcelFileDescriptor!=null){
            try{
                paramParcelFileDescriptor.close();
            }catch(IOException localIOException){
            }
        }
    }

    public static void a(RandomAccessFile paramRandomAccessFile){
        if(paramRandomAccessFile!=null){
            try{
                paramRandomAccessFile.close();
            }catch (IOException localIOException){
            }
        }
    }

    public static void a(Reader paramReader){
        if(paramReader!=null){
            try{
                paramReader.close();
            }catch (IOException localIOException){
            }
        }
    }

    public static void a(Writer paramWriter){
        if(paramWriter!=null){
            try{
                paramWriter.close();
            }catch (IOException localIOException){
            }
        }
    }
    /**
     * Overwrites zipFile. A target that can't be opened is skipped without logging; the stream is
     * always closed in finally.
     */
    public static void a(File zipFile, File file){
        ZipOutputStream localZipOutputStream=null;
        try{
            FileOutputStream localFileOutputStream = new FileOutputStream(zipFile, false);
            localZipOutputStream = new ZipOutputStream(localFileOutputStream);
            a(localZipOutputStream, file, null, null);
        }catch (FileNotFoundException localFileNotFoundException){
            //无法创建目标文件时不记录日志
        }catch (IOException localIOException){
            b.a("zip file failure + " + localIOException.getMessage());
        }finally {
            a(localZipOutputStream);
        }
    }

    /**
     * Recursively writes paramFile under entry name paramString; a null name is treated as "".
     */
    public static void a(ZipOutputStream paramZipOutputStream, File paramFile, String paramString,FileFilter paramFileFilter)
    {
        FileInputStream localFileInputStream=null;
        if(paramString==null){
            paramString="";
        }
        try{
            if(paramFile.isDirectory()){
                File[] arrayOfFile;
                if(paramFileFilter!=null){
                    arrayOfFile=paramFile.listFiles(paramFileFilter);
                }else {
                    arrayOfFile=paramFile.listFiles();
                }

                // A directory gets an entry ending in the separator; at the root this is just the
                // separator.
                paramZipOutputStream.putNextEntry(new ZipEntry(paramString + File.separator));
                String prefix;
                if(TextUtils.isEmpty(paramString))
                {prefix="";}
                else{
                    prefix = paramString + File.separator;
                }

                // Children use the parent name as prefix, e.g. "logs" + separator + "a.txt". The
                // filter is not passed down, so only the top level is filtered.
                for(int k=0;k<arrayOfFile.length;k++)
                {
                    String entryName=prefix+arrayOfFile[k].getName();
                    a(paramZipOutputStream, arrayOfFile[k], entryName, null);
                }
                // Files matching ZipFileFilter are added a second time, with the filter passed on;
                // their names get the separator twice after a non-empty prefix.
                File[] extraFiles=paramFile.listFiles(new ZipFileFilter());
                if(extraFiles!=null){
                    int m=extraFiles.length;
                    int index=0;
                    while (index<m){
                        File extraFile=extraFiles[index];
                        a(paramZipOutputStream,extraFile,prefix+File.separator+extraFile.getName(),paramFileFilter);
                        index++;
                    }
                }
            }else{
                if (!TextUtils.isEmpty(paramString)) {
                    paramZipOutputStream.putNextEntry(new ZipEntry(paramString));
                } else {
                    // A nameless file is stored under the current time in milliseconds plus
                    // ".txt", e.g. "1700000000000.txt".
                    Date localDate = new Date();
                    paramZipOutputStream.putNextEntry(new ZipEntry(String.valueOf(localDate.getTime()) + ".txt"));
                }
                localFileInputStream = new FileInputStream(paramFile);
                byte[] arrayOfByte = new byte[1024];
                // Copies 1024 bytes at a time until read returns -1.
                while (true) {
                    int j = localFileInputStream.read(arrayOfByte);
                    if (j != -1) {
                        paramZipOutputStream.write(arrayOfByte, 0, j);
                        continue;
                    }
                    break;
                }
            }
        }catch(IOException localIOException){
            b.d("zipFiction failed with exception:" + localIOException.toString());
        }finally {
            a(localFileInputStream);
        }
    }


    /**
     * Returns true if the file already exists or was created, and false for a directory or on any
     * failure.
     */
    public static boolean a(File file) {
        boolean bool = true;
        try {
            if (file.isDirectory()) {
                bool = false;
            } else if (file.exists()) {
            } else {
                File f = file.getParentFile();
                // getParentFile is null for a bare file name; the resulting exception is caught
                // and gives false.
                if (!f.exists()) {
                    bool = f.mkdirs();
                }
                if (bool)
                    bool = file.createNewFile();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * GZIP-compresses the data; on any error the input array itself is returned uncompressed.
     */
    public static byte[] a(byte[] datas) {
        byte[] arrayOfByte = datas;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream os1 = new GZIPOutputStream(os);
            os1.write(datas);
            os1.finish();
            os1.close();
            arrayOfByte = os.toByteArray();
            os.close();
            return arrayOfByte;
        } catch (Exception e) {
            return arrayOfByte;
        }
    }

    /**
     * Reads the whole stream into memory and always closes it. It stops at the first read of 0 or
     * fewer bytes and returns null on error.
     */
    public static byte[] b(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] datas = new byte[8192];

        try {
            while (true) {
                int readCount = is.read(datas, 0, 8192);
                if (readCount <= 0) {
                    return bos.toByteArray();
                } else {
                    bos.write(datas, 0, readCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a(is);
            a(bos);
        }
        return null;
    }
}
