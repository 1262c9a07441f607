/*
 * Callback pair for MySubscriber, used when the caller must handle failure codes as well as
 * results.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp;

/**
 * 成功结果和错误码都交给调用方，错误码-100为网络失败
 */
public interface HaveErrSubscriberListener<T> {
    void onNext(T t);

    void onError(int code);
}
