// Stand-in for the WeChat SDK's BaseReq: the common type of the requests IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the SDK's BaseReq carries the transaction and the argument checks.
 */
public abstract class BaseReq {
}
