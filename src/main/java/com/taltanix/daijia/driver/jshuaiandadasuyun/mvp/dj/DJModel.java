/*
 * Turns each order action into a network request on the apiDj service of the shared Api instance.
 * Every method follows the same chain: call the endpoint, map the reply through an HttpResultFunc
 * built with the stored context, run the request on the io scheduler and deliver results on the
 * Android main thread. The returned Observables are cold, so nothing is sent until the presenter
 * subscribes.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.dj;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class DJModel implements DJContact.Model {
    private Context context;

    public DJModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance()
                .apiDj
                .djAccept(orderId, employToken)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance()
                .apiDj
                .djRefuse(orderId, employToken, reason)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // This endpoint and djStartDrive take employToken before orderId, unlike this method's
        // parameters, so keep each endpoint's own argument order when editing.
        return Api.getInstance()
                .apiDj
                .djArrive(employToken, orderId)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance()
                .apiDj
                .djStartDrive(employToken, orderId, waitedTime)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> requestFindOne(long orderId) {
        // Sends no employToken; the presenter uses this to resync the stored order after a -10
        // error.
        return Api.getInstance()
                .apiDj
                .djFindOne(orderId)
                .map(new HttpResultFunc<DJOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        return Api.getInstance()
                .apiDj
                .djChangeEnd(orderId, employToken, toPlace, lat, lng)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
