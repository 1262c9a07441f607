/*
 * Callbacks through which the order-flow presenter drives the flow screen. They cover loading,
 * start-drive, arrival and end-change results, the wait and travel timers, the time-corrected
 * order, and the waiting-before-departure state.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;

/**
 * 订单流程页（代驾、专车、货运、跑腿）给 FlowPresenter 的回调，都在主线程调用
 */
public interface DJFlowView {
    void toAppointment();

    void startDriveSuccess();

    void startDriveFailed();

    void arriveFailed();

    void actShowLoading();

    void actHideLoading();

    /** 当前这一分钟内已等待的秒数 */
    void showWaitSec(long waitSec);

    /** 已等待分钟数 */
    void changeWaitTimeAndFee(int waitTime);

    /** 已行驶分钟数 */
    void showTravelTimeAndFee(int travelTime);

    void changeEndSuccess();

    void changeEndFailed();

    /** 时间校正后的订单 */
    void adjustComplete(DynamicOrder dynamicOrder);

    /** 已到达预约地点，待出发（subStatus 7） */
    void showOutOrWait();

    void beforeOutWait(boolean init);
}
