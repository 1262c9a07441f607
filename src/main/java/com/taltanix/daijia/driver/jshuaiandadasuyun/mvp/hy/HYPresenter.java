/*
 * Drives a freight order through its trip stages: accept, head to pickup, arrive, then alternate
 * between waiting and driving. Each stage is recorded as a subStatus on the locally stored
 * DynamicOrder, while server calls go through HYModel. A java.util.Timer ticks every second and
 * posts WAIT_CODE or TRAVEL_CODE to a Handler. The Handler's callback counts seconds and, every
 * 60, has TimeHelper recalculate the fee and tells the view to refresh. setMV must run before any
 * action because every method uses mModel or mView. When arrive or start-drive fails with error
 * -10, syncOrderInfo refetches the order and replays the local step that matches its status.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity;

import java.util.Timer;
import java.util.TimerTask;

public class HYPresenter extends HYContact.Presenter {

    /**
     * Used both as the Handler's msg.what and as the argument to startTimer, so the two codes must
     * stay distinct.
     */
    public static final int WAIT_CODE = 1;
    public static final int TRAVEL_CODE = 2;

    /**
     * Seconds counted within the current billing minute. They are seeded from the order's
     * adjustRemaining values and wrap back to 0 at 60.
     */
    private int waitSec;
    private int travelSec;
    private HYModel mModel;
    private BaseOrderView mView;
    private Context context;
    private long orderId;
    private String employToken;
    private HYOrder hyOrder;
    /**
     * Reloaded from storage before most status changes, so this field can be stale between
     * reloads.
     */
    private DynamicOrder dynamicOrder;

    /**
     * Built without a Looper, so it binds to the thread that constructs the presenter. Timer ticks
     * arrive on a background thread and are handed to the callback on that thread.
     */
    private Handler handler;
    private Timer timer;
    private TimerTask timerTask;
    private TimerTask cheatingTimerTask;
    private Timer cheatingTimer;

    public HYPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        // Read once at construction. A token change later is not picked up by this presenter.
        this.employToken = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        hyOrder = HYOrder.findByID(orderId);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE:
                        waitSec++;
                        // Example: if adjustRemainingWait is 45, fifteen ticks bring waitSec to
                        // 60. The wait fee is then recalculated, the view refreshed and the
                        // counter restarted at 0.
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);//重新计时,时时计费
                            mView.waitingChange();//刷新等待的具体金额
                            waitSec = 0;
                        }
                        //刷新等待倒计时
                        if (mView instanceof OldMiddleWaitActivity) {
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    case TRAVEL_CODE:
                        travelSec++;
                        // Same once-a-minute billing step as the wait branch, but with drive time
                        // and no per-second view update.
                        if (travelSec == 60) {
                            TimeHelper.calcDriveTime(dynamicOrder, false);//重新计时,时时计费
                            mView.travelingChange();//刷新行驶的具体金额
                            travelSec = 0;
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Must be called before any order action, because those methods dereference mModel and mView
     * without checks.
     */
    public void setMV(HYModel model, BaseOrderView view) {
        mModel = model;
        mView = view;
        start();
    }

    @Override
    public void acceptOrder() {
        mRxManager.add(mModel.requestAcceptOrder(orderId,employToken)
                .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The row is reloaded before the change so the stored copy is what gets
                        // updated. subStatus 0 marks the order as accepted.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();
                        mView.showToAppointBtn();
                    }
                }))
        );
    }

    @Override
    public void refuseOrder(String reason) {
        mRxManager.add(mModel.requestRefuseOrder(orderId,employToken,reason)
                .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                }))
        );
    }

    @Override
    public void goToAppoint() {
        // A local step only, with no server request. subStatus 1 means the driver is heading to
        // the pickup point.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        mRxManager.add(mModel.requestArriveAppoint(orderId, employToken)
                .subscribe(new MySubscriber<Object>(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        arrivePointSuc();
                    }

                    @Override
                    public void onError(int errCode) {
                        // On -10 the order is refetched, and if the server already shows status 3,
                        // arrivePointSuc runs as if the request had succeeded.
                        if (errCode == -10) {
                            syncOrderInfo(orderId);
                        }
                    }
                }))
        );
    }

    @Override
    protected void arrivePointSuc() {
        // subStatus 7 marks arrival at the pickup point, and the view then offers the choice
        // between running and waiting.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void changeEnd(String toPlace, double endLat, double endLng) {
        // Only the local HYOrder row is changed here. No request is sent, so the server keeps the
        // old destination.
        hyOrder.endLat = endLat;
        hyOrder.endLng = endLng;
        hyOrder.toPlace = toPlace;
        hyOrder.updateEndAddr();
        mView.changeEndSuc();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        boolean canDrive = true;
        // Without a GPS signal canDrive stays false and the method returns without a request or a
        // message.
        if (!Utils.checkGps(context)) {
            // 没有GPS信号
            canDrive = false;
        }
        if (canDrive) {

            // Sends the accumulated waitedTime from the freshly loaded order along with the start
            // request.
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber<Object>(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int errCode) {
                            if (errCode == -10) {
                                syncOrderInfo(orderId);
                            }
                        }
                    }))
            );
        }
    }

    @Override
    protected void firstOutSuc() {
        // Passing true closes out the waiting period before driving starts. The drive start
        // timestamp is then reset to now.
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        //改变start time
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void arriveJingPoint(long lineId) {
        mRxManager.add(mModel.requestReach(orderId, lineId)
                .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.arriveJingSuc();
                    }
                }))
        );
    }

    @Override
    public void runBeforeWait() {
        // hyOrder.time is compared directly with System.currentTimeMillis, so it is treated as
        // epoch milliseconds. Waiting before that moment only shows a message.
        if (System.currentTimeMillis() < hyOrder.time) {
            ToastUtil.showMessage(context, context.getString(R.string.not_time_cant_wait));
        } else {
            firstWaitSuc();
        }
    }

    @Override
    protected void firstWaitSuc() {
        // Ends the current drive segment before waiting begins. subStatus 2 then marks the first
        // wait.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        //修改开始等待的时间
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        // 更新状态
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean isFirst) {
        // Only the first switch settles the drive time. Repeated calls just set subStatus 5 and
        // restart the wait timer.
        if (isFirst) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, isFirst);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean isFirst) {
        // The mirror of middleWait: only the first call settles the wait time before returning to
        // subStatus 3.
        if (isFirst) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, isFirst);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void toSettle() {
    }

    @Override
    public void start() {
    }

    @Override
    public void onPause() {
        // Both the Timer and its task are cancelled, so no further ticks are posted. startTimer
        // depends on this to keep only one timer running.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(final long id) {
        mRxManager.add(mModel.requestFindOne(id)
                .subscribe(new MySubscriber<HYOrder>(context, true, true, new HaveErrSubscriberListener<HYOrder>() {
                    @Override
                    public void onNext(HYOrder order) {
                        // The server copy replaces the local one: the old row is deleted by id and
                        // then the fetched order is saved.
                        HYOrder.deleteById(id);
                        order.saveOrder();
                        ToastUtil.showMessage(context, "同步订单数据成功，获取到的订单状态为:" + order.status);
                        //获取订单状态
                        if (order.status == 3) {
                            arrivePointSuc();
                        } else if (order.status == 4) {
                            firstOutSuc();
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        ToastUtil.showMessage(context, "同步订单数据失败，err code:" + errCode);
                    }
                }))
        );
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
        // Fires once, 500 ms later, on the Timer's own thread rather than through the Handler.
        // Calling again replaces the pending task.
        cheatingTimer.schedule(cheatingTimerTask, 500L);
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
        cheatingTimer.schedule(cheatingTimerTask, 500L);
    }

    /**
     * 1为等待计时, 2为行驶计时
     */
    void startTimer(final int code) {
        // Stops any running tick timer first so that wait and travel ticks never run together.
        onPause();
        // The stored order is reloaded and recalculated with false, so the counter resumes within
        // the current minute instead of restarting.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        if (code == WAIT_CODE) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            // The counter is seeded from the order so the first 60-second rollover lines up with
            // the stored billing minute.
            this.waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            this.travelSec = dynamicOrder.adjustRemainingTravel;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(code);
            }
        };
        // The first tick comes after one second, and then one tick follows every second until
        // onPause cancels the timer.
        timer.schedule(timerTask, 1000, 1000);//延迟一秒开始计算
    }

    /**
     * 开始行车, 起步,UI更改, 等待计时停止, 行驶计时开始,计费
     */
    @Override
    public void drive_changeUi_startTimer_calcMoney() {
        /*开启定时任务*/
        startTimer(TRAVEL_CODE);
        // The fee and layout are refreshed right away rather than waiting for the first minute
        // rollover.
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    /**
     * 开始等待, 到达,UI更改, 行驶计时停止, 等待计时开始,计费
     */
    @Override
    public void wait_changeUi_startTimer_calcMoney() {
        /*开启等待定时任务*/
        startTimer(WAIT_CODE);
        mView.waitingChange();
        mView.showWaitLayout();
    }

    int getChangedNo(EditText editText) {
        // Empty or non-numeric text falls through the catch and yields 0.
        int no = 0;
        try {
            no = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
        }
        return no;
    }
}
