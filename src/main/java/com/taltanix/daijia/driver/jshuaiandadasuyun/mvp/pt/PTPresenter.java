package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt;

import android.content.Context;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.TypedOrderPresenter;

import rx.Observable;

public class PTPresenter extends TypedOrderPresenter<PTOrder, PTModel> {

    public PTPresenter(Context context, long orderId) {
        super(context, orderId, "errand");
    }

    @Override
    protected PTOrder findOrder(long orderId) {
        return PTOrder.findByID(orderId);
    }

    @Override
    protected void deleteOrder(long orderId) {
        PTOrder.deleteById(orderId);
    }

    @Override
    protected Observable<PTOrder> requestFindOne(long orderId) {
        return mModel.requestFindOne(orderId);
    }

    @Override
    protected Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return mModel.requestStartDrive(orderId, employToken, waitedTime);
    }

    @Override
    public void arriveAppoint() {
        //跑腿没有到达接口，直接在本地变更为已到达
        arrivePointSuc();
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
