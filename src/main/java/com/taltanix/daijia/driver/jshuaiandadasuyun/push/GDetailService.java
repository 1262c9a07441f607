/*
 * Handles push payloads, which are read as UTF-8 JSON whose type field picks the handling.
 * new_order fetches the full order for its orderType, saves it, announces it by voice and
 * broadcasts ORDER_REFRESH. The other known types become a broadcast action for the screens.
 * get_workcar and lose_workcar also store the new workCar flag on the driver info before their
 * broadcast. Unknown types do nothing.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.api.Api;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.DrConstants;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.BaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WaitingDriverActivity;

import java.nio.charset.Charset;

import rx.Observable;

/**
 * 接收个推透传消息：新订单取回保存并播报，其它消息转成界面广播
 */
public class GDetailService extends GTIntentService {
    /**
     * Broadcast after a new order is saved, so screens listing orders can reload.
     */
    public static final String ORDER_REFRESH = "com.taltanix.daijia.driver.jshuaiandadasuyun.ORDER_REFRESH";

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i("GDetailService", "clientId: " + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Malformed JSON throws here, and a payload without a type field fails on the next line;
        // in both cases nothing further runs.
        JsonObject message = new JsonParser().parse(new String(msg.getPayload(), Charset.forName("UTF-8"))).getAsJsonObject();
        String type = message.get("type").getAsString();
        String action = null;
        if ("new_order".equals(type)) {
            // new_order leaves action null, so no generic broadcast follows; newOrder sends
            // ORDER_REFRESH itself, and only on success.
            newOrder(context, message.get("orderId").getAsLong(), message.get("orderType").getAsString());
        } else if ("new_notice".equals(type)) {
            action = BaseActivity.NEW_NOTICE;
        } else if ("force_offline".equals(type)) {
            action = BaseActivity.FORCE_OFFLINE;
        } else if ("token_out".equals(type)) {
            action = "com.taltanix.daijia.driver.jshuaiandadasuyun.location.TOKEN_OUT_DATE";
        } else if ("get_workcar".equals(type) || "lose_workcar".equals(type)) {
            DriverInfo info = DriverApp.getInstance().getDriverInfo();
            if (info != null) {
                // The flag is true only for get_workcar. When there is no driver info, the store
                // is skipped but the broadcast is still sent.
                info.workCar = "get_workcar".equals(type);
                info.updateWorkTypeWorkCar();
            }
            action = "get_workcar".equals(type) ? BaseActivity.GET_WORKCAR : BaseActivity.LOSE_WORKCAR;
        } else if ("workcar_new".equals(type)) {
            action = WaitingDriverActivity.NEW_ORDER_IN;
        }
        if (action != null) {
            context.sendBroadcast(new Intent(action));
        }
    }

    /**
     * 取回新订单，保存（尚未接单），语音播报并刷新订单列表
     */
    private void newOrder(Context context, long orderId, String orderType) {
        Observable<? extends BaseOrder> request;
        if ("daijia".equals(orderType)) {
            request = Api.getInstance().apiDj.djFindOne(orderId).map(new HttpResultFunc<DJOrder>(context));
        } else if ("zhuanche".equals(orderType)) {
            request = Api.getInstance().apiWx.zcFindOne(orderId, DrConstants.APPKEYS, "").map(new HttpResultFunc<ZCOrder>(context));
        } else if ("errand".equals(orderType)) {
            request = Api.getInstance().apiWx.ptFindOne(orderId, DrConstants.APPKEYS).map(new HttpResultFunc<PTOrder>(context));
        } else if ("freight".equals(orderType)) {
            request = Api.getInstance().apiWx.hyFindOne(orderId, DrConstants.APPKEYS).map(new HttpResultFunc<HYOrder>(context));
        } else {
            // Any orderType not matched above, including unknown ones, is fetched as ZXOrder using
            // the driver's employToken.
            request = Api.getInstance().apiDj.zxFindOne(orderId, DriverApp.getInstance().getDriverInfo().employToken)
                    .map(new HttpResultFunc<ZXOrder>(context));
        }
        try {
            // toBlocking waits on the calling thread for the first result. An ApiException from
            // HttpResultFunc or any other runtime failure is caught and logged, so a failed fetch
            // saves nothing, says nothing and sends no broadcast.
            BaseOrder order = request.toBlocking().first();
            order.saveOrder();
            // The voice text fills new_order_voice with the order's own type label.
            DriverApp.getInstance().syntheticVoice(context.getString(R.string.new_order_voice, order.getOrderType(context)));
            context.sendBroadcast(new Intent(ORDER_REFRESH));
        } catch (RuntimeException e) {
            Log.e("GDetailService", "new order " + orderId + ": " + e.getMessage());
        }
    }
}
