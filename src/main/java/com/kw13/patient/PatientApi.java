/*
 * Declares the patient backend's HTTP endpoints as a Retrofit interface; PatientHttp.init builds
 * the implementation on the configured base URL and PatientHttp.api() hands it out. Each method
 * returns an RxJava Observable of JsonDataResponse wrapping the typed payload, and a request is
 * sent only when that Observable is subscribed, as callers do through netTransformer() and
 * SimpleNetAction. Form-encoded methods send their @Field arguments in the POST body, @Query
 * arguments are appended to the URL, and checkVideoTime puts its id into the {video} path segment.
 * Password login and WeChat login post to the same requiretoken path and differ only in the fields
 * they send.
 */
package com.kw13.patient;

import com.zenlenix.network.JsonDataResponse;
import com.kw13.lib.telteria.APIParams;
import com.kw13.lib.telteria.CheckVideoTime;
import com.kw13.patient.model.bean.AddressBean;
import com.kw13.patient.model.bean.DoctorBean;
import com.kw13.patient.model.bean.Login;
import com.kw13.patient.model.response.GetOrders;
import com.kw13.patient.model.response.GetPatientInfo;
import com.kw13.patient.model.response.GetVideoInquiry;
import com.kw13.patient.model.response.GetTelteria;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface PatientApi {

    /**
     * 验证手机号和密码
     * & 使用手机号，密码登录
     *
     * @param phone
     * @param password
     */
    @FormUrlEncoded
    @POST("/api/patient/requiretoken")
    Observable<JsonDataResponse<Login>> pswLogin(@Field("phone") String phone, @Field("password") String password);

    /**
     * 手机号，验证码登录
     *
     * @param phone
     * @param code
     */
    @Deprecated
    @FormUrlEncoded
    @POST("/api/patient/phoneLogin")
    Observable<JsonDataResponse<Login>> securityCodeLogin(@Field("phone") String phone, @Field("code") String code);

    /**
     * 微信，验证码登录
     *
     * @param code
     */
    @FormUrlEncoded
    @POST("/api/patient/requiretoken")
    Observable<JsonDataResponse<Login>> wxLogin(@Field("code") String code);

    /**
     * 发送注册验证码
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("/api/patient/sendRegisterCode")
    Observable<JsonDataResponse<Object>> sendRegisterCode(@Field("phone") String phone);


    /**
     * 发送绑定前验证码
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("/api/patient/sendBindPhoneCode")
    Observable<JsonDataResponse<String>> sendBindPhoneCode(@Field("phone") String phone);


    /**
     * 手机号绑定
     *
     * @param phone
     * @param code
     */
    @FormUrlEncoded
    @POST("/api/patient/bindPhone")
    Observable<JsonDataResponse<Object>> bindPhone(@Field("phone") String phone, @Field("code") String code);


    /**
     * 注册
     *
     * @param phone
     * @param password
     * @param code
     */
    @Deprecated
    @FormUrlEncoded
    @POST("/api/patient/register")
    Observable<JsonDataResponse<Login>> register(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);


    /**
     * 发送找回密码验证码
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("/api/patient/sendFindPasswordCode")
    Observable<JsonDataResponse<String>> sendFindPasswordCode(@Field("phone") String phone);

    /**
     * 找回密码
     *
     * @param phone
     * @param password
     * @param code
     */
    @FormUrlEncoded
    @POST("/api/patient/findPassword")
    Observable<JsonDataResponse<String>> findPassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);


    /**
     * 修补资料
     */
    @FormUrlEncoded
    @POST("/api/patient/supplementData")
    Observable<JsonDataResponse<String>> supplementData(@Field("name") String name, @Field("sex") String sex, @Field("birthday") String birthday);


    /**
     * 发送登录验证码
     * & 发送短信登录验证码
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("/api/patient/sendLoginCode")
    Observable<JsonDataResponse<Object>> sendLoginCode(@Field("phone") String phone);

    /**
     * 用户退出登录
     */
    @GET("/api/patient/logout")
    Observable<JsonDataResponse<String>> logout();

    /**
     * 发送用意见反馈
     */
    @FormUrlEncoded
    @POST("/api/patient/savefeedback")
    Observable<JsonDataResponse<Object>> savefeedback(@Field("content") String content, @Field("client") String client);


    /**
     * 视频问诊请求
     *
     * @param apiParams
     */
    @POST("/api/patient/doctor/videoconsultapi")
    Observable<JsonDataResponse<Object>> videoConsult(@Body APIParams apiParams);


    /**
     * Fetches the current patient's profile; PatientApp.updateUserInfo passes this Observable
     * unsubscribed to the account implementation, which decides when the request runs.
     */
    @GET("api/patient/info")
    Observable<JsonDataResponse<GetPatientInfo>> getPatientInfo();

    /**
     * 获取视频问诊列表
     */
    @GET("/api/patient/schedule/videoList")
    Observable<JsonDataResponse<GetVideoInquiry>> getVideoList(@Query("page") int page);


    /**
     * 呼叫医生医生
     */
    @FormUrlEncoded
    @POST("/api/patient/doctor/pushvoip")
    Observable<JsonDataResponse<Object>> pushvoip(@Field("docterId") String docterId, @Field("callId") int callId);


    /**
     * GET /api/patient/index; its payload is read as an ArrayList of DoctorBean rather than a
     * single object.
     */
    @GET("/api/patient/index")
    Observable<JsonDataResponse<ArrayList<DoctorBean>>> index();

    //得到地址列表
    @GET("/api/patient/getAddressList")
    Observable<JsonDataResponse<ArrayList<AddressBean>>> getAddressList();


    //添加地址
    @FormUrlEncoded
    @POST("/api/patient/storeAddress")
    Observable<JsonDataResponse<AddressBean>> storeAddress(@Field("name") String name, @Field("phone") String phone, @Field("province_id") int province_id, @Field("city_id") int city_id, @Field("zone_id") int zone_id, @Field("address") String address);

    //编辑
    @FormUrlEncoded
    @POST("/api/patient/editAddress")
    Observable<JsonDataResponse<AddressBean>> editAddress(@Field("name") String name, @Field("phone") String phone, @Field("province_id") int province_id, @Field("city_id") int city_id, @Field("zone_id") int zone_id, @Field("address") String address);

    //设置默认地址
    @GET("/api/patient/setDefaultAddress")
    Observable<JsonDataResponse<AddressBean>> setDefaultAddress(@Query("id") int id);


    //获取地址

    @GET("/api/patient/getAddress")
    Observable<JsonDataResponse<AddressBean>> getAddress(@Query("id") int id);

    //更新云云账户
    @GET("/api/patient/refresh/wdtoken")
    Observable<JsonDataResponse<GetTelteria>> wdtoken();

    /**
     * 检测当前账号是否有视频问诊次数
     *
     * @param id 视频问诊 Id
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/patient/schedule/video/{video}/check_video_time")
    Observable<JsonDataResponse<CheckVideoTime>> checkVideoTime(@Path("video") int id, @Field("doctorId") String docterId);

    //获取订单列表
    @GET("/api/patient/getOrderList")
    Observable<JsonDataResponse<GetOrders>> getOrderList();

    /**
     * Sends the area id as a query parameter; the payload is typed only as Object, so callers have
     * to work out its structure themselves.
     */
    @GET("/api/patient/getAllArea")
    Observable<JsonDataResponse<Object>> getAllArea(@Query("id") int id);
}
