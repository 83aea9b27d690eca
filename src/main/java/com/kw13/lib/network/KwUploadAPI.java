/*
 * Declares the Retrofit multipart upload endpoints. Each method takes its URL at call time through
 * @Url, returns an Observable of the server's JSON wrapper, and asks for the connection to be
 * closed after the request. File parts have no name in the annotation, so the caller sets the form
 * field name when it builds each MultipartBody.Part.
 */
package com.kw13.lib.network;

import com.zenlenix.network.JsonDataResponse;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.model.UploadImage;
import com.kw13.lib.model.UploadImages;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface KwUploadAPI {

    @Headers("Connection:close")
    @Multipart
    @POST
    Observable<JsonDataResponse<MessageBean>> sendImageMessage(@Url String url, @Part("image_width") RequestBody width, @Part("image_height") RequestBody height, @Part MultipartBody.Part file);

    @Headers("Connection:close")
    @POST
    @Multipart
    Observable<JsonDataResponse<MessageBean>> sendVoiceMessage(@Url String url, @Part("sec") RequestBody sec, @Part MultipartBody.Part vioce);

    @Headers("Connection:close")
    @POST
    @Multipart
    Observable<JsonDataResponse<UploadImage>> uploadImage(@Url String url, @Part("type") RequestBody type, @Part MultipartBody.Part file);

    /**
     * Same as the overload above plus an index text part; callers pick between them by whether
     * they have an index.
     */
    @Headers("Connection:close")
    @POST
    @Multipart
    Observable<JsonDataResponse<UploadImage>> uploadImage(@Url String url, @Part("type") RequestBody type, @Part("index") RequestBody index, @Part MultipartBody.Part file);

    @Headers("Connection:close")
    @POST
    @Multipart
    Observable<JsonDataResponse<UploadImages>> uploadImages(@Url String url, @Part("type") RequestBody type, @Part List<MultipartBody.Part> file);


}
