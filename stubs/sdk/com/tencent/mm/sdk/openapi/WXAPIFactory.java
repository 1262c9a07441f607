// Stand-in for the WeChat SDK's WXAPIFactory (billing and sharing): nothing is charged or sent; sendReq keeps the request and says it was taken. The app has no receiver for WeChat's answer, so no answer comes (unpaid, share not reported). lastRequest() is for tests only.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (WXAPIFactory.class) {
                    lastRequest = req;
                }
                // Any non-null request counts as sent, while the SDK first checks the request's
                // fields.
                return req != null;
            }

            @Override
            public boolean registerApp(String appId) {
                return appId != null;
            }
        };
    }

    /**
     * checkSignature is ignored in this stub.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }

    /** For tests only: the last request handed to sendReq, or null. */
    public static synchronized BaseReq lastRequest() {
        return lastRequest;
    }
}
