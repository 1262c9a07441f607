// Stand-in for the UnionPay payment control UPPayAssistEx (billing): nothing is charged and no screen is started; startPay keeps the request, and its answer, the "pay_result" extra for the caller's onActivityResult, is "cancel" unless a test called setNextResult("success"). The hooks are for tests only: a test feeds resultData() to the activity, e.g. shadowOf(activity).callOnActivityResult(...).
package com.unionpay;

import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    private static String nextResult;
    private static String pendingTn;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        synchronized (UPPayAssistEx.class) {
            pendingTn = tn;
        }
        // Always 0 here, and context, spId, sysProvider and mode are ignored, while the UnionPay
        // control reports a missing payment plugin with another code.
        return 0;
    }

    /** For tests only: the answer to the pending request ("success", "fail" or "cancel"). */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** For tests only: the transaction number of the pending request, or null. */
    public static synchronized String pendingTn() {
        return pendingTn;
    }

    /** For tests only: ends the pending request and gives its answer as the result data, or null if none is pending. */
    public static synchronized Intent resultData() {
        if (pendingTn == null) {
            return null;
        }
        Intent data = new Intent().putExtra("pay_result", nextResult != null ? nextResult : "cancel");
        pendingTn = null;
        nextResult = null;
        return data;
    }
}
