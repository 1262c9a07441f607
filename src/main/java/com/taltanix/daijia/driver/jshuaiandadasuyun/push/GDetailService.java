package com.taltanix.daijia.driver.jshuaiandadasuyun.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 接收个推透传消息
 */
public class GDetailService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i("GDetailService", "clientId: " + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.i("GDetailService", "message: " + new String(msg.getPayload()));
    }
}
