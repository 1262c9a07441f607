/*
 * Builds the server calls for one order kind as Rx observables. Each call goes to the apiZx or
 * apiDj endpoints and is unwrapped by HttpResultFunc, so a non-zero result code becomes an
 * ApiException. Each call runs on the IO scheduler and delivers on the Android main thread, so
 * subscribers may touch views directly. Most calls carry appKey, which is set once in the
 * constructor. Driver id, name and token are read from DriverApp's current driver info each time a
 * request is built.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class ZXModel implements ZXContact.Model {
    private Context context;
    private String appKey;

    public ZXModel(Context context) {
        this.context = context;
        appKey = "YOUR_APP_KEY";
    }

    // 专线接口以司机姓名作为操作人
    private String operator() {
        return DriverApp.getInstance().getDriverInfo().realName;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiZx.zxAccept(orderId, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        // Besides the reason, refuse sends the current driver's id and name, both read at call
        // time; the employToken argument is not part of the request.
        return Api.getInstance().apiZx.zxRefuse(orderId, DriverApp.getInstance().getDriverInfo().id, reason, operator(), appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return Api.getInstance().apiZx.zxArrive(orderId, operator(), appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiZx.zxStartDrive(orderId, operator(), appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> requestFindOne(long orderId) {
        // Unlike the other calls, this one goes through apiDj and identifies the driver with the
        // logged-in driver's employToken instead of appKey.
        return Api.getInstance().apiDj.zxFindOne(orderId, DriverApp.getInstance().getDriverInfo().employToken)
                .map(new HttpResultFunc<ZXOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // The coordinates are passed lng first and lat second, the reverse of this method's own
        // parameter order.
        return Api.getInstance().apiZx.zxChangeEnd(orderId, toPlace, lng, lat, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
