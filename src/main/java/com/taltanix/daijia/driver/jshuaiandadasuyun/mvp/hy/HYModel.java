/*
 * Turns each freight order action into a request on the shared Api client's apiWx service. Every
 * method builds the same chain: the call, mapped through HttpResultFunc, subscribed on the io
 * scheduler and observed on Android's main thread. The presenter only has to subscribe. No state
 * is kept between calls apart from the context and the app key.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class HYModel implements HYContact.Model {


    private Context context;
    private String appKey;

    public HYModel(Context context) {
        this.context = context;
        // Set once here and passed as the app key argument of the request methods that use the
        // field.
        appKey = "YOUR_APP_KEY";
    }


    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        // The request runs on the io scheduler, and results or errors are delivered on the main
        // thread, so subscribers may update views directly. HttpResultFunc receives the context
        // along with each response.
        return Api.getInstance().apiWx.hyAccept(orderId, employToken, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance().apiWx.hyRefuse(orderId, employToken, reason, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return Api.getInstance().apiWx.hyWait(orderId, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiWx.hyStartDrive(orderId, appKey)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HYOrder> requestFindOne(long orderId) {
        // The only typed result here: HttpResultFunc<HYOrder> maps the response to an HYOrder,
        // which syncOrderInfo then saves locally.
        return Api.getInstance().apiWx.hyFindOne(orderId, appKey)
                .map(new HttpResultFunc<HYOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double endLat, double endLng) {

        return null;
    }

    @Override
    public Observable<Object> requestReach(long orderId, long lineId) {
        // Takes the app key as a literal rather than the appKey field. The rest of the chain
        // matches the other requests.
        return Api.getInstance().apiWx.hyReach(orderId, lineId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
