/*
 * Declares the contract for this order kind: its model adds fetching one order and starting the
 * drive to the base order requests, and its view adds nothing to the base order view.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface ZXContact {
    interface Model extends BaseOrderModel {
        Observable<ZXOrder> requestFindOne(long orderId);

        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);
    }

    interface View extends BaseOrderView {
    }
}
