/*
 * Static file and stream helpers: quiet closing for several closeable types, recursive zipping of
 * a file or directory tree, file creation with parent directories, in-memory gzip, and reading a
 * stream into a byte array. The two zip overloads work together: the two-argument form opens the
 * archive, and the four-argument form walks the tree and writes entries. Both close what they open
 * through closeQuietly. Every helper swallows its IO failures instead of throwing; createFile,
 * gzip and readAll report them by returning false, the input unchanged, or null.
 */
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

public class IOUtils {
    /**
     * Lowercase image extensions without a leading dot.
     */
    public static final String[] IMAGE_EXTENSIONS=new String[]{"jpg","png","bmp","gif","webp"};

    /**
     * Null is ignored and an IOException from close is discarded, so this can sit in a finally
     * block without masking an earlier exception.
     */
    public static void closeQuietly(InputStream inputStream){
        if(inputStream!=null){
            try{
                inputStream.close();
            }
            catch(IOException e){
                //自动抛弃
            }
        }
    }

    public static void closeQuietly(OutputStream outputStream)
    {
        if(null!=outputStream){
            try{
                // Flush and close are tried separately, so a failing flush still lets close run.
                outputStream.flush();
            }catch (IOException e){
                //自动抛弃
            }
            try{
                outputStream.close();
            }
            catch(IOException e){
            }
        }
    }

    public static void closeQuietly(ParcelFileDescriptor fileDescriptor){
        if(fileDescriptor!=null){
            try{
                fileDescriptor.close();
            }catch(IOException e){
            }
        }
    }

    public static void closeQuietly(RandomAccessFile randomAccessFile){
        if(randomAccessFile!=null){
            try{
                randomAccessFile.close();
            }catch (IOException e){
            }
        }
    }

    public static void closeQuietly(Reader reader){
        if(reader!=null){
            try{
                reader.close();
            }catch (IOException e){
            }
        }
    }

    public static void closeQuietly(Writer writer){
        if(writer!=null){
            try{
                writer.close();
            }catch (IOException e){
            }
        }
    }
    public static void zip(File zipFile, File file){
        ZipOutputStream zipOutputStream=null;
        try{
            // Append is false, so an existing archive at zipFile is overwritten. The null entry
            // name puts a directory's children at the top of the archive, while a single file as
            // root gets a generated .txt name.
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile, false));
            zip(zipOutputStream, file, null, null);
        }catch (FileNotFoundException e){
            //无法创建目标文件时不记录日志
        }catch (IOException e){
            b.a("zip file failure + " + e.getMessage());
        }finally {
            // Closing here also flushes and finishes the archive, whether or not writing failed.
            closeQuietly(zipOutputStream);
        }
    }

    /**
     * Recursively writes file under entry name entryName; a null name is treated as "".
     */
    public static void zip(ZipOutputStream zipOutputStream, File file, String entryName,FileFilter fileFilter)
    {
        FileInputStream fileInputStream=null;
        if(entryName==null){
            entryName="";
        }
        try{
            if(file.isDirectory()){
                File[] files;
                if(fileFilter!=null){
                    // fileFilter applies only to this directory's own listing; children are zipped
                    // with a null filter, so deeper levels are listed unfiltered.
                    files=file.listFiles(fileFilter);
                }else {
                    files=file.listFiles();
                }

                // Directory entries end with the separator, so for the root with an empty name the
                // entry is just the separator itself.
                zipOutputStream.putNextEntry(new ZipEntry(entryName + File.separator));
                String prefix;
                // With an empty name, children sit at the top of the archive; otherwise a
                // directory named logs gives child entry names such as logs/a.txt.
                if(TextUtils.isEmpty(entryName))
                {prefix="";}
                else{
                    prefix = entryName + File.separator;
                }

                for(int k=0;k<files.length;k++)
                {
                    zip(zipOutputStream, files[k], prefix+files[k].getName(), null);
                }
                // Zip files directly inside the directory, as accepted by ZipFileFilter, are also
                // written, under prefix, separator and name, with fileFilter passed on.
                File[] extraFiles=file.listFiles(new ZipFileFilter());
                if(extraFiles!=null){
                    int index=0;
                    while (index<extraFiles.length){
                        File extraFile=extraFiles[index];
                        zip(zipOutputStream,extraFile,prefix+File.separator+extraFile.getName(),fileFilter);
                        index++;
                    }
                }
            }else{
                if (!TextUtils.isEmpty(entryName)) {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName));
                } else {
                    // A file with no entry name is stored under the current time in milliseconds
                    // followed by .txt.
                    zipOutputStream.putNextEntry(new ZipEntry(String.valueOf(new Date().getTime()) + ".txt"));
                }
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of file.
                while (true) {
                    int count = fileInputStream.read(buffer);
                    if (count != -1) {
                        zipOutputStream.write(buffer, 0, count);
                        continue;
                    }
                    break;
                }
            }
        }catch(IOException e){
            b.d("zipFiction failed with exception:" + e.toString());
        }finally {
            // Only the input stream is closed here; the ZipOutputStream stays open for the caller
            // and for further entries.
            closeQuietly(fileInputStream);
        }
    }


    /**
     * Returns false for an existing directory and true for an existing file. Otherwise it returns
     * the result of creating any missing parents and then the file itself. Any throwable, such as
     * a security failure, also gives false.
     */
    public static boolean createFile(File file) {
        boolean created = true;
        try {
            if (file.isDirectory()) {
                created = false;
            } else if (file.exists()) {
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    // If mkdirs fails, creating the file is skipped and false is returned.
                    created = parent.mkdirs();
                }
                if (created)
                    created = file.createNewFile();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            created = false;
        }
        return created;
    }

    public static byte[] gzip(byte[] data) {
        // Starts as the input, so any failure returns the caller's bytes uncompressed.
        byte[] compressed = data;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(os);
            gzipStream.write(data);
            // finish writes the gzip trailer before the compressed bytes are taken from the
            // buffer.
            gzipStream.finish();
            gzipStream.close();
            compressed = os.toByteArray();
            os.close();
            return compressed;
        } catch (Exception e) {
            return compressed;
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks and always closes it, so the caller must not
     * reuse it. Returns null if reading throws.
     */
    public static byte[] readAll(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];

        try {
            while (true) {
                int readCount = is.read(buffer, 0, buffer.length);
                // A read of -1 at end of stream ends the loop, so a stream already at its end
                // gives an empty array, not null.
                if (readCount <= 0) {
                    return bos.toByteArray();
                } else {
                    bos.write(buffer, 0, readCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(bos);
        }
        return null;
    }
}
