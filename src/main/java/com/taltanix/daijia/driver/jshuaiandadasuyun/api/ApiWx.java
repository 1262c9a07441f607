package com.taltanix.daijia.driver.jshuaiandadasuyun.api;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.EmResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;

import cp.d_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiWx {
    @FormUrlEncoded
    @POST("api/freight/v4/jiedan")
    d_2<EmResult<Object>> hyAccept(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/refuse")
    d_2<EmResult<Object>> hyRefuse(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("cause") String cause, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/jiedan")
    d_2<EmResult<Object>> ptAccept(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/refuse")
    d_2<EmResult<Object>> ptRefuse(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("cause") String cause, @Field("appKey") String appKey);

    @GET("api/orders/v4up/findByOrderIdV4up")
    d_2<EmResult<ZCOrder>> zcFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("serverUrl") String serverUrl);

    @GET("api/freight/v4/findOne")
    d_2<EmResult<HYOrder>> hyFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey);

    @GET("api/errand/v4/findOne")
    d_2<EmResult<PTOrder>> ptFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/jiedan")
    d_2<EmResult<Object>> zcAccept(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/refuse")
    d_2<EmResult<Object>> zcRefuse(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("cause") String cause, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/wait")
    d_2<EmResult<Object>> zcArrive(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/run")
    d_2<EmResult<Object>> zcStartDrive(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/updateToPlace")
    d_2<EmResult<Object>> zcChangeEnd(@Field("orderId") Long orderId, @Field("toPlace") String placeName,
                                          @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/run")
    d_2<EmResult<Object>> hyStartDrive(@Field("orderId") Long orderId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/wait")
    d_2<EmResult<Object>> hyWait(@Field("orderId") Long orderId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    d_2<EmResult<Object>> hyReach(@Field("orderId") Long orderId, @Field("waypointId") Long waypointId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/run")
    d_2<EmResult<Object>> ptStartDrive(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/updateToPlace")
    d_2<EmResult<Object>> ptChangeEnd(@Field("orderId") Long orderId, @Field("toPlace") String placeName,
                                          @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("appKey") String appKey);
}
