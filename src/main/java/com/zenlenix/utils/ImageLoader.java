/*
 * Loads images into ImageViews or Picasso Targets through a fluent Builder, on a Picasso singleton
 * that init() sets up with an OkHttp disk cache and a cache-rewriting interceptor. Builder
 * collects the URL and options, load() returns an ImageLoader holding that builder, and into()
 * checks the URL, cancels the view's previous request, builds a RequestCreator and applies the
 * options. Paths are resolved by getRealImagePath, and numeric strings are loaded as drawable
 * resource ids. Each request is tagged with the resolved path or "drawable_res_<id>", and
 * resolveTag rebuilds the same tag so cancelTag and cancelPendingRequest can stop it. init() must
 * run before loads so resUrl and the Picasso singleton exist.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.zenlenix.R;
import com.zenlenix.app.BaseApp;
import com.zenlenix.exception.ImageLoadException;
import com.zenlenix.network.utils.NetWorkUtils;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {

    private static final int maxRetries = 10;

    // 相对路径图片的基础地址
    private static String resUrl;

    private static final int threadPoolSize = 4;
    private static final boolean debugEnabled = false;

    /**
     * Taken from the application instance when the loader is created, so no Activity is held.
     */
    private final Context context = BaseApp.getInstance();
    /**
     * The same Builder this loader came from; into(ImageView) adds a transformation to it, so the
     * builder changes with each such call.
     */
    private final Builder builder;
    /**
     * Set by buildRequestCreator to the tag of the request most recently built.
     */
    private String currentTag;

    private ImageLoader(@NonNull Builder builder) {
        this.builder = builder;
    }

    @NonNull
    public static String getRealImagePath(String path) {
        if (path.startsWith("https://")
                || path.startsWith("http://")
                || path.startsWith("file://")
                || path.startsWith("content://")
                ) {
            // pass
        } else if (path.startsWith("/storage")) {
            path = "file://" + path;
        } else {
            // resUrl is null until init() runs, so a relative path resolved earlier becomes
            // "null/img/a.png".
            path = resUrl +
                    (path.startsWith("/") ? "" : "/") + path;
        }
        return path;
    }

    public static void cancelTag(String path) {
        // Uses resolveTag, so the path given here produces the same tag buildRequestCreator
        // attached when loading that path.
        Picasso.with(BaseApp.getInstance()).cancelTag(resolveTag(path));
    }

    public static void cancelTag(ImageView view) {
        Picasso.with(BaseApp.getInstance()).cancelTag(view);
    }

    private static String resolveTag(String path) {
        // Keeps the tag scheme of buildRequestCreator: "12345" gives "drawable_res_12345",
        // anything else its resolved path.
        return IntegerUtils.isInt(path) ? "drawable_res_" + path : getRealImagePath(path);
    }

    public static Builder get() {
        return new Builder();
    }

    public static void init(Context context) {
        // Also builds a 100 MiB (104857600 bytes) OkHttp disk cache in the "image" cache directory
        // and runs CacheInterceptor both as an application and as a network interceptor.
        resUrl = context.getString(R.string.res_url);
        // As an application interceptor it serves offline requests from the cache; as a network
        // interceptor it rewrites the cache header of server responses.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(FileUtils.getDiskCacheDir(context, "image"), 100 * 1024 * 1024))
                .addInterceptor(new CacheInterceptor())
                .addNetworkInterceptor(new CacheInterceptor())
                .build();

        // Picasso allows the singleton to be set only once, before any Picasso.with call, so
        // init() belongs in application startup and must not be called twice.
        Picasso.setSingletonInstance(
                new Picasso.Builder(context)
                        // 线程池
                        .executor(Executors.newFixedThreadPool(threadPoolSize))
                        // 下载中心
                        .downloader(new OkHttp3Downloader(client))
                        // 加载失败监听
                        .listener(new Picasso.Listener() {
                            @Override
                            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                                // A load failure is logged as an ImageLoadException; the request
                                // itself has shown its error drawable.
                                new ImageLoadException(String.valueOf(uri), e).printStackTrace();
                            }
                        })
                        .build());
    }

    public void into(@NonNull ImageView view) {
        into(view, null);
    }

    public void into(ImageView view, Callback callback) {

        // With no view there is nothing to draw into, so only the callback hears of the failure.
        if (view == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // 检验URL是否有效
        if (builder == null
                || !CheckUtils.isAvailable(builder.url)
                || "0x0".equals(builder.url)
                ) {
            // The string "0" passes this check but buildRequestCreator rejects it, so it too ends
            // with the error drawable and onError further down.
            ViewUtils.setDrawable(view, getErrorDrawable());
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // 大图处理
        builder.transformation(new Transformation() {
            @Override
            public Bitmap transform(Bitmap src) {
                // 宽或高超过4096时，截取左上角的区域
                int width = 2048;
                // Only images whose longer side exceeds 4096 pixels are cut: 5000x3000 is cropped
                // from the top-left corner with its width set to 2048, while 4000x4000 is returned
                // untouched.
                if (Math.max(src.getWidth(), src.getHeight()) > 2 * width) {
                    int dstWidth, dstHeight;
                    if (src.getWidth() >= src.getHeight()) {
                        dstWidth = width;
                        dstHeight = src.getHeight() * width / width;
                    } else {
                        dstWidth = src.getWidth() * width / width;
                        dstHeight = width;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, dstWidth, dstHeight); // 截取
                    // Picasso requires a transformation that returns a new bitmap to recycle the
                    // source it was given.
                    src.recycle(); // 回收释放
                    return bitmap;
                }
                return src;
            }

            @Override
            public String key() {
                // Picasso puts this key in the cache key of the transformed image; it is constant
                // because the crop rule is the same for every request.
                return "Large_Image";
            }
        });

        // 以TAG形式，取消 已加载的任务
        cancelPendingRequest(view);
        final RequestCreator creator = buildRequestCreator();

        if (creator == null) {
            ViewUtils.setDrawable(view, getErrorDrawable());

            if (callback != null) {
                callback.onError();
            }
        } else {
            // Stores the raw URL under this key so the next load into the same view can cancel
            // this request through cancelPendingRequest.
            view.setTag(Integer.MAX_VALUE, builder.url);
            // The placeholder is put on the view at once, before Picasso starts the request.
            if (builder.placeholderRes > 0) {
                ViewUtils.setDrawable(view, ContextCompat.getDrawable(context, builder.placeholderRes));
            }

            if (builder.fitEnabled) {
                creator.fit();
            }

            // The builder defaults are -1, so resize is applied only after override() sets both
            // sizes to zero or more.
            if (builder.overrideWidth >= 0 && builder.overrideHeight >= 0) {
                creator.resize(builder.overrideWidth, builder.overrideHeight);
            }

            if (builder.centerCropEnabled) {
                creator.centerCrop();
            }

            if (builder.centerInsideEnabled) {
                creator.centerInside();
            }

            if (callback != null) {
                creator.into(view, callback);
            } else {
                creator.into(view);
            }
        }
    }

    public void into(@NonNull final Target target) {
        if (target != null) {
            // Unlike the ImageView path, the large-image crop is not added here, and a null
            // creator reports failure straight to the target.
            final RequestCreator creator = buildRequestCreator();

            if (creator == null) {
                target.onBitmapFailed(getErrorDrawable());
            } else {
                // The request is first fetched with no target; only after it succeeds is the same
                // creator run into the target, and on failure the target receives the error
                // drawable, which is null without an errorRes.
                creator.fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        creator.into(target);
                    }

                    @Override
                    public void onError() {
                        if (target != null) {
                            target.onBitmapFailed(getErrorDrawable());
                        }
                    }
                });
            }
        }
    }

    /**
     * 取消控件上一次的加载任务，防止控件复用时图片错位
     *
     * @param view
     */
    private void cancelPendingRequest(ImageView view) {
        // Read from the key that into(ImageView) writes, so a recycled view's old request is
        // cancelled before the new one starts.
        Object tag = view.getTag(Integer.MAX_VALUE);
        if (tag != null) {
            String url = String.valueOf(tag);
            // 获取之前的任务，并取消（清除tag关联的RequestCreator）
            Picasso.with(context).cancelTag(resolveTag(url));
        }
    }

    /**
     * Returns null for a null builder, a URL that CheckUtils rejects, "0" or "0x0"; every caller
     * treats null as a failed load.
     */
    private RequestCreator buildRequestCreator() {
        // 检验URL是否有效
        if (builder == null
                || !CheckUtils.isAvailable(builder.url)
                || "0".equals(builder.url)
                || "0x0".equals(builder.url)
                ) {
            return null;
        }

        String url = builder.url;
        Picasso picasso = Picasso.with(context);
        RequestCreator request = null;

        // A numeric string is taken as a drawable resource id: "2130837504" loads that resource
        // and is tagged "drawable_res_2130837504".
        if (IntegerUtils.isInt(url)) {
            currentTag = "drawable_res_" + url;
            request = picasso.load(Integer.parseInt(url));
        } else {
            url = getRealImagePath(url);
            currentTag = url;
            request = picasso.load(url);
        }

        if (request != null) {
            request.tag(currentTag);
            // 内存使用情况:565(2byte)、4444、8888[ARGB(4byte)、默认]
            request.config(Bitmap.Config.RGB_565);

            if (builder.errorRes > 0) {
                request.error(builder.errorRes);
            }

            if (builder.placeholderRes > 0) {
                request.placeholder(builder.placeholderRes);
            }

            // Includes the large-image crop when the request comes from into(ImageView), since
            // that method adds it to the builder first.
            if (builder.transformations != null) {
                request.transform(builder.transformations);
            }

            if (builder.fadeDisabled) {
                request.noFade();
            }

            if (builder.storeDisabled) {
                request.memoryPolicy(MemoryPolicy.NO_STORE);
            }

            if (builder.cacheDisabled) {
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
            }
        }
        return request;
    }

    private Drawable getErrorDrawable() {
        // Returns null when no error resource was set, so targets and views then receive null
        // instead of an image.
        return builder != null && builder.errorRes > 0
                ? ContextCompat.getDrawable(context, builder.errorRes)
                : null;
    }

    /**
     * Holds request options until load() binds them to a new ImageLoader; the id fields stay 0
     * unless set, and only values above 0 are applied.
     */
    public static class Builder {
        private String url;

        @DrawableRes
        private int placeholderRes;

        @DrawableRes
        private int errorRes;

        /**
         * -1 means no override; into() resizes only when both values are zero or more.
         */
        private int overrideWidth = -1;
        private int overrideHeight = -1;

        private boolean centerCropEnabled = false;
        private boolean centerInsideEnabled = false;
        private boolean fadeDisabled = false;
        private boolean fitEnabled = false;
        private boolean storeDisabled = false;
        private boolean cacheDisabled = false;

        private ArrayList<Transformation> transformations;

        /**
         * Each call stores the URL and returns a new ImageLoader sharing this builder, so options
         * set later on the builder affect loaders already made.
         */
        public ImageLoader load(String url) {
            this.url = url;
            return new ImageLoader(this);
        }

        public Builder error(@DrawableRes int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        public Builder placeholder(@DrawableRes int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        /**
         * A null transformation is ignored, and the list is created only once something is added,
         * so buildRequestCreator skips transform() for builders without any.
         */
        public Builder transformation(Transformation transformation) {
            if (transformation != null) {
                if (transformations == null) {
                    transformations = new ArrayList<>();
                }
                transformations.add(transformation);
            }
            return this;
        }

        public Builder override(int overrideWidth, int overrideHeight) {
            this.overrideWidth = overrideWidth;
            this.overrideHeight = overrideHeight;
            return this;
        }

        public Builder centerCrop() {
            this.centerCropEnabled = true;
            return this;
        }

        public Builder centerInside() {
            this.centerInsideEnabled = true;
            return this;
        }

        public Builder noFade() {
            this.fadeDisabled = true;
            return this;
        }

        public Builder fit() {
            this.fitEnabled = true;
            return this;
        }

        public Builder noStore() {
            this.storeDisabled = true;
            return this;
        }

        public Builder noCache() {
            this.cacheDisabled = true;
            return this;
        }
    }

    /**
     * OKHttp3：拦截器（设置缓存策略）
     */
    static class CacheInterceptor implements Interceptor {

        private CacheInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // When NetWorkUtils reports no network, the request is forced to the cache; with no
            // cached copy OkHttp answers 504 instead of going to the network.
            Request request = chain.request();
            if (!NetWorkUtils.isNetworkAvailable()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            // This rewrites the responses, so every image is cached for 3600 seconds no matter
            // what the server's headers say.
            String cacheControl = "public,max-age=" + 60 * 60;

            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        }
    }

}
