package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface ZXContact {
    abstract class Presenter extends BaseOrderPresenter {
        abstract public void changeEnd(String toPlace, double lat, double lng);
    }

    interface Model extends BaseOrderModel {
        Observable<ZXOrder> requestFindOne(long orderId);

        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);
    }

    interface View extends BaseOrderView {
    }
}
