package com.taltanix.daijia.driver.jshuaiandadasuyun.api;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.EmResult;

import cp.d_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiZx {

    @FormUrlEncoded
    @POST("api/order/jiedan")
    d_2<EmResult<Object>> zxAccept(@Field("orderId") Long orderId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/refuse")
    d_2<EmResult<Object>> zxRefuse(@Field("orderId") Long orderId, @Field("employId") Long driverId, @Field("cause") String cause, @Field("operator") String operator, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/wait")
    d_2<EmResult<Object>> zxArrive(@Field("orderId") Long orderId, @Field("operator") String operator, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/run")
    d_2<EmResult<Object>> zxStartDrive(@Field("orderId") Long orderId, @Field("operator") String operator, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/updateToPlace")
    d_2<EmResult<Object>> zxChangeEnd(@Field("orderId") Long orderId, @Field("toPlace") String placeName,
                                          @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("appKey") String appKey);
}
