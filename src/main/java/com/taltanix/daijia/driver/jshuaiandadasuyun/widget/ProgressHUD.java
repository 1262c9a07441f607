/*
 * Loading dialog built and shown in one call; the caller keeps the returned instance in order to
 * dismiss it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 加载中对话框
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setTitle("");
        // The layout is set before the message lookup, and it must contain a TextView with the id
        // message.
        dialog.setContentView(R.layout.progress_hud);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.setCancelable(cancelable);
        // The cancel listener fires only when the dialog is cancelled, which the back key can do
        // only if cancelable is true.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
