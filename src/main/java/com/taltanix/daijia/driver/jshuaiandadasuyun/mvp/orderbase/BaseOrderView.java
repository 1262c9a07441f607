package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase;

import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.BaseView;

/**
 * 订单执行界面；showMileageTop/showFeeTop在计时线程调用
 */
public interface BaseOrderView extends BaseView {
    void showBaseInfo();

    void expandOrCollsSubInfo(boolean expand);

    void showToAppointBtn();

    void showToAppointLayout();

    void showRunOrWaitLayout();

    void showTaxiLayout();

    void showWaitLayout();

    void arriveJingSuc();

    void changeEndSuc();

    void travelingChange();

    void waitingChange();

    void initCheating();

    void showMileageTop();

    void showFeeTop();

    void sendWaitSec(int sec);
}
