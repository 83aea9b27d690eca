/*
 * Static helpers for loading and previewing images. Small images go through the shared
 * ImageLoader, fitted and centred inside the ImageView with a fallback drawable. Large images are
 * downloaded as a bitmap, written to a file named by the URL's MD5 and shown in a
 * SubsamplingScaleImageView. Previews open ImageDetailActivity from the activity that AppManager
 * reports as current.
 */
package com.kw13.lib.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.zenlenix.app.AppManager;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.ImageLoader;
import com.zenlenix.utils.MD5Utils;
import com.zenlenix.widget.imagezoomdrag.ImageDetailActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.kw13.lib.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class ImageHelper {

    //患者头像
    public static void loadPatientAvatar(ImageView ivPhoto, String url) {
        ImageHelper.loadInto(ivPhoto, url, R.drawable.ic_patient_head);
    }

    //医生头像
    public static void loadDoctorAvatar(ImageView ivPhoto, String url) {
        ImageHelper.loadInto(ivPhoto, url, R.drawable.ic_index_doctor_head);
    }

    /**
     * A plain null picks the Callback overload, since an int parameter cannot take null.
     */
    public static void loadInto(ImageView iv, String url) {
        loadInto(iv, url, null);
    }

    /**
     * Shows no placeholder. On failure the generic picture drawable is displayed, and the
     * callback, if given, is notified.
     */
    public static void loadInto(ImageView iv, String url, Callback callback) {
        ImageLoader.get()
                .fit()
                .centerInside()
                .error(R.drawable.ic_picture_default)
                .load(url)
                .into(iv, callback);
    }

    /**
     * The same drawable serves as both placeholder and error image, so a missing avatar and a
     * failed load look alike.
     */
    public static void loadInto(ImageView iv, String url, @DrawableRes int placeholderResId) {
        ImageLoader.get()
                .fit()
                .centerInside()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .load(url)
                .into(iv);
    }

    public static void intoLarge(final String url, final SubsamplingScaleImageView imageView, final Callback callback) {
        // A null view fails immediately through the callback, without starting a download.
        if (imageView == null) {
            if (callback != null)
                callback.onError();
            return;
        }

        // The loader holds its targets weakly, so the view holds this one; else it could be
        // collected before the image arrives.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap != null) {
                    imageView.setMinimumScaleType(3);
                    // The file name is the MD5 of the URL, so the same URL always maps to the same
                    // file, and the scale view decodes the image from that file's URI.
                    Uri uri = Uri.fromFile(BitmapUtils.toFile(MD5Utils.stringMD5(url), bitmap));
                    imageView.setImage(ImageSource.uri(uri), new ImageViewState(1, new PointF(0, 0), 0));

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        imageView.setTag(target);
        ImageLoader.get()
                .load(url)
                .into(target);
    }

    /**
     * The drawable id is passed as a string at position 0. This needs AppManager to report a
     * current activity, or it throws.
     */
    public static void previewResImage(@DrawableRes int id) {
        Context ctx = AppManager.getAppManager().currentActivity();
        ctx.startActivity(ImageDetailActivity.getMyStartIntent(ctx, 0, String.valueOf(id)));
    }

    public static void previewImage(String imgUrl) {
        // Single-image shortcut that starts at position 0.
        previewImage(0, imgUrl);
    }

    /**
     * The list and varargs overloads differ only in how the URLs are handed to
     * ImageDetailActivity.
     */
    public static void previewImage(int position, ArrayList<String> urls) {
        Activity ctx = AppManager.getAppManager().currentActivity();
        ctx.startActivity(ImageDetailActivity.getMyStartIntent(ctx, position, urls));
    }

    public static void previewImage(int position, String... urls) {
        Context ctx = AppManager.getAppManager().currentActivity();
        ctx.startActivity(ImageDetailActivity.getMyStartIntent(ctx, position, urls));
    }
}
