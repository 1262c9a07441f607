package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase;

import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.BaseModel;

import rx.Observable;

/**
 * 各类订单共有的接单、拒单、到达、修改终点请求
 */
public interface BaseOrderModel extends BaseModel {
    Observable<Object> requestAcceptOrder(long orderId, String employToken);

    Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason);

    Observable<Object> requestArriveAppoint(long orderId, String employToken);

    Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng);
}
