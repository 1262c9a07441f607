/*
 * Declares the model, view and presenter contract for freight orders. Each part extends the shared
 * order-base type, and the model and presenter add the calls used only by freight: fetching one
 * order, reaching a route point and changing the destination.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface HYContact {

    interface Model extends BaseOrderModel {
        /**
         * The presenter uses this to refetch the order and rebuild local state after the server
         * rejects a step.
         */
        Observable<HYOrder> requestFindOne(long orderId);

        /**
         * Reports that the driver has reached the route point identified by lineId on this order.
         */
        Observable<Object> requestReach(long orderId, long lineId);

        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);
    }

    interface View extends BaseOrderView {

    }

    abstract class Presenter extends BaseOrderPresenter {
        // 修改终点
        public abstract void changeEnd(String toPlace, double endLat, double endLng);

        // 到达路线点
        public abstract void arriveJingPoint(long lineId);
    }

}
