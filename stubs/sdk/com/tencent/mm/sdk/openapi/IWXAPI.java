// Stand-in for the WeChat SDK's IWXAPI: the calls the app makes on it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    boolean registerApp(String appId);
}
