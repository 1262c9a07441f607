/*
 * Runs one order's flow screen. Each upload method sends a status request through send, which
 * shows loading and routes success or failure to the DJFlowView callback picked by the action
 * code. A main-thread Handler ticks once a second to count either wait or drive time. run records
 * orderId and orderType, which the tick, onPause and arrived later read, so run must be reached
 * first through startWait, startDrive or onResume. On every full minute the tick recomputes the
 * time with TimeHelper, rebuilds CalcUtils for the fee and passes the new values to the view.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.EmResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.dj.DJModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy.HYModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.DrConstants;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface.DJFlowView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单流程页（代驾、专车、货运、跑腿）：上报出发、到达、改终点；等待和行驶计时，每分钟重算时间和费用。
 * 定位和里程由 LocService 负责。
 */
public class FlowPresenter {
    /**
     * Timing modes stored in timing; 0 means nothing is being counted and no tick is posted.
     */
    private static final int WAIT = 1;
    private static final int DRIVE = 2;
    /**
     * Action codes that tell send which pair of view callbacks to use.
     */
    private static final int START_DRIVE = 1;
    private static final int ARRIVE = 2;
    private static final int CHANGE_END = 3;

    private Context context;
    private DJFlowView view;
    private DJModel djModel;
    private HYModel hyModel;
    /**
     * Bound to the main looper, so tick and the view calls it makes always run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Order last passed to run; the tick, onPause and PTarrivePlace act on it, not on a parameter.
     */
    private long orderId;
    private String orderType;
    /** 正在计的：WAIT、DRIVE 或 0 */
    private int timing;
    /** 当前这一分钟内已过的秒数 */
    private int sec;

    public FlowPresenter(Context context, DJFlowView view) {
        this.context = context;
        this.view = view;
        djModel = new DJModel(context);
        hyModel = new HYModel(context);
    }

    public void uploadStartDrive(long orderId, int waitedTime) {
        send(djModel.requestStartDrive(orderId, token(), waitedTime), START_DRIVE);
    }

    /**
     * Goes straight to apiWx with DrConstants.APPKEYS, and wx adds the unwrapping and thread
     * switching that the models otherwise provide.
     */
    public void ZCuploadStartDrive(long orderId) {
        send(wx(Api.getInstance().apiWx.zcStartDrive(orderId, token(), DrConstants.APPKEYS)), START_DRIVE);
    }

    /**
     * Always sends 0 as waitedTime.
     */
    public void hyUploadStartDrive(long orderId) {
        send(hyModel.requestStartDrive(orderId, token(), 0), START_DRIVE);
    }

    public void PTuploadStartDrive(long orderId) {
        send(wx(Api.getInstance().apiWx.ptStartDrive(orderId, token(), DrConstants.APPKEYS)), START_DRIVE);
    }

    public void arrivePlace(long orderId) {
        send(djModel.requestArriveAppoint(orderId, token()), ARRIVE);
    }

    public void ZCarrivePlace(long orderId) {
        send(wx(Api.getInstance().apiWx.zcArrive(orderId, token(), DrConstants.APPKEYS)), ARRIVE);
    }

    public void hyArrivePlace(long orderId) {
        send(hyModel.requestArriveAppoint(orderId, token()), ARRIVE);
    }

    /** 跑腿没有到达接口，只在本地记为已到达；订单为 onResume 传入的订单 */
    public void PTarrivePlace() {
        arrived();
    }

    /**
     * The arguments arrive as lng, lat, but the model's requestChangeEnd takes lat before lng, so
     * they are swapped in this call.
     */
    public void DJchangeEnd(long orderId, String toPlace, double lng, double lat) {
        send(djModel.requestChangeEnd(orderId, token(), toPlace, lat, lng), CHANGE_END);
    }

    public void ZCchangeEnd(long orderId, String toPlace, double lng, double lat) {
        send(wx(Api.getInstance().apiWx.zcChangeEnd(orderId, toPlace, lng, lat, DrConstants.APPKEYS)), CHANGE_END);
    }

    public void PTchangeEnd(long orderId, String toPlace, double lng, double lat) {
        send(wx(Api.getInstance().apiWx.ptChangeEnd(orderId, toPlace, lng, lat, DrConstants.APPKEYS)), CHANGE_END);
    }

    /** 开始等待计时；init 为 true 时是新的一段等待：行驶到此结束，等待从此刻算起 */
    public void startWait(long orderId, String orderType, boolean init) {
        // A new wait first closes the running drive segment with calcDriveTime, then stamps and
        // persists the wait start. Without init, the stored wait stamp is kept and counting
        // resumes from it.
        if (init) {
            DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
            TimeHelper.calcDriveTime(order, true);
            order.waitTimeStamp = System.currentTimeMillis();
            order.updateWaitTimestamp();
        }
        run(orderId, orderType, WAIT);
    }

    /** 开始行驶计时：等待到此结束，行驶从此刻算起 */
    public void startDrive(long orderId, String orderType) {
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        TimeHelper.calcWaitTime(order, true);
        order.travelTimeStamp = System.currentTimeMillis();
        order.updateTravelTimestamp();
        // subStatus 3 marks driving; onResume's mode choice and LocService's mileage loop both
        // select orders on this value.
        order.subStatus = 3;
        order.isCheck = 1;
        order.updateSubStatusAndCheck();
        run(orderId, orderType, DRIVE);
    }

    /** 停止计时，正在计的时间计到此刻 */
    public void onPause() {
        // The tick is removed before the time is accounted, so no tick can fire after it.
        // orderType is null until run has been called once, so no order is looked up in that case.
        handler.removeCallbacks(tick);
        timing = 0;
        DynamicOrder order = orderType == null ? null : DynamicOrder.findByIDAndType(orderId, orderType);
        if (order != null) {
            TimeHelper.account(order, System.currentTimeMillis());
        }
    }

    /** 按订单状态重新开始计时（2、5 等待，3 行驶） */
    public void onResume(long orderId, String orderType) {
        // -1 asks run to choose the mode from the order's subStatus.
        run(orderId, orderType, -1);
    }

    /** 校正时间、重算费用并交给页面，然后按 mode（-1 为按订单状态）每秒计时 */
    private void run(long orderId, String orderType, int mode) {
        // Saved before the lookup, so later ticks and onPause use this order.
        this.orderId = orderId;
        this.orderType = orderType;
        // Cancelling any earlier tick keeps a single tick loop running; calling run twice does not
        // make the clock go twice as fast.
        handler.removeCallbacks(tick);
        timing = 0;
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order == null) {
            return;
        }
        if (mode < 0) {
            // For example, subStatus 3 gives DRIVE, 2 or 5 gives WAIT, and 7 or any other value
            // gives 0. With 0 the view is still refreshed, but no tick starts.
            mode = order.subStatus == 3 ? DRIVE : order.subStatus == 2 || order.subStatus == 5 ? WAIT : 0;
        }
        // The time is adjusted and the fee recomputed before the view gets the order, so the page
        // shows current values even when nothing is timed. The CalcUtils instance is discarded and
        // is created only for what its constructor does with this order.
        TimeHelper.adjustingTime(order);
        new CalcUtils(orderId, orderType);
        view.adjustComplete(order);
        timing = mode;
        // sec resumes at the seconds already used in the current minute. For example, an
        // adjustRemainingTravel of 40 means the 20th tick reaches 60 and triggers the first minute
        // update.
        sec = mode == DRIVE ? order.adjustRemainingTravel : order.adjustRemainingWait;
        if (mode != 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    /**
     * Seconds 1 to 59 only refresh the wait display (a drive shows nothing per second); reaching
     * 60 runs the minute step.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (++sec < 60) {
                if (timing == WAIT) {
                    view.showWaitSec(sec);
                }
            } else {
                // The order is re-read each minute. If it is gone, timing is cleared and the
                // return skips the repost, which ends the loop.
                DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                if (order == null) {
                    timing = 0;
                    return;
                }
                // timing is WAIT or DRIVE here, because mode 0 never posts a tick. sec restarts
                // from the remainder the calculation leaves, not from 0.
                if (timing == WAIT) {
                    TimeHelper.calcWaitTime(order, false);
                    sec = order.adjustRemainingWait;
                    new CalcUtils(orderId, orderType);
                    view.changeWaitTimeAndFee(order.waitedTime);
                } else {
                    TimeHelper.calcDriveTime(order, false);
                    sec = order.adjustRemainingTravel;
                    new CalcUtils(orderId, orderType);
                    view.showTravelTimeAndFee(order.travelTime);
                }
            }
            // The tick reposts itself; only run and onPause stop the loop, by removing this
            // callback.
            handler.postDelayed(this, 1000);
        }
    };

    private void arrived() {
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        // run does not time subStatus 7, so a later onResume for this order refreshes the view
        // without starting a tick.
        order.subStatus = 7;
        order.isCheck = 1;
        order.updateSubStatusAndCheck();
        view.showOutOrWait();
    }

    /**
     * Read each time a request is built, so it is always the current driver's token.
     */
    private String token() {
        return DriverApp.getInstance().getDriverInfo().employToken;
    }

    /**
     * Gives raw apiWx calls the same handling the models apply: a non-zero code becomes an
     * ApiException, the network work runs on IO, and results arrive on the main thread.
     */
    private Observable<Object> wx(Observable<EmResult<Object>> call) {
        return call.map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 请求期间显示加载；成功、失败交给页面对应的回调（错误提示由 MySubscriber 给出） */
    private void send(Observable<Object> call, final int action) {
        view.actShowLoading();
        // showLoading is false because the view's own loading was shown above; MySubscriber still
        // toasts any error before this listener's onError runs.
        call.subscribe(new MySubscriber<>(context, false, false, new HaveErrSubscriberListener<Object>() {
            @Override
            public void onNext(Object object) {
                view.actHideLoading();
                // action is fixed per call, so CHANGE_END is every value other than START_DRIVE
                // and ARRIVE.
                if (action == START_DRIVE) {
                    view.startDriveSuccess();
                } else if (action == ARRIVE) {
                    // Only a successful arrival also changes the stored order, through arrived;
                    // the other actions just notify the view.
                    arrived();
                } else {
                    view.changeEndSuccess();
                }
            }

            @Override
            public void onError(int code) {
                view.actHideLoading();
                if (action == START_DRIVE) {
                    view.startDriveFailed();
                } else if (action == ARRIVE) {
                    view.arriveFailed();
                } else {
                    view.changeEndFailed();
                }
            }
        }));
    }
}
