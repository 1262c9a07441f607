package com.taltanix.daijia.driver.jshuaiandadasuyun.api;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.EmResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiWx {
    @FormUrlEncoded
    @POST("api/freight/v4/jiedan")
    Observable<EmResult<Object>> hyAccept(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/refuse")
    Observable<EmResult<Object>> hyRefuse(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("cause") String cause, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/jiedan")
    Observable<EmResult<Object>> ptAccept(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/refuse")
    Observable<EmResult<Object>> ptRefuse(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("cause") String cause, @Field("appKey") String appKey);

    @GET("api/orders/v4up/findByOrderIdV4up")
    Observable<EmResult<ZCOrder>> zcFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey, @Query("serverUrl") String serverUrl);

    @GET("api/freight/v4/findOne")
    Observable<EmResult<HYOrder>> hyFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey);

    @GET("api/errand/v4/findOne")
    Observable<EmResult<PTOrder>> ptFindOne(@Query("orderId") Long orderId, @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/jiedan")
    Observable<EmResult<Object>> zcAccept(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/refuse")
    Observable<EmResult<Object>> zcRefuse(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("cause") String cause, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/wait")
    Observable<EmResult<Object>> zcArrive(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/run")
    Observable<EmResult<Object>> zcStartDrive(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanche/v4/updateToPlace")
    Observable<EmResult<Object>> zcChangeEnd(@Field("orderId") Long orderId, @Field("toPlace") String placeName,
                                          @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/run")
    Observable<EmResult<Object>> hyStartDrive(@Field("orderId") Long orderId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/wait")
    Observable<EmResult<Object>> hyWait(@Field("orderId") Long orderId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    Observable<EmResult<Object>> hyReach(@Field("orderId") Long orderId, @Field("waypointId") Long waypointId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/run")
    Observable<EmResult<Object>> ptStartDrive(@Field("orderId") Long orderId, @Field("employToken") String token, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/errand/v4/updateToPlace")
    Observable<EmResult<Object>> ptChangeEnd(@Field("orderId") Long orderId, @Field("toPlace") String placeName,
                                          @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("appKey") String appKey);
}
