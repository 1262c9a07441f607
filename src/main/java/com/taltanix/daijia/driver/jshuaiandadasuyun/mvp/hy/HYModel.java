package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;

import cp.d_2;

import cr.a_2;

import de.c_2;

/**
 * Each request runs through HttpResultFunc with the context and then the same two chained calls,
 * so all requests share result handling.
 */
public class HYModel implements HYContact.Model {


    private Context context;
    private String appKey;

    /**
     * appKey is fixed at construction and passed along with the order id on each request.
     */
    public HYModel(Context context) {
        this.context = context;
        appKey = "YOUR_APP_KEY";
    }


    @Override
    public d_2<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiWx.hyAccept(orderId, employToken, appKey)
                .r(new HttpResultFunc<Object>(context))
                .d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance().apiWx.hyRefuse(orderId, employToken, reason, appKey)
                .r(new HttpResultFunc<Object>(context))
                .d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> requestArriveAppoint(long orderId, String employToken) {
        return Api.getInstance().apiWx.hyWait(orderId, appKey)
                .r(new HttpResultFunc<Object>(context))
                .d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiWx.hyStartDrive(orderId, appKey)
                .r(new HttpResultFunc<Object>(context))
                .d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<HYOrder> requestFindOne(long orderId) {
        // Typed as HYOrder rather than Object, so the caller receives a complete order it can
        // store locally.
        return Api.getInstance().apiWx.hyFindOne(orderId, appKey)
                .r(new HttpResultFunc<HYOrder>(context))
                .d(c_2.e())
                .a(a_2.a());
    }

    @Override
    public d_2<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double endLat, double endLng) {

        return null;
    }

    @Override
    public d_2<Object> requestReach(long orderId, long lineId) {
        // Reports reaching one route point; lineId picks the point on this order's route.
        return Api.getInstance().apiWx.hyReach(orderId, lineId, "YOUR_APP_KEY")
                .r(new HttpResultFunc<Object>(context))
                .d(c_2.e())
                .a(a_2.a());
    }
}
