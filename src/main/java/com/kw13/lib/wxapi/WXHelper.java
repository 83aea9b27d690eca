/*
 * Wraps one shared IWXAPI, created on the first getInstance call with the application context and
 * app key, and exposes its calls as static methods. Login and sharing start by launching
 * WechatActivity with a type extra; that activity then calls auth or shows a share dialog for the
 * bean. The build methods assemble SendMessageToWX requests for images, web pages and media
 * messages. Each request is tagged with a transaction made from a type prefix and the current
 * time, which WXEntryActivity checks to route the response.
 */
package com.kw13.lib.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import com.zenlenix.utils.Basic;
import com.kw13.lib.KwApp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class WXHelper {

    /**
     * Edge length in pixels of the square thumbnail, used for both width and height.
     */
    private static final int THUMBNAIL_SIZE = 150;

    private static WXHelper instance;
    private IWXAPI api;

    private WXHelper() {
        api = WXAPIFactory.createWXAPI(KwApp.getInstance(), KwApp.getWxAppKey(), false);
    }

    /**
     * Creates the instance lazily on first use. Every static helper below goes through it, so the
     * first call to any of them builds the API object.
     */
    public static WXHelper getInstance() {
        if (instance == null) {
            instance = new WXHelper();
        }

        return instance;
    }

    public static boolean register() {
        return getInstance().api.registerApp(KwApp.getWxAppKey());
    }

    public static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        getInstance().api.handleIntent(intent, handler);
    }

    public static boolean isWXAppInstalled() {
        return getInstance().api.isWXAppInstalled();
    }

    public static int getWXAppSupportAPI() {
        return getInstance().api.getWXAppSupportAPI();
    }

    public static boolean isWXAppSupportAPI() {
        return getInstance().api.isWXAppSupportAPI();
    }

    /**
     * Only opens WechatActivity with type auth; the SendAuth request itself is sent from that
     * activity's onCreate through auth().
     */
    public static void startAuth(Context context) {
        Intent intent = new Intent(context, WechatActivity.class);
        intent.putExtra("type", "auth");
        context.startActivity(intent);
    }

    /**
     * The bean travels as a Parcelable extra, so it passes through WxShareBean.writeToParcel and
     * its CREATOR on the way.
     */
    public static void startShare(Context context, WxShareBean shareBean) {
        Intent intent = new Intent(context, WechatActivity.class);
        intent.putExtra("type", "share");
        intent.putExtra("share_bean", shareBean);
        context.startActivity(intent);
    }

    public static void sendReq(BaseReq req) {
        getInstance().api.sendReq(req);
    }

    public static void auth() {
        final SendAuth.Req req = new SendAuth.Req();
        // WXEntryActivity.onResp checks this auth prefix to route the response to the login events
        // rather than the share toasts.
        req.transaction = buildTransaction("auth");
        req.scope = "snsapi_userinfo";
        req.state = "kwzy-logining";
        sendReq(req);
    }

    /**
     * Only the transaction prefix is music-specific: it wraps any message and picks Timeline when
     * timelineSupported is true, otherwise a Session chat.
     */
    public static SendMessageToWX.Req buildMusicReq(boolean timelineSupported, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        if (timelineSupported) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return req;
    }

    public static SendMessageToWX.Req buildImageReq(@DrawableRes int imageResId) {
        // decodeResource gives null for a resource it can't decode, and the Bitmap overload then
        // returns null.
        return buildImageReq(BitmapFactory.decodeResource(Basic.getResources(), imageResId));
    }

    /**
     * Opens and reads the URL on the calling thread. An IOException is printed and gives null, and
     * so does a stream that doesn't decode to a bitmap.
     */
    public static SendMessageToWX.Req buildImageReq(URL imageUrl) {
        SendMessageToWX.Req req = null;
        try {
            req = buildImageReq(BitmapFactory.decodeStream(imageUrl.openStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return req;
    }

    public static SendMessageToWX.Req buildImageReq(String imagePath) {
        // A missing file returns null before any decoding. A file that exists but can't be decoded
        // gives a null bitmap, so the result is null too.
        if (!new File(imagePath).exists()) {
            return null;
        }
        return buildImageReq(BitmapFactory.decodeFile(imagePath));
    }

    /**
     * The source bitmap is recycled after the thumbnail is taken, so callers must not reuse it.
     * Thumbnails are 150x150 regardless of aspect ratio. No scene is set, so the SDK default
     * applies. Returns null when there is no bitmap, e.g. content that did not decode.
     */
    public static SendMessageToWX.Req buildImageReq(Bitmap imageBitmap) {
        if (imageBitmap == null) {
            return null;
        }
        WXImageObject imageObj = new WXImageObject(imageBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(imageBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, true);
        imageBitmap.recycle();
        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;

        return req;
    }

    /**
     * thumb is used exactly as given, with no scaling or size check. The scene follows the same
     * timelineSupported rule as buildMusicReq.
     */
    public static SendMessageToWX.Req buildWebpageReq(boolean timelineSupported, String webUrl, String title,
                                                      String description, byte[] thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = webpage;
        message.title = title;
        message.description = description;
        message.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        if (timelineSupported) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        return req;
    }

    private static String buildTransaction(final String type) {
        // Joins the type and the epoch millis, e.g. "img" at 1234 ms gives "img1234"; a null type
        // gives only the digits. Two calls with the same type in the same millisecond produce the
        // same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
