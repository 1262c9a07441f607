package com.taltanix.daijia.driver.jshuaiandadasuyun.api;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.EmResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiDj {

    @FormUrlEncoded
    @POST("driver/api/rest/v4/acceptTask")
    Observable<EmResult<Object>> djAccept(@Field("orderId") Long orderId, @Field("employToken") String driverToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/refuseTask")
    Observable<EmResult<Object>> djRefuse(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("cause") String cause);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/getOrderInfo")
    Observable<EmResult<DJOrder>> djFindOne(@Field("orderId") Long orderId);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/arrivePlace")
    Observable<EmResult<Object>> djArrive(@Field("employToken") String driverToken, @Field("orderId") Long orderId);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/startDrive")
    Observable<EmResult<Object>> djStartDrive(@Field("employToken") String driverToken, @Field("orderId") Long orderId, @Field("waiteTime") Integer waiteTime);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/changeToPlace")
    Observable<EmResult<Object>> djChangeEnd(@Field("orderId") Long orderId, @Field("employToken") String driverToken, @Field("toPlace") String placeName,
                                          @Field("latitude") Double latitude, @Field("longitude") Double longitude);
    @GET("driver/api/rest/v4/getZhuanxianOrderInfo")
    Observable<EmResult<ZXOrder>> zxFindOne(@Query("orderId")Long orderId, @Query("employToken") String token);
}
