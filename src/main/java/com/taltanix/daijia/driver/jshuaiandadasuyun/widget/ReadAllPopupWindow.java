/*
 * Drop-down menu with a single mark-all-read item, shown under an anchor view. A click closes the
 * popup and then hands the tapped view to the registered listener.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 公告界面的菜单：全部标为已读
 */
public class ReadAllPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnMenuClickListener mOnMenuClickListener;

    public ReadAllPopupWindow(Context context) {
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // closes it.
        setBackgroundDrawable(new ColorDrawable());
        View view = View.inflate(context, R.layout.read_all_popup, null);
        setContentView(view);
        view.findViewById(R.id.read_all).setOnClickListener(this);
    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View view);
    }

    public void setOnClickListener(OnMenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    // 显示在菜单按钮下方
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, then the listener gets the view; with no listener set, a click only
        // closes the menu.
        dismiss();
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.setMenuOnClickListener(v);
        }
    }
}
