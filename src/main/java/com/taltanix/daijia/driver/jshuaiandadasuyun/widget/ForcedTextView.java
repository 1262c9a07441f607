/*
 * Single-line TextView whose marquee scrolls without the view holding real focus.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行走马灯文字：始终当作有焦点，放不下的文字一直滚动
 */
public class ForcedTextView extends TextView {

    public ForcedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee only while the view reports focus, so always answering true
        // keeps the text moving even when another view has focus.
        return true;
    }
}
