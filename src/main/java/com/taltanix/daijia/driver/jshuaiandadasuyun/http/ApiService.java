/*
 * Declares Retrofit calls to the driver server. Each method returns an unstarted Call that a
 * caller enqueues or executes once; getUrl alone yields a raw ResponseBody. Relative paths resolve
 * against the Retrofit base URL, while the settlement calls use absolute URLs on separate hosts,
 * with one set per order type. Most calls carry employToken; settlement calls carry orderId with
 * appKey, sign and appId, and the line-order set sends none of these. Primitive form values go out
 * through String.valueOf, so a double 50 is sent as 50.0.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.http;

import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Multipart;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The driver server's calls that the screens enqueue themselves; every answer is a NormalBody.
 */
public interface ApiService {

    @GET("driver/api/rest/v4/getSetting")
    Call<NormalBody> getSettings();

    /**
     * The token travels in the query string, so it becomes part of the request URL.
     */
    @GET("driver/api/rest/v4/getSetting")
    Call<NormalBody> getSettings(@Query("employToken") String employToken);

    /**
     * Any of the eight fields passed as null is left out of the form body instead of being sent
     * empty.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/login")
    Call<NormalBody> login(@Field("acKey") String acKey, @Field("employCode") String employCode,
                           @Field("employPwd") String employPwd, @Field("appType") String appType,
                           @Field("phoneModel") String phoneModel, @Field("gexinId") String gexinId,
                           @Field("jPushId") String jPushId, @Field("appVersion") String appVersion);

    /**
     * The token is sent as a query parameter; the profile comes back in the response payload.
     */
    @GET("driver/api/rest/v4/getEmploy")
    Call<NormalBody> getEmploy(@Query("employToken") String employToken);

    /**
     * Plain GET to any URL the caller gives. The unparsed ResponseBody must be read and closed by
     * the caller.
     */
    @GET
    Call<ResponseBody> getUrl(@Url String url);

    /**
     * Takes appType only, with no token.
     */
    @GET("driver/api/rest/v4/getNewVersion")
    Call<NormalBody> getNewVersion(@Query("appType") String appType);

    /**
     * The position goes as two doubles formatted with String.valueOf, so 30.5 and 120.25 are sent
     * as written.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/register")
    Call<NormalBody> register(@Field("employName") String employName, @Field("employPhone") String employPhone,
                              @Field("employPwd") String employPwd, @Field("latitude") double latitude,
                              @Field("longitude") double longitude);

    /**
     * The form body holds only the token field.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/startWork")
    Call<NormalBody> startWork(@Field("employToken") String employToken);

    /**
     * Same single token field as startWork.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/offWork")
    Call<NormalBody> offWork(@Field("employToken") String employToken);

    /**
     * Token only, sent in the query string.
     */
    @GET("driver/api/rest/v4/queryOrders")
    Call<NormalBody> queryOrders(@Query("employToken") String employToken);

    /**
     * page and size are sent exactly as given; nothing here checks their range.
     */
    @GET("driver/api/rest/v4/queryNotice")
    Call<NormalBody> queryNotice(@Query("employToken") String employToken, @Query("page") int page, @Query("size") int size);

    /** 接单、拒单等按订单类型发往各自地址的表单请求 */
    @FormUrlEncoded
    @POST
    Call<NormalBody> postForm(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * orderType and cause are sent as strings next to the numeric orderId.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/cancelOrder")
    Call<NormalBody> cancelOrder(@Field("employToken") String employToken, @Field("orderId") long orderId,
                                 @Field("orderType") String orderType, @Field("cause") String cause);

    /**
     * Identifies the order by orderId alone, without orderType.
     */
    @GET("driver/api/rest/v4/sameOrderDrivers")
    Call<NormalBody> sameOrderDrivers(@Query("employToken") String employToken, @Query("orderId") long orderId);

    /**
     * toEmployCode is sent as given, alongside the order's id and type.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/turnOrder")
    Call<NormalBody> turnOrder(@Field("employToken") String employToken, @Field("orderId") long orderId,
                               @Field("orderType") String orderType, @Field("toEmployCode") String toEmployCode);

    /**
     * No token: only keyword and city go in the query string.
     */
    @GET("driver/api/rest/v4/searchPlaces")
    Call<NormalBody> searchPlaces(@Query("keyword") String keyword, @Query("city") String city);

    /* 结算（SettleActivity）：completeTask 取客户和已付款项，confirmTask 上传费用和轨迹，checkTask 查客户是否已付，finishTask 用余额、签单或代付收款 */

    @GET("http://driver.example/driver/api/rest/v4/completeTask")
    Call<NormalBody> completeTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * This group uses absolute URLs, so the base URL is ignored. orderId plus appKey, sign and
     * appId take the place of employToken.
     */
    @GET("http://driver.example/driver/api/rest/v4/checkTask")
    Call<NormalBody> checkTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * payType goes as a form field next to the same three keys.
     */
    @FormUrlEncoded
    @POST("http://driver.example/driver/api/rest/v4/finishTask")
    Call<NormalBody> finishTask(@Field("orderId") long orderId, @Field("payType") String payType,
            @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    @Multipart
    @POST("http://driver.example/driver/api/rest/v4/confirmTask")
    Call<NormalBody> confirmTask(
            @Part MultipartBody.Part orderId, @Part MultipartBody.Part realCash, @Part MultipartBody.Part guoluMoney,
            @Part MultipartBody.Part yuanchengMoney, @Part MultipartBody.Part otherMoney, @Part MultipartBody.Part mileage,
            @Part MultipartBody.Part waitedTime, @Part MultipartBody.Part travelTime, @Part MultipartBody.Part toPlace,
            @Part MultipartBody.Part toPlaceLng, @Part MultipartBody.Part toPlaceLat, @Part MultipartBody.Part startPrice,
            @Part MultipartBody.Part mileagePrice, @Part MultipartBody.Part runTimePrice, @Part MultipartBody.Part waitPrice,
            @Part MultipartBody.Part memo, @Part MultipartBody.Part appKey, @Part MultipartBody.Part sign,
            @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocFile, @Part MultipartBody.Part justKilometres,
            @Part MultipartBody.Part justMoney);

    /**
     * The special-car counterpart of the driver-host settlement calls, with the same parameters,
     * on another host under a zhuanche path.
     */
    @GET("http://web.example/api/zhuanche/v4/completeTask")
    Call<NormalBody> zcCompleteTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Same query parameters as checkTask.
     */
    @GET("http://web.example/api/zhuanche/v4/checkTask")
    Call<NormalBody> zcCheckTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Same form fields as finishTask.
     */
    @FormUrlEncoded
    @POST("http://web.example/api/zhuanche/v4/finishTask")
    Call<NormalBody> zcFinishTask(@Field("orderId") long orderId, @Field("payType") String payType,
            @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * Same 22 parts as confirmTask.
     */
    @Multipart
    @POST("http://web.example/api/zhuanche/v4/confirmTask")
    Call<NormalBody> zcConfirmTask(
            @Part MultipartBody.Part orderId, @Part MultipartBody.Part realCash, @Part MultipartBody.Part guoluMoney,
            @Part MultipartBody.Part yuanchengMoney, @Part MultipartBody.Part otherMoney, @Part MultipartBody.Part mileage,
            @Part MultipartBody.Part waitedTime, @Part MultipartBody.Part travelTime, @Part MultipartBody.Part toPlace,
            @Part MultipartBody.Part toPlaceLng, @Part MultipartBody.Part toPlaceLat, @Part MultipartBody.Part startPrice,
            @Part MultipartBody.Part mileagePrice, @Part MultipartBody.Part runTimePrice, @Part MultipartBody.Part waitPrice,
            @Part MultipartBody.Part memo, @Part MultipartBody.Part appKey, @Part MultipartBody.Part sign,
            @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocFile, @Part MultipartBody.Part justKilometres,
            @Part MultipartBody.Part justMoney);

    /**
     * Errand set, with the same shape as the special-car set except for ptConfirmTask.
     */
    @GET("http://web.example/api/errand/v4/completeTask")
    Call<NormalBody> ptCompleteTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Same query parameters as checkTask.
     */
    @GET("http://web.example/api/errand/v4/checkTask")
    Call<NormalBody> ptCheckTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Same form fields as finishTask.
     */
    @FormUrlEncoded
    @POST("http://web.example/api/errand/v4/finishTask")
    Call<NormalBody> ptFinishTask(@Field("orderId") long orderId, @Field("payType") String payType,
            @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * Errand settlement adds goodsCash and thanksCash after justMoney, for 24 parts in all, while
     * the other types send 22.
     */
    @Multipart
    @POST("http://web.example/api/errand/v4/confirmTask")
    Call<NormalBody> ptConfirmTask(
            @Part MultipartBody.Part orderId, @Part MultipartBody.Part realCash, @Part MultipartBody.Part guoluMoney,
            @Part MultipartBody.Part yuanchengMoney, @Part MultipartBody.Part otherMoney, @Part MultipartBody.Part mileage,
            @Part MultipartBody.Part waitedTime, @Part MultipartBody.Part travelTime, @Part MultipartBody.Part toPlace,
            @Part MultipartBody.Part toPlaceLng, @Part MultipartBody.Part toPlaceLat, @Part MultipartBody.Part startPrice,
            @Part MultipartBody.Part mileagePrice, @Part MultipartBody.Part runTimePrice, @Part MultipartBody.Part waitPrice,
            @Part MultipartBody.Part memo, @Part MultipartBody.Part appKey, @Part MultipartBody.Part sign,
            @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocFile, @Part MultipartBody.Part justKilometres,
            @Part MultipartBody.Part justMoney, @Part MultipartBody.Part goodsCash, @Part MultipartBody.Part thanksCash);

    /**
     * Freight set, with parameters identical to the special-car set, under a freight path.
     */
    @GET("http://web.example/api/freight/v4/completeTask")
    Call<NormalBody> hyCompleteTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Same query parameters as checkTask.
     */
    @GET("http://web.example/api/freight/v4/checkTask")
    Call<NormalBody> hyCheckTask(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Same form fields as finishTask.
     */
    @FormUrlEncoded
    @POST("http://web.example/api/freight/v4/finishTask")
    Call<NormalBody> hyFinishTask(@Field("orderId") long orderId, @Field("payType") String payType,
            @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * Same 22 parts as confirmTask.
     */
    @Multipart
    @POST("http://web.example/api/freight/v4/confirmTask")
    Call<NormalBody> hyConfirmTask(
            @Part MultipartBody.Part orderId, @Part MultipartBody.Part realCash, @Part MultipartBody.Part guoluMoney,
            @Part MultipartBody.Part yuanchengMoney, @Part MultipartBody.Part otherMoney, @Part MultipartBody.Part mileage,
            @Part MultipartBody.Part waitedTime, @Part MultipartBody.Part travelTime, @Part MultipartBody.Part toPlace,
            @Part MultipartBody.Part toPlaceLng, @Part MultipartBody.Part toPlaceLat, @Part MultipartBody.Part startPrice,
            @Part MultipartBody.Part mileagePrice, @Part MultipartBody.Part runTimePrice, @Part MultipartBody.Part waitPrice,
            @Part MultipartBody.Part memo, @Part MultipartBody.Part appKey, @Part MultipartBody.Part sign,
            @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocFile, @Part MultipartBody.Part justKilometres,
            @Part MultipartBody.Part justMoney);

    /**
     * The line-order set lives on a third host and sends orderId alone, with no appKey, sign or
     * appId.
     */
    @GET("http://api.example/zhuanxian/api/order/completeTask")
    Call<NormalBody> zxCompleteTask(@Query("orderId") long orderId);

    /**
     * Query holds only orderId.
     */
    @GET("http://api.example/zhuanxian/api/order/checkTask")
    Call<NormalBody> zxCheckTask(@Query("orderId") long orderId);

    /**
     * The form carries only orderId and payType.
     */
    @FormUrlEncoded
    @POST("http://api.example/zhuanxian/api/order/finishTask")
    Call<NormalBody> zxFinishTask(@Field("orderId") long orderId, @Field("payType") String payType);

    /**
     * 19 parts: confirmTask's list without appKey, sign and appId.
     */
    @Multipart
    @POST("http://api.example/zhuanxian/api/order/confirmTask")
    Call<NormalBody> zxConfirmTask(
            @Part MultipartBody.Part orderId, @Part MultipartBody.Part realCash, @Part MultipartBody.Part guoluMoney,
            @Part MultipartBody.Part yuanchengMoney, @Part MultipartBody.Part otherMoney, @Part MultipartBody.Part mileage,
            @Part MultipartBody.Part waitedTime, @Part MultipartBody.Part travelTime, @Part MultipartBody.Part toPlace,
            @Part MultipartBody.Part toPlaceLng, @Part MultipartBody.Part toPlaceLat, @Part MultipartBody.Part startPrice,
            @Part MultipartBody.Part mileagePrice, @Part MultipartBody.Part runTimePrice, @Part MultipartBody.Part waitPrice,
            @Part MultipartBody.Part memo, @Part MultipartBody.Part jsonLocFile, @Part MultipartBody.Part justKilometres,
            @Part MultipartBody.Part justMoney);

    /* 充值（PayCentreActivity）：各渠道向服务器要一笔充值的支付单 */

    @FormUrlEncoded
    @POST("driver/api/rest/v4/aliPrepay")
    Call<NormalBody> aliPrepay(@Field("employToken") String employToken, @Field("appType") String appType, @Field("money") double money);

    /**
     * Same three fields as aliPrepay. money is a double, so 100 is sent as 100.0.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/wxPrepay")
    Call<NormalBody> wxPrepay(@Field("employToken") String employToken, @Field("appType") String appType, @Field("money") double money);

    /**
     * Same three form fields again, for the union channel.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/unionPay")
    Call<NormalBody> unionPay(@Field("employToken") String employToken, @Field("appType") String appType, @Field("money") double money);

    /**
     * Relative path without the driver prefix, resolved against the base URL. Unlike the freight
     * settlement calls, it sends appSecret in place of appId, plus the waypointId.
     */
    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    Call<NormalBody> hyReach(@Field("waypointId") long waypointId, @Field("orderId") long orderId, @Field("appKey") String appKey,
                             @Field("sign") String sign, @Field("appSecret") String appSecret);

    /* 司机的钱：收入、流水和报销、提现、自定义收费规则 */

    /** 今日、昨日、本月收入和今日的流水 */
    @GET("driver/api/rest/v4/queryIncome")
    Call<NormalBody> queryIncome(@Query("employToken") String employToken);

    /**
     * orderType and dateType pass through as strings, while page and limit choose one slice of
     * entries.
     */
    @GET("driver/api/rest/v4/businessProcess")
    Call<NormalBody> businessProcess(@Query("employToken") String employToken, @Query("orderType") String orderType,
                                     @Query("dateType") String dateType, @Query("page") int page, @Query("limit") int limit);

    /**
     * Identifies the order by orderId and orderType together.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/reimburse")
    Call<NormalBody> reimburse(@Field("employToken") String employToken, @Field("orderId") long orderId,
                               @Field("orderType") String orderType);

    /**
     * money is a boxed Double, so a null leaves the field out of the form instead of failing, and
     * 200 is sent as 200.0.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/applyEnchashment")
    Call<NormalBody> applyEnchashment(@Field("employToken") String employToken, @Field("money") Double money,
                                      @Field("bankName") String bankName, @Field("cardNo") String cardNo,
                                      @Field("cusName") String cusName);

    /**
     * jsonStr is JSON text built by the caller and sent as one form field.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/saveMyArea")
    Call<NormalBody> saveMyArea(@Field("jsonStr") String jsonStr, @Field("employToken") String employToken);

    /**
     * Same single jsonStr field as saveMyArea.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/updateMyArea")
    Call<NormalBody> updateMyArea(@Field("jsonStr") String jsonStr, @Field("employToken") String employToken);

    /**
     * id is a boxed Long; a null id drops that field and sends only the token.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/deleteMyArea")
    Call<NormalBody> deleteMyArea(@Field("id") Long id, @Field("employToken") String employToken);

    /* 附近等候的司机 */

    @GET("driver/api/rest/v4/queryWaitingDrivers")
    Call<NormalBody> queryWaitingDrivers(@Query("employToken") String employToken);

    /* 补单（OrderMakeUpActivity）：一类订单可选的收费标准；补单本身按订单类型用 postForm 发往各自地址 */

    @GET("driver/api/rest/v4/queryPriceRules")
    Call<NormalBody> queryPriceRules(@Query("employToken") String employToken, @Query("orderType") String orderType);
    /* 公告（MessageActivity）：读一条、全部已读 */

    @FormUrlEncoded
    @POST("driver/api/rest/v4/readNotice")
    Call<NormalBody> readNotice(@Field("employToken") String employToken, @Field("id") long id);

    /**
     * Needs no notice ids, only the token.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/readAllNotice")
    Call<NormalBody> readAllNotice(@Field("employToken") String employToken);
}
