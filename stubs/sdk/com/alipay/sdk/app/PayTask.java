// Stand-in for the Alipay SDK's PayTask (billing): nothing is charged; pay() answers "user cancelled" (6001) unless a test called setNextResult first (for tests only; app code, start command and backend never set it).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (the app runs it on a worker thread) and returns the result string. */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            // No payment screen opens, unlike Alipay's PayTask; the answer is the preset result,
            // else 6001.
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /** For tests only: the answer of the next pay(), e.g. "resultStatus={9000};memo={};result={...}". */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** For tests only: the order string the last pay() was given, or null. */
    public static synchronized String lastOrderInfo() {
        return lastOrderInfo;
    }
}
