package com.taltanix.daijia.driver.jshuaiandadasuyun.api;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.EmResult;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiZx {

    @FormUrlEncoded
    @POST("api/order/jiedan")
    Observable<EmResult<Object>> zxAccept(@Field("orderId") Long orderId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/refuse")
    Observable<EmResult<Object>> zxRefuse(@Field("orderId") Long orderId, @Field("employId") Long driverId, @Field("cause") String cause, @Field("operator") String operator, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/wait")
    Observable<EmResult<Object>> zxArrive(@Field("orderId") Long orderId, @Field("operator") String operator, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/run")
    Observable<EmResult<Object>> zxStartDrive(@Field("orderId") Long orderId, @Field("operator") String operator, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/order/updateToPlace")
    Observable<EmResult<Object>> zxChangeEnd(@Field("orderId") Long orderId, @Field("toPlace") String placeName,
                                          @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("appKey") String appKey);
}
