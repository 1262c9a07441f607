package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface ZCContact {
    abstract class Presenter extends BaseOrderPresenter {
        abstract public void changeEnd(String toPlace, double lat, double lng);
    }

    interface Model extends BaseOrderModel {
        Observable<ZCOrder> requestFindOne(long orderId);

        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);
    }

    interface View extends BaseOrderView {
    }
}
