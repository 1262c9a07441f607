package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface ZCContact {
    interface Model extends BaseOrderModel {
        Observable<ZCOrder> requestFindOne(long orderId);

        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);
    }

    interface View extends BaseOrderView {
    }
}
