/*
 * A ViewPager that also serves as a touch listener. onTouch logs the child count and each child's
 * class name, then returns false so the event is not consumed. dispatchTouchEvent passes events to
 * ViewPager unchanged.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CustomerViewPager extends ViewPager implements View.OnTouchListener{
    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both log calls run once per child, so the count is logged repeatedly.
        for(int i=0; i<this.getChildCount(); i++){
            Log.e("childViewSize", this.getChildCount()+"");
            Log.e("childView", this.getChildAt(i).getClass().getName());
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
