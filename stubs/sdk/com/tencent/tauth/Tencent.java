// Stand-in for the Tencent QQ SDK's Tencent (sharing to QQ and Qzone; QQ itself is not on this machine). As the SDK does, a
// share opens QQ's share screen for a result; what that screen answers reaches the app's onActivityResult, and
// onActivityResultData reports it to the app's listener: RESULT_OK is a share made (onComplete, or onError when the answer
// carries an "errorCode"), anything else is a share the user backed out of (onCancel).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** QQ's share screen, which gets the share's fields as extras. */
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE).setPackage("com.tencent.mobileqq").putExtras(params).putExtra("appId", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Reports the share screen's answer to the listener; false when the result is not a share's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (data != null && data.hasExtra("errorCode")) {
            listener.onError(new UiError(data.getIntExtra("errorCode", -1), data.getStringExtra("errorMessage"),
                    data.getStringExtra("errorDetail")));
        } else {
            listener.onComplete(data == null ? null : data.getStringExtra("response"));
        }
        return true;
    }
}
