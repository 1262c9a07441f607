package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

/**
 * 专车、专线、跑腿共用的订单流程；子类给出订单类型、订单的本地查找/删除和两个按类型的请求
 */
public abstract class TypedOrderPresenter<O extends BaseOrder, M extends BaseOrderModel> extends BaseOrderPresenter {
    public static final int WAIT_CODE = 1;
    public static final int TRAVEL_CODE = 2;
    private int waitSec;
    private int travelSec;
    private long orderId;
    private DynamicOrder dynamicOrder;
    private O order;
    private Timer timer;
    private TimerTask timerTask;
    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;
    protected M mModel;
    private BaseOrderView mView;
    private Context context;
    private String employToken;
    private String orderType;

    public void setMV(M model, BaseOrderView view) {
        mModel = model;
        mView = view;
        start();

    }

    public TypedOrderPresenter(Context context, long orderId, String orderType) {
        this.context = context;
        this.orderId = orderId;
        this.orderType = orderType;
        this.employToken = DriverApp.getInstance().getDriverInfo().employToken;
        //在初始化是，获取本地运行的订单信息
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        order = findOrder(orderId);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE://等待计时
                        waitSec++;
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        if (mView instanceof OldMiddleWaitActivity) {
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    case TRAVEL_CODE://行驶计时
                        travelSec++;
                        if (travelSec == 60) {
                            TimeHelper.calcDriveTime(dynamicOrder, false);
                            mView.travelingChange();
                            travelSec = 0;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


    private Handler handler;

    //构造时调用，子类的字段此时还没有初始化
    protected abstract O findOrder(long orderId);

    protected abstract void deleteOrder(long orderId);

    protected abstract Observable<O> requestFindOne(long orderId);

    protected abstract Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);

    @Override
    public void acceptOrder() {
        mRxManager.add(mModel.requestAcceptOrder(orderId, employToken)
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object object) {
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();
                        mView.showToAppointBtn();
                    }
                })));
    }

    @Override
    public void refuseOrder(String reason) {
        mRxManager.add(mModel.requestRefuseOrder(orderId, employToken, reason)
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object object) {
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        mRxManager.add(mModel.requestArriveAppoint(orderId, employToken)
                .subscribe(new MySubscriber<>(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object object) {
                        arrivePointSuc();
                    }

                    @Override
                    public void onError(int code) {
                        switch (code) {
                            case -10:
                                syncOrderInfo(orderId);
                                break;
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        //子状态变更为已到达预约地点
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (Utils.checkGps(context)) {
            mRxManager.add(requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber<>(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object object) {
                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int code) {
                            switch (code) {
                                case -10:
                                    syncOrderInfo(orderId);
                                    break;
                            }
                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        if (System.currentTimeMillis() < order.time) {
            ToastUtil.showMessage(context, context.getString(R.string.not_time_cant_wait));
        } else {
            firstWaitSuc();
        }
    }

    @Override
    protected void firstWaitSuc() {
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean calcTravel) {
        if (calcTravel)
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, calcTravel);
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean calcWait) {
        if (calcWait)
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, calcWait);
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void toSettle() {

    }

    public void changeEnd(final String toPlace, final double lat, final double lng) {
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, toPlace, lat, lng)
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object object) {
                        order.endLat = lat;
                        order.endLng = lng;
                        order.toPlace = toPlace;
                        order.updateEndAddr();
                        mView.changeEndSuc();
                    }
                })));
    }

    @Override
    public void start() {

    }

    @Override
    public void onPause() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(final long orderId) {
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(requestFindOne(orderId)
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<O>() {
                    @Override
                    public void onNext(O object) {
                        //同步数据，保存到数据库中
                        deleteOrder(orderId);
                        object.saveOrder();
                        if (dynamicOrder != null) {
                            //根据订单的状态进行相应的操作
                            if (object.status == 3) {//到达
                                arrivePointSuc();
                            } else if (object.status == 4) {//行驶中
                                firstOutSuc();
                            }
                        }
                    }
                })));
    }

    @Override
    public void mileageAddTimer() {
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showMileageTop();
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    @Override
    public void feeAddTimer() {
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showFeeTop();
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    void startTimer(final int code) {
        onPause();
        //获取最新的订单缓存，开始计时
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (code == WAIT_CODE) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            travelSec = dynamicOrder.adjustRemainingTravel;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(code);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void drive_changeUi_startTimer_calcMoney() {
        startTimer(TRAVEL_CODE);
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    @Override
    public void wait_changeUi_startTimer_calcMoney() {
        startTimer(WAIT_CODE);
        mView.waitingChange();
        mView.showWaitLayout();
    }
}
