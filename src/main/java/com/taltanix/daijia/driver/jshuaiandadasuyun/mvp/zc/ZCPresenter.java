package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc;

import android.content.Context;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.TypedOrderPresenter;

import rx.Observable;

public class ZCPresenter extends TypedOrderPresenter<ZCOrder, ZCModel> {

    public ZCPresenter(Context context, long orderId) {
        super(context, orderId, "zhuanche");
    }

    @Override
    protected ZCOrder findOrder(long orderId) {
        return ZCOrder.findByID(orderId);
    }

    @Override
    protected void deleteOrder(long orderId) {
        ZCOrder.deleteById(orderId);
    }

    @Override
    protected Observable<ZCOrder> requestFindOne(long orderId) {
        return mModel.requestFindOne(orderId);
    }

    @Override
    protected Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return mModel.requestStartDrive(orderId, employToken, waitedTime);
    }

    int getChangedNo(EditText text) {
        int no = 0;
        try {
            no = Integer.parseInt(text.getText().toString());
        } catch (Exception e) {
        }
        return no;
    }
}
