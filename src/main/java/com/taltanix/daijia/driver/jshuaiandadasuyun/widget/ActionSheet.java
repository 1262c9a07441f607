/*
 * Bottom action sheet built as a DialogFragment. The Builder packs the option titles, the cancel
 * label and the touch-outside flag into the fragment's arguments, assigns the listener directly,
 * and shows the fragment under the tag actionSheet. onCreateView reads those arguments back and
 * inflates one button per title. onStart pins the window to the bottom at full width. onDismiss
 * tells the listener whether the sheet closed through an option or not, using the isCancel flag,
 * which only an option click clears.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 从底部弹出的选项表：若干选项和一个取消按钮
 */
public class ActionSheet extends DialogFragment {

    /**
     * Assigned only by Builder.show; it may be null, in which case clicks and dismissals just
     * close the sheet.
     */
    private ActionSheetListener listener;
    /** 没点选项就关闭（取消按钮、返回键、点外面）时为 true */
    private boolean isCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        /** index 为选项在 setOtherButtonTitles 里的位置 */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.action_sheet, container, false);
        LinearLayout items = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        // Never null when the sheet is shown through the Builder, which defaults to an empty
        // array; with no titles only the cancel button appears.
        String[] titles = args.getStringArray("titles");
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each click listener reports its own position; for
            // example, the second title reports index 1.
            final int index = i;
            Button button = (Button) inflater.inflate(R.layout.action_sheet_item, items, false);
            button.setText(titles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss() so that onDismiss passes false to the listener for
                    // this close.
                    isCancel = false;
                    dismiss();
                    if (listener != null) {
                        // Runs after dismiss() has been called, so the sheet is already closing
                        // when the listener handles the choice.
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            items.addView(button);
        }
        Button cancel = (Button) view.findViewById(R.id.action_sheet_cancel);
        cancel.setText(args.getString("cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves isCancel true, so the listener's onDismiss sees a cancel and no option
                // callback is made.
                dismiss();
            }
        });
        Window window = getDialog().getWindow();
        // No title bar and a transparent window background, so only the inflated layout is
        // visible.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Comes from the Builder, where it defaults to false, so by default a tap outside does not
        // close the sheet.
        getDialog().setCanceledOnTouchOutside(args.getBoolean("cancelableOnTouchOutside"));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window layout is applied each time the fragment starts: anchored to the bottom, full
        // width, and as tall as its content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every way of closing, including the back key and an outside tap, so this is the
        // one place the listener learns that the sheet is gone.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private String cancelTitle;
        /**
         * Empty by default so onCreateView always finds an array.
         */
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Settings travel to the fragment in its arguments, while the listener is set on the
         * instance; the sheet is returned so the caller can dismiss it later.
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString("cancel", cancelTitle);
            args.putStringArray("titles", otherTitles);
            args.putBoolean("cancelableOnTouchOutside", cancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
