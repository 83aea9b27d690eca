/*
 * Carries an image to share between activities as a Parcelable and turns it into a WeChat image
 * request. Fields are written and read back in one fixed order, and toReq uses the first image
 * source that is set.
 */
package com.kw13.lib.wxapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.net.MalformedURLException;
import java.net.URL;

public class WxShareBean implements Parcelable {

    public static final Creator<WxShareBean> CREATOR = new Creator<WxShareBean>() {
        @Override
        public WxShareBean createFromParcel(Parcel in) {
            return createBean(in);
        }

        @Override
        public WxShareBean[] newArray(int size) {
            return createBeanArray(size);
        }

        public WxShareBean createBean(Parcel parcel) {
            return new WxShareBean(parcel);
        }

        public WxShareBean[] createBeanArray(int size) {
            return new WxShareBean[size];
        }
    };

    /**
     * toReq handles only "image"; any other value makes it return null.
     */
    public String reqType = "image";
    public String imgPath;
    public String imgUrl;
    @DrawableRes
    public int imgResId;
    public byte[] imgByte;

    public WxShareBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: reqType, imgPath, imgUrl,
     * imgResId, imgByte. Changing one side without the other mixes up the fields.
     */
    protected WxShareBean(Parcel in) {
        reqType = in.readString();
        imgPath = in.readString();
        imgUrl = in.readString();
        imgResId = in.readInt();
        imgByte = in.createByteArray();
    }


    public SendMessageToWX.Req toReq() {
        if ("image".equals(reqType)) {
            // Sources are tried in the order path, URL, resource, bytes, and only the first one
            // set is used. For example, a bean with both imgPath and imgByte builds from the path,
            // and gets null if that file is missing.
            if (!StringUtils.isEmpty(imgPath)) {
                return WXHelper.buildImageReq(imgPath);
            } else if (!StringUtils.isEmpty(imgUrl)) {
                try {
                    // A malformed URL ends at the final return null without trying the resource or
                    // the bytes.
                    return WXHelper.buildImageReq(new URL(imgUrl));
                } catch (MalformedURLException e) {
                }
            } else if (imgResId != -1 && imgResId != 0) {
                return WXHelper.buildImageReq(imgResId);
            } else if (imgByte != null) {
                return WXHelper.buildImageReq(BitmapUtils.bytes2Bimap(imgByte));
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reqType);
        dest.writeString(imgPath);
        dest.writeString(imgUrl);
        dest.writeInt(imgResId);
        dest.writeByteArray(imgByte);
    }
}
