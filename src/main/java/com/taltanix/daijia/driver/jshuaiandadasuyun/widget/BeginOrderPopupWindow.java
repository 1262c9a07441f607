/*
 * Drop-down order menu shown under an anchor view. The constructor inflates four items and hides
 * some of them by order state and type. Every click goes through onClick, which closes the popup
 * and passes the tapped view to the single registered listener, so the caller tells the items
 * apart by view id.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 订单菜单：联系公司、取消订单、同单司机、转单。
 * 开始计价后（subStatus 3 行驶中、5 中途等待）不能再取消或转单；专车没有同单司机。
 */
public class BeginOrderPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnMenuClickListener mOnMenuClickListener;

    public BeginOrderPopupWindow(Context context, String orderType, int subStatus) {
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside or the back key
        // closes the menu.
        setBackgroundDrawable(new ColorDrawable());
        View view = View.inflate(context, R.layout.begin_order_popup, null);
        setContentView(view);

        // Only subStatus 3 or 5 hides both the cancel and the transfer items; every other value
        // shows them.
        boolean running = subStatus == 3 || subStatus == 5;
        view.findViewById(R.id.begin_cancel_order).setVisibility(running ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.begin_assignment_order).setVisibility(running ? View.GONE : View.VISIBLE);
        // The constant is compared first, so a null orderType still shows the same-order item.
        view.findViewById(R.id.begin_same_driver).setVisibility("zhuanche".equals(orderType) ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.begin_contact).setOnClickListener(this);
        view.findViewById(R.id.begin_cancel_order).setOnClickListener(this);
        view.findViewById(R.id.begin_same_driver).setOnClickListener(this);
        view.findViewById(R.id.begin_assignment_order).setOnClickListener(this);
    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View v);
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
        // Closed before the callback, and with no listener set a click only closes the menu.
        dismiss();
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.setMenuOnClickListener(v);
        }
    }
}
