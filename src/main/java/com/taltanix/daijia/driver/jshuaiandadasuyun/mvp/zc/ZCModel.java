package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class ZCModel implements ZCContact.Model {
    private Context context;
    private String appKey;

    public ZCModel(Context context) {
        this.context = context;
        appKey = "YOUR_APP_KEY";
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiWx.zcAccept(orderId, employToken, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance().apiWx.zcRefuse(orderId, employToken, reason, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return Api.getInstance().apiWx.zcArrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiWx.zcStartDrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZCOrder> requestFindOne(long orderId) {
        return Api.getInstance().apiWx.zcFindOne(orderId, appKey, "")
                .map(new HttpResultFunc<ZCOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        return Api.getInstance().apiWx.zcChangeEnd(orderId, toPlace, lng, lat, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
