/*
 * Binds the generic order presenter to ZXOrder and ZXModel under the type string "zhuanxian".
 * Local lookup and deletion go to ZXOrder's static helpers, and the fetch and start-drive requests
 * go straight to mModel.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx;

import android.content.Context;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.TypedOrderPresenter;

import rx.Observable;

public class ZXPresenter extends TypedOrderPresenter<ZXOrder, ZXModel> {

    public ZXPresenter(Context context, long orderId) {
        super(context, orderId, "zhuanxian");
    }

    @Override
    protected ZXOrder findOrder(long orderId) {
        return ZXOrder.findByID(orderId);
    }

    @Override
    protected void deleteOrder(long orderId) {
        ZXOrder.deleteById(orderId);
    }

    @Override
    protected Observable<ZXOrder> requestFindOne(long orderId) {
        return mModel.requestFindOne(orderId);
    }

    @Override
    protected Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return mModel.requestStartDrive(orderId, employToken, waitedTime);
    }

    /**
     * Reads a whole number from the field. Empty, non-numeric or out-of-int-range text yields 0
     * instead of throwing; for example "3" gives 3, while "3.5" and " 3" give 0.
     */
    int getChangedNo(EditText text) {
        int no = 0;
        try {
            no = Integer.parseInt(text.getText().toString());
        } catch (Exception e) {
        }
        return no;
    }
}
