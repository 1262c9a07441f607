package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase;

import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.BasePresenter;

/**
 * 订单执行流程：接单 -> 去预约地 -> 到达 -> 等待/出发 -> 行驶/中途等待 -> 结算
 */
public abstract class BaseOrderPresenter extends BasePresenter {

    public abstract void acceptOrder();

    public abstract void refuseOrder(String reason);

    public abstract void goToAppoint();

    public abstract void arriveAppoint();

    protected abstract void arrivePointSuc();

    public abstract void runBeforeDrive();

    protected abstract void firstOutSuc();

    public abstract void runBeforeWait();

    protected abstract void firstWaitSuc();

    public abstract void middleWait(boolean first);

    public abstract void middleStart(boolean first);

    public abstract void toSettle();

    protected abstract void syncOrderInfo(long orderId);

    public abstract void mileageAddTimer();

    public abstract void feeAddTimer();

    public abstract void drive_changeUi_startTimer_calcMoney();

    public abstract void wait_changeUi_startTimer_calcMoney();
}
