/*
 * Unwraps server envelopes in Rx chains, so subscribers receive only data and failures arrive as
 * an ApiException that carries the server code.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.EmResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;

import rx.functions.Func1;

/**
 * code为0时取出data，否则抛出带code和提示的ApiException
 */
public class HttpResultFunc<T> implements Func1<EmResult<T>, T> {

    private Context context;

    public HttpResultFunc(Context context) {
        this.context = context;
    }

    @Override
    public T call(EmResult<T> result) {
        if (result.code != 0) {
            // The message is the localized text for the code, so MySubscriber can toast getMessage
            // directly.
            throw new ApiException(result.code, RetrofitUtils.codeString(context, result.code));
        }
        return result.data;
    }

    /**
     * Unchecked, so it can be thrown from Func1.call and reaches the subscriber's onError.
     */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
