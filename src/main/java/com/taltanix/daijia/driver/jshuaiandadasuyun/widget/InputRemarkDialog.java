/*
 * Small dialog with a text field, a confirm button and a cancel button, built through its Builder.
 * create() inflates the layout, keeps a reference to the field in the Builder, and wires both
 * buttons. The caller's confirm listener then reads the text back through that same Builder, so
 * the Builder has to be kept until the text has been read.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 输入原因（如拒单原因）的对话框，确定时由调用者从 Builder.getEditStr() 取输入的文字
 */
public class InputRemarkDialog extends Dialog {

    public InputRemarkDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Set by create(); if create() runs twice, it points at the field of the newest dialog.
         */
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 输入的文字，对话框关闭后仍可读取
         */
        public String getEditStr() {
            // Gives an empty string before create(); otherwise it gives the text trimmed of
            // surrounding whitespace, so a blank entry also gives an empty string.
            return editText == null ? "" : editText.getText().toString().trim();
        }

        public InputRemarkDialog create() {
            final InputRemarkDialog dialog = new InputRemarkDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.input_remark_dialog);
            editText = (EditText) dialog.findViewById(R.id.remark_edit);
            Button ok = (Button) dialog.findViewById(R.id.remark_ok);
            // With no positive text the button keeps the label from the layout.
            if (positiveText != null) {
                ok.setText(positiveText);
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open until that listener dismisses it;
                    // without one, confirm only closes the dialog.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.findViewById(R.id.remark_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes without calling the positive listener.
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
