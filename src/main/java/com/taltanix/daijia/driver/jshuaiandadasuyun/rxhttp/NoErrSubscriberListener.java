/*
 * Single success callback for MySubscriber, used when its error toast is all the failure handling
 * needed.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp;

/**
 * 只关心成功结果，错误由MySubscriber提示
 */
public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
