/*
 * Rx subscriber for one request. onStart may show a ProgressHUD, and each result goes to whichever
 * listener the constructor stored. Completion or an error dismisses the HUD. On error it toasts a
 * message and passes a code only to a HaveErrSubscriberListener: an ApiException supplies its own
 * code and text, and any other throwable becomes -100 with that code's text.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.rxhttp;

import android.content.Context;
import android.content.DialogInterface;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ProgressHUD;

import rx.Subscriber;

/**
 * 请求期间按需显示加载框(可取消时取消即退订)，结果交给监听，错误提示后交给HaveErr监听
 */
public class MySubscriber<T> extends Subscriber<T> {

    private Context context;
    private boolean showLoading;
    private boolean cancelable;
    /**
     * Only one of these two listener fields is set, depending on the constructor used.
     */
    private NoErrSubscriberListener<T> noErrListener;
    private HaveErrSubscriberListener<T> haveErrListener;
    private ProgressHUD progressHUD;

    public MySubscriber(Context context, boolean showLoading, boolean cancelable, NoErrSubscriberListener<T> listener) {
        this.context = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.noErrListener = listener;
    }

    public MySubscriber(Context context, boolean showLoading, boolean cancelable, HaveErrSubscriberListener<T> listener) {
        this.context = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.haveErrListener = listener;
    }

    @Override
    public void onStart() {
        if (showLoading) {
            progressHUD = ProgressHUD.show(context, context.getString(R.string.wait), false, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog unsubscribes, which stops delivery of later
                            // results or errors to this subscriber.
                            unsubscribe();
                        }
                    });
        }
    }

    @Override
    public void onNext(T t) {
        // Forwards to the one listener the constructor stored.
        if (noErrListener != null) {
            noErrListener.onNext(t);
        } else {
            haveErrListener.onNext(t);
        }
    }

    @Override
    public void onCompleted() {
        // The HUD stays up after onNext until completion; onError hides it as well.
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        int code;
        String msg;
        if (e instanceof HttpResultFunc.ApiException) {
            code = ((HttpResultFunc.ApiException) e).code;
            msg = e.getMessage();
        } else {
            // Every non-API throwable is treated alike: its stack trace is printed and it is
            // reported as code -100.
            Utils.printExceptionStackTrace(e);
            code = -100;
            msg = RetrofitUtils.codeString(context, code);
        }
        ToastUtil.showMessage(context, msg);
        if (haveErrListener != null) {
            haveErrListener.onError(code);
        }
    }

    private void hideLoading() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }
}
