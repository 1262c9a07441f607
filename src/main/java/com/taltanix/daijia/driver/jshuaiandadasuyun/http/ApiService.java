package com.taltanix.daijia.driver.jshuaiandadasuyun.http;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The driver server's calls that the screens enqueue themselves; every answer is a NormalBody.
 */
public interface ApiService {

    @GET("driver/api/rest/v4/getSetting")
    Call<NormalBody> getSettings();

    @GET("driver/api/rest/v4/getSetting")
    Call<NormalBody> getSettings(@Query("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/login")
    Call<NormalBody> login(@Field("acKey") String acKey, @Field("employCode") String employCode,
                           @Field("employPwd") String employPwd, @Field("appType") String appType,
                           @Field("phoneModel") String phoneModel, @Field("gexinId") String gexinId,
                           @Field("jPushId") String jPushId, @Field("appVersion") String appVersion);

    @GET("driver/api/rest/v4/getEmploy")
    Call<NormalBody> getEmploy(@Query("employToken") String employToken);

    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @GET("driver/api/rest/v4/getNewVersion")
    Call<NormalBody> getNewVersion(@Query("appType") String appType);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/register")
    Call<NormalBody> register(@Field("employName") String employName, @Field("employPhone") String employPhone,
                              @Field("employPwd") String employPwd, @Field("latitude") double latitude,
                              @Field("longitude") double longitude);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/startWork")
    Call<NormalBody> startWork(@Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/offWork")
    Call<NormalBody> offWork(@Field("employToken") String employToken);

    @GET("driver/api/rest/v4/queryOrders")
    Call<NormalBody> queryOrders(@Query("employToken") String employToken);

    @GET("driver/api/rest/v4/queryNotice")
    Call<NormalBody> queryNotice(@Query("employToken") String employToken, @Query("page") int page, @Query("size") int size);
}
