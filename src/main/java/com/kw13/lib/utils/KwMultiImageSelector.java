/*
 * Runs the system image picker for a caller and returns file paths. start passes the earlier
 * selection and the multi flag. onCreate opens an ACTION_GET_CONTENT picker, and onActivityResult
 * turns each chosen URI into a path with pathOf, limits the count and returns the list. pathOf
 * uses file URIs directly, then the MediaStore DATA column, and otherwise copies the content into
 * the external cache directory.
 */
package com.kw13.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenlenix.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选图：打开设备的图库选择图片，以请求码 20001 返回所选图片的路径（extra "select_result"，
 * ArrayList&lt;String&gt;，已选的在前）.
 */
public class KwMultiImageSelector extends Activity {

    public static final int REQUEST_CODE = 20001;
    public static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_SELECTED = "selected";
    private static final String EXTRA_MULTI = "multi";
    /**
     * Caps the total, counting earlier selections. For example, 7 earlier selections and 4 newly
     * picked images give 9 paths, and the last 2 picked are dropped.
     */
    private static final int MAX_COUNT = 9;
    /**
     * Request code for the system picker. Only REQUEST_CODE is seen by the caller.
     */
    private static final int PICK = 1;

    public static void startSingle(Activity activity, ArrayList<String> selected) {
        start(activity, selected, false);
    }

    public static void startMulti(Activity activity, ArrayList<String> selected) {
        start(activity, selected, true);
    }

    private static void start(Activity activity, ArrayList<String> selected, boolean multi) {
        Intent intent = new Intent(activity, KwMultiImageSelector.class);
        // The earlier selection is used only in multi mode. startSingle's list is passed along but
        // not put in the result.
        intent.putStringArrayListExtra(EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_MULTI, multi);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is opened only on the first creation. After the activity is recreated, the
        // picker is already running and its result comes to the new instance.
        if (savedInstanceState == null) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // Allowing several images is only a request to the picker, which may still return a
            // single image through getData.
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, false));
            startActivityForResult(gallery, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel or missing data ends with RESULT_CANCELED and no list.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean multi = getIntent().getBooleanExtra(EXTRA_MULTI, false);
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (multi && selected != null) {
            result.addAll(selected);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        // Several picked images arrive as ClipData. A single one usually comes only through
        // getData.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                picked.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        for (Uri uri : picked) {
            String path = pathOf(uri);
            // Paths that come back null are skipped and do not count. In single mode the first
            // usable path fills the list, so the rest fail the isEmpty check.
            if (path != null && (result.size() < MAX_COUNT) && (multi || result.isEmpty())) {
                result.add(path);
            }
        }
        // Returns RESULT_OK even when no path could be read, and the list is then empty.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }

    /**
     * @return 图片的文件路径；图库只给出 content 地址时复制到缓存目录
     */
    private String pathOf(Uri uri) {
        // File URIs already hold a path, so no query or copy is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Providers without a DATA column may throw or return null. Either way the content is
            // copied below.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // 没有 DATA 列的提供者，复制内容
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The copy is named with the current time in milliseconds.
        File copy = new File(FileUtils.getExternalCacheDir(this) + "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (java.io.IOException e) {
            // On a read or write error the method returns null, and onActivityResult leaves that
            // image out.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (java.io.IOException e) {
                // 忽略关闭异常
            }
        }
    }
}
