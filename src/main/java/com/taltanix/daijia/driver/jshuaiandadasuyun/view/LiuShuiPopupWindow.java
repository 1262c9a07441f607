/*
 * Shows a drop-down for picking a time range for the 流水 (flow) records, placed under an anchor
 * view with its arrow pointing at the anchor's centre. The constructor inflates and measures the
 * layout once, storing the content size and the arrow's distance from the right edge. show() turns
 * these stored values into a screen position. Checking a radio button passes the group and id to
 * the registered OnMenuClickListener, then closes the popup.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

// 流水PopupWindow
public class LiuShuiPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    Context context;
    View anchor;

    /**
     * With 0 (Gravity.NO_GRAVITY), showAtLocation treats x and y as the popup's top-left corner in
     * window coordinates.
     */
    private int popupGravity = 0; // 对齐方式
    /**
     * Distance from the popup's right edge to the arrow's centre: the arrow's right margin plus
     * half its measured width.
     */
    private int offset = 0; // 偏移量
    /**
     * Measured once in the constructor with no size limit, so show() can place the popup before it
     * has ever been laid out.
     */
    private int viewWidth, viewHight;//内容view宽高

    public LiuShuiPopupWindow(Context context, int res, String date) {
        this.context = context;
        setFocusable(true);// 使PopupWindow获取到事件的焦点，响应back键
        setTouchable(true);
        setOutsideTouchable(true); //点击外部时响应该事件
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable()); //需要指定背景，否则无法消失
        View view = View.inflate(context, res, null);
        setContentView(view);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.liushui_radio);
        RadioButton todayBtn = (RadioButton) view.findViewById(R.id.radio_today);
        RadioButton yesterdayBtn = (RadioButton) view.findViewById(R.id.radio_yesterday);
        RadioButton lastmonthBtn = (RadioButton) view.findViewById(R.id.radio_last_month);
        RadioButton thisMonthBtn = (RadioButton) view.findViewById(R.id.radio_this_month);

        // Only "today" and "yesterday" preselect a button; any other value leaves nothing checked,
        // and a null date throws here.
        if (date.equals("today")) {
            todayBtn.setChecked(true);
        } else if (date.equals("yesterday")) {
            yesterdayBtn.setChecked(true);
        }
        // The listener is attached after the initial setChecked calls, so the preselection does
        // not report a click or dismiss the popup.
        radioGroup.setOnCheckedChangeListener(this);

        // 计算内容view的高度宽度
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int hight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, hight);
        viewWidth = view.getMeasuredWidth();
        viewHight = view.getMeasuredHeight();

        View jiantou = view.findViewById(R.id.popup_jiantou);
        jiantou.measure(width, hight);
        // The cast requires the arrow's parent to give it margin layout params; the arrow is
        // measured separately so its width is known.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) jiantou.getLayoutParams();
        offset = params.rightMargin;
        offset += jiantou.getMeasuredWidth() / 2;
    }

    private OnMenuClickListener mOnMenuClickListener;

    //自定义点击事件的接口
    public interface OnMenuClickListener {
        void setMenuOnClickListener(RadioGroup group, int id);
    }

    //设置菜单选项的点击监听器
    public void setOnClickListener(OnMenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    // 显示弹出菜单
    public void show(View anchor) {
        this.anchor = anchor;
        /* 计算弹出菜单显示的位置 */
        int xy[] = new int[2];
        anchor.getLocationInWindow(xy); // 获取target在窗口中的坐标
        int lpad = anchor.getPaddingLeft();// 左padding
        int rpad = anchor.getPaddingRight();//右padding
        int wid = anchor.getWidth() - lpad - rpad;//去掉padding的宽度
        // Example: an anchor at x=100 that is 200 wide with 10 padding each side gives wid=180.
        // With offset 20+16/2=28 and viewWidth 150, x=90+100+28-150+10=78. The popup's right edge
        // is then at 228, exactly offset pixels right of the content centre at 200.
        int x = wid / 2 + xy[0] + offset - viewWidth + lpad;
        // The popup's top sits directly below the anchor's bottom edge.
        int y = xy[1] + anchor.getHeight();

        this.showAtLocation(anchor, popupGravity, x, y); // 设置菜单显示的位置
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Forwarding happens only if a listener was set, but the popup always closes after any
        // selection.
        if (mOnMenuClickListener != null)
            mOnMenuClickListener.setMenuOnClickListener(group, checkedId);
        dismiss();
    }
}
