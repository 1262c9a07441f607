package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class PTModel implements PTContact.Model {
    private Context context;
    private String appKey;

    public PTModel(Context context) {
        this.context = context;
        appKey = "YOUR_APP_KEY";
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiWx.ptAccept(orderId, employToken, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance().apiWx.ptRefuse(orderId, employToken, reason, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // 跑腿没有到达接口，到达只在本地记录（见PTPresenter.arriveAppoint）
        return null;
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiWx.ptStartDrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PTOrder> requestFindOne(long orderId) {
        return Api.getInstance().apiWx.ptFindOne(orderId, appKey)
                .map(new HttpResultFunc<PTOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        return Api.getInstance().apiWx.ptChangeEnd(orderId, toPlace, lng, lat, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
