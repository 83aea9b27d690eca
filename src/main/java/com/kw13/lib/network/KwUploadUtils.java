/*
 * Static helpers that upload images and send image or voice messages through KwUploadAPI. init
 * must run before any other upload or send method, because it loads the base and endpoint URLs
 * from resources and builds the api instance they all use. Images are first compressed into the
 * external cache when possible, then wrapped as multipart parts and sent. Each response passes
 * through the caller's Transformer and is subscribed with a SimpleNetAction that forwards success
 * or failure to the caller's callbacks. Batch uploads either put every image in one request or
 * give each image its own request and collect the results.
 */
package com.kw13.lib.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenlenix.app.BaseApp;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.RetrofitHelper;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.FileUtils;
import com.zenlenix.utils.MD5Utils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.model.UploadImage;
import com.kw13.lib.model.UploadImages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class KwUploadUtils {
    /**
     * Set only by init; every upload and send method dereferences it.
     */
    private static KwUploadAPI api;
    private static String baseUrl;
    private static String uploadImageUrl;
    /**
     * This and sendVoiceMessageUrl are String.format patterns that take the user id as their only
     * argument.
     */
    private static String sendImageMessageUrl;
    private static String sendVoiceMessageUrl;

    public static void init(){
        baseUrl = BaseApp.getInstance().getString(R.string.api_url);
        uploadImageUrl = BaseApp.getInstance().getString(R.string.upload_image_url);
        sendImageMessageUrl= BaseApp.getInstance().getString(R.string.send_image_message_url);
        sendVoiceMessageUrl=BaseApp.getInstance().getString(R.string.send_voice_message_url);
        api=createApi();
    }

    /**
     * The timeouts are passed to RetrofitHelper as given; the read and write limits are far longer
     * than the connect limit, which leaves room for slow uploads of large files.
     */
    private static KwUploadAPI createApi() {
        return new RetrofitHelper.Builder(baseUrl)
                // 拦截器方式添加统一的header
                .addInterceptor(new KwHeaders())
                .setConnectTimeout(15)
                .setReadTimeout(180)
                .setWriteTimeout(180)
                .build()
                .create(KwUploadAPI.class);
    }

    public static RequestBody getFileRequestBody(File file) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    /**
     * The extension becomes the subtype, e.g. "png" gives image/png.
     */
    public static RequestBody getImageRequestBody(String extension, File file) {
        return RequestBody.create(MediaType.parse("image/" + extension), file);
    }

    /**
     * Plain text fields such as type, index or sec are sent as their own parts with this type.
     */
    @NonNull
    private static RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), text);
    }

    @NonNull
    private static MultipartBody.Part createImagePart(File file) {
        return createProgressImagePart(file, null);
    }

    /**
     * Wraps the body in UploadFileRequestBody only when a listener is given, since that body calls
     * the listener on every write and needs it to be non-null. The form field is always "image"
     * and the file name is sent as it is, so a compressed file goes up as compress_image_<md5>.jpg
     * with type image/jpg.
     */
    @NonNull
    private static MultipartBody.Part createProgressImagePart(File file, ProgressListener listener) {
        String name = file.getName();
        RequestBody requestBody = getImageRequestBody(fileExtension(name), file);
        MultipartBody.Part part;
        if (listener != null) {
            part = MultipartBody.Part.createFormData("image", name,
                    new UploadFileRequestBody(requestBody, listener));
        } else {
            part = MultipartBody.Part.createFormData("image", name, requestBody);
        }
        return part;
    }

    @NonNull
    private static MultipartBody.Part createVoicePart(File file) {
        // Voice files are not compressed and go up in the field "voice" with type
        // multipart/form-data.
        return MultipartBody.Part.createFormData("voice", file.getName(), getFileRequestBody(file));
    }

    private static MultipartBody.Part toPart(MultipartBody.Part part) {
        return null;
    }


    /**
     * Takes the text after the last dot in lower case, e.g. "IMG_1.Photo.PNG" splits into three
     * pieces and gives "png".
     */
    private static String fileExtension(String file) {
        String[] array = file.split("\\.");
        String extension = "jpeg";
        if (CheckUtils.isAvailable(array) && array.length >= 1) {
            extension = array[array.length - 1];
        }
        return extension.toLowerCase();
    }

    @NonNull
    private static MultipartBody buildImagesBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (CheckUtils.isAvailable(files)) {
            int index = 0;
            for (File file : files) {

                String name = file.getName();
                // Field names are numbered in list order: image0, image1 and so on.
                MultipartBody.Part part = MultipartBody.Part.createFormData("image" + (index++), name, getImageRequestBody(fileExtension(name), file));
                builder.addPart(part);
            }
        }
        return builder.build();
    }

    /**
     * An index of -1 means no index part is sent; the overloads here pass -1 or a null listener
     * for whatever they leave out.
     */
    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, String path, Action1<UploadImage> successAction, Action1<Boolean> resultAction) {
        return uploadImage(transformer, type, path, -1, null, successAction, resultAction);
    }

    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, String path, int index, Action1<UploadImage> successAction, Action1<Boolean> resultAction) {
        return uploadImage(transformer, type, path, index, null, successAction, resultAction);
    }

    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, String path, ProgressListener listener, Action1<UploadImage> successAction, Action1<Boolean> resultAction) {
        return uploadImage(transformer, type, path, -1, listener, successAction, resultAction);
    }


    public static Subscription uploadImage(Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, String path, int index, ProgressListener listener, final Action1<UploadImage> successAction, final Action1<Boolean> resultAction) {
        File file = new File(compressImageIfPossible(path));
        Observable<JsonDataResponse<UploadImage>> request;
        // Picks the API overload: -1 sends only type and file, and any other index adds an index
        // part.
        if (index == -1)
            request = api.uploadImage(uploadImageUrl, createTextBody(type), createProgressImagePart(file, listener));
        else
            request = api.uploadImage(uploadImageUrl, createTextBody(type), createTextBody(String.valueOf(index)), createProgressImagePart(file, listener));
        return request
                .compose(transformer)
                .subscribe(new SimpleNetAction<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage data) {
                        onMessageSentUploaded(data);
                    }

                    // Runs successAction before resultAction(true). uploadImagesOneByOne relies on
                    // this order, because it records the path in the first callback and counts the
                    // paths in the second.
                    public void onMessageSentUploaded(UploadImage uploadImage) {
                        successAction.call(uploadImage);
                        resultAction.call(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The caller's callback runs before SimpleNetAction's own error handling.
                        resultAction.call(false);
                        super.onError(e);
                    }
                });
    }

    /**
     * 一次请求同时上传多张图片，成功则回调全部路径，失败则回调失败。
     */
    public static void uploadImagesAtSameTime(final Context context, Observable.Transformer<JsonDataResponse<UploadImages>, UploadImages> transformer, String type, List<String> paths, final OnUploadListener listener) {
        // When the CheckUtils test on paths fails, nothing is sent and the listener is never
        // called.
        if (CheckUtils.isAvailable(paths)) {
            List<File> images = new ArrayList<>(paths.size());
            for (String path : paths) {
                images.add(new File(compressImageIfPossible(path)));
            }
            // All files go in one request, so the listener hears back once: onSuccess with the
            // path array the server returns, or onFail.
            api.uploadImages(uploadImageUrl, createTextBody(type), buildImagesBody(images).parts())
                    .compose(transformer)
                    .subscribe(new SimpleNetAction<UploadImages>() {
                        @Override
                        public void onSuccess(UploadImages data) {
                            onImagesUploaded(data);
                        }

                        public void onImagesUploaded(UploadImages uploadImages) {
                            listener.onSuccess(uploadImages.path);
                        }

                        @Override
                        public void onError(Throwable e) {
                            listener.onFail();
                            super.onError(e);
                        }
                    });
        }
    }

    public static void uploadImagesOneByOne(final Context context, Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, String type, List<String> paths, final OnUploadListener listener) {
        uploadImagesOneByOne(context, transformer, type, paths, null, listener);
    }

    /**
     * 逐张上传，全部成功后回调所有路径；其中一张失败则取消其余任务并回调失败。
     */
    public static void uploadImagesOneByOne(final Context context, Observable.Transformer<JsonDataResponse<UploadImage>, UploadImage> transformer, final String type, List<String> paths, ProgressListener progressListener, final OnUploadListener listener) {
        if (CheckUtils.isAvailable(paths)) {
            final int count = paths.size();
            // Vectors are used because the callbacks and the loop below may run on different
            // threads, depending on the transformer. Paths are added in completion order, not in
            // the order of paths.
            final List<String> successPaths = new Vector<>(count);
            final List<Subscription> subscriptions = new Vector<>(count);
            Action1<UploadImage> imageAction = new Action1<UploadImage>() {
                @Override
                public void call(UploadImage uploadImage) {
                    onUploaded(uploadImage);
                }

                public void onUploaded(UploadImage uploadImage) {
                    successPaths.add(uploadImage.path);
                }
            };
            Action1<Boolean> resultAction = new Action1<Boolean>() {

                // Guards onFail so a batch reports failure at most once, even when several uploads
                // fail.
                boolean finished = false;

                @Override
                public void call(Boolean done) {
                    handleAllUploadsDone(done);
                }

                public void handleAllUploadsDone(Boolean done) {
                    if (!done) {
                        // A failure cancels every upload still registered; the lock keeps the
                        // empty check and the remove together.
                        synchronized (subscriptions) {
                            while (!subscriptions.isEmpty()) {
                                Subscription subscription = subscriptions.remove(0);
                                if (!subscription.isUnsubscribed()) {
                                    subscription.unsubscribe();
                                }
                            }
                        }
                        if (!finished) {
                            finished = true;
                            listener.onFail();
                        }
                    } else {
                        if (!finished) {
                            // Success needs all count paths. With 3 images, the first two true
                            // results pass nothing, and the third, after its path was added, sends
                            // all three. No success is sent after a failure.
                            if (listener != null && successPaths.size() > (count - 1)) {
                                listener.onSuccess(successPaths.toArray(new String[count]));
                            }
                        }
                    }
                }
            };
            // Every request shares progressListener and both callbacks; the listener gets each
            // file's byte counts separately, each starting from 0.
            for (String path : paths) {
                subscriptions.add(uploadImage(transformer, type, path, progressListener, imageAction, resultAction));
            }
        }
    }

    /**
     * Callback for batch uploads: onSuccess gets the uploaded paths, and onFail signals that the
     * batch failed.
     */
    public interface OnUploadListener {
        void onSuccess(String[] url);

        void onFail();
    }

    public static Subscription sendImageToUser(String userId, String path, Observable.Transformer<JsonDataResponse<MessageBean>, MessageBean> transformer, SimpleNetAction<MessageBean> netAction) {
        File file = new File(compressImageIfPossible(path));
        // Width and height are both sent as "0", and the image goes without a progress listener.
        return api.sendImageMessage(String.format(Locale.CANADA, sendImageMessageUrl, userId), createTextBody("0"), createTextBody("0"), createImagePart(file))
                .compose(transformer)
                .subscribe(netAction);
    }

    public static void sendImagesToUser(final String userId, List<String> paths, Observable.Transformer<JsonDataResponse<MessageBean>, MessageBean> transformer, final OnSendImageListener listener) {
        if (CheckUtils.isAvailable(paths)) {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                final int index = i;

                // onStart runs for each path before its request is made. The index lets the caller
                // match later callbacks, which need not arrive in list order. A failed image does
                // not stop the others.
                listener.onStart(index, path);
                sendImageToUser(userId, path, transformer, new SimpleNetAction<MessageBean>() {
                    @Override
                    public void onSuccess(MessageBean data) {
                        onMessageSent(data);
                    }

                    public void onMessageSent(MessageBean messageBean) {
                        listener.onSuccess(index, messageBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(index);
                        super.onError(e);
                    }
                });
            }
        }
    }

    /**
     * Per-image callbacks for sendImagesToUser, each tagged with the image's position in the list.
     */
    public interface OnSendImageListener {
        void onStart(int index, String path);

        void onSuccess(int index, MessageBean messageBean);

        void onFail(int index);
    }

    public static Subscription sendVoiceToUser(String userId, String second, String voicePath, Observable.Transformer<JsonDataResponse<MessageBean>, MessageBean> transformer, SimpleNetAction<MessageBean> netAction) {
        File file = new File(voicePath);
        // The duration in second goes as the "sec" text part.
        return api.sendVoiceMessage(String.format(Locale.CANADA, sendVoiceMessageUrl, userId), createTextBody(second), createVoicePart(file))
                .compose(transformer)
                .subscribe(netAction);
    }

    private static String compressImageIfPossible(String srcPath) {
        // The cache name comes from the MD5 of the source path, so the same source always maps to
        // the same cache file.
        String cachePath = compressedCachePath(BaseApp.getInstance(), srcPath);
        String compressedPath = BitmapUtils.compressImage(srcPath, cachePath);
        // 压缩失败，使用原图
        File file = new File(compressedPath);
        // The existence of the output file is the only sign of success checked here.
        if (!file.exists()) {
            return srcPath;
        }
        return compressedPath;
    }

    @NonNull
    private static String compressedCachePath(Context context, String path) {
        // The cache directory string is joined to the name with no separator added, giving
        // <dir>compress_image_<md5 of path>.jpg.
        return FileUtils.getExternalCacheDir(context) + "compress_image_" + MD5Utils.stringMD5(path) + ".jpg";
    }

}
