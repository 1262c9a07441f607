package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface PTContact {
    interface Model extends BaseOrderModel {
        Observable<PTOrder> requestFindOne(long orderId);

        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);
    }

    interface View extends BaseOrderView {
    }
}
