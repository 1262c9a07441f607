/*
 * Shows its content as a bottom sheet from the design support library. Each setContentView variant
 * wraps the content in a CoordinatorLayout inflated from my_layout_bottom, adds it to that
 * layout's design_bottom_sheet frame, and keeps the frame's BottomSheetBehavior. onCreate
 * stretches the window to full size, and onStart forces the behavior's state to expanded by
 * reflection. The callback dismisses the dialog when the sheet collapses or its slide offset
 * passes a threshold. setContentView must run before onStart, because onStart writes into
 * bottomSheetBehavior.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

import java.lang.reflect.Field;

public class CusBottomSheetDialog extends AppCompatDialog {
    /**
     * Set by each wrapInBottomSheet call, so it always refers to the most recently wrapped
     * content.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    public CusBottomSheetDialog(@NonNull Context context) {
        // A theme of 0 makes getThemeResId choose a bottom sheet theme.
        this(context, 0);
    }

    public CusBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // getThemeResId is static because it runs inside the super constructor call, before the
        // instance exists.
        super(context, getThemeResId(context, theme));
        // The protected constructor below requests no title too, but it passes no theme through
        // getThemeResId.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Unlike the other constructors, this one passes no theme, so getThemeResId is not consulted.
     */
    protected CusBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(this.wrapInBottomSheet(layoutResId, null, null));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // MATCH_PARENT in both directions lets the wrapping CoordinatorLayout cover the whole
        // window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setContentView(View view) {
        super.setContentView(this.wrapInBottomSheet(0, view, null));
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.wrapInBottomSheet(0, view, params));
    }

    /**
     * layoutResId is inflated only when no view is given. The container supplies layout params for
     * the inflated view but is not attached to it.
     */
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        CoordinatorLayout container = (CoordinatorLayout) View.inflate(this.getContext(), R.layout.my_layout_bottom, null);
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, container, false);
        }

        // The layout must hold a design_bottom_sheet FrameLayout inside the CoordinatorLayout with
        // a BottomSheetBehavior. BottomSheetBehavior.from throws otherwise.
        FrameLayout bottomSheet = (FrameLayout) container.findViewById(R.id.design_bottom_sheet);
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(mBottomSheetCallback);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        // The outside-tap listener is attached only when the theme allows closing on an outside
        // touch. Otherwise taps on touch_outside do nothing.
        if (this.shouldWindowCloseOnTouchOutside()) {
            container.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The isShowing check avoids cancelling a dialog that is no longer shown.
                    if (CusBottomSheetDialog.this.isShowing()) {
                        CusBottomSheetDialog.this.cancel();
                    }

                }
            });
        }

        return container;
    }

    /**
     * Below Honeycomb this returns true unconditionally. From Honeycomb on, it reads
     * windowCloseOnTouchOutside from the theme, and an unresolved attribute counts as false.
     */
    private boolean shouldWindowCloseOnTouchOutside() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        } else {
            TypedValue value = new TypedValue();
            if (this.getContext().getTheme().resolveAttribute(android.R.attr.windowCloseOnTouchOutside, value, true)) {
                return value.data != 0;
            } else {
                return false;
            }
        }
    }

    /**
     * A non-zero theme is returned unchanged. Zero resolves to the theme's bottomSheetDialogTheme
     * attribute, falling back to Theme_Design_Light_BottomSheetDialog.
     */
    private static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }

        return themeId;
    }
    @Override
    protected void onStart() {
        super.onStart();
        try {
            // 通过反射把初始状态设为展开（3）
            Field mBehaviorState = BottomSheetBehavior.class.getDeclaredField("state");

            // Writing the private field directly triggers no callback. If the field name does not
            // match, the error is logged with tag (1) or (2) and the sheet keeps its default
            // state.
            mBehaviorState.setAccessible(true);

            mBehaviorState.setInt(bottomSheetBehavior, BottomSheetBehavior.STATE_EXPANDED);

        } catch (NoSuchFieldException e) {
            Log.e("BottomSheetBehavior", "Error setting BottomSheetBehavior initial state "+"(1)", e);
        } catch (IllegalAccessException e) {
            Log.e("BottomSheetBehavior", "Error setting BottomSheetBehavior initial state "+"(2)", e);
        }
    }


    /**
     * Both branches dismiss the dialog, so collapsing or dragging the sheet away closes it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // 折叠时关闭对话框
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            int height = bottomSheet.getMeasuredHeight();
            // The offset is compared with half the measured height using integer division, so a
            // height of 801 gives a threshold of 400.
            if(slideOffset > height/2){
                dismiss();
            }
        }
    };
}
