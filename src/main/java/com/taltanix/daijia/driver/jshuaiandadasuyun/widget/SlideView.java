/*
 * Swipe-to-confirm control drawn entirely in onDraw. onTouchEvent moves the thumb by changing
 * offset and decides on release whether the slide counts. The thumb size and the travel limit are
 * derived from the current width and height on every use. done locks out all touches until reset()
 * clears it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 滑动确认：把滑块拖到最右端才算确认，松手时没到头就弹回起点。
 * 确认后滑块停在右端，直到调用 reset()。
 */
public class SlideView extends View {

    public interface SlideListener {
        void onDone();
    }

    private SlideListener slideListener;
    private String text = "";
    private float offset;//滑块已拖动的距离
    /**
     * The finger's x minus offset at touch-down, so the thumb keeps the same point under the
     * finger while it moves.
     */
    private float downX;
    private boolean dragging;
    /**
     * Once true, onTouchEvent refuses every touch and the thumb is drawn in its confirmed style.
     */
    private boolean done;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 16 scaled pixels, which follow the user's font size setting.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * 滑块回到起点，可以再次滑动
     */
    public void reset() {
        offset = 0;
        dragging = false;
        done = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 dp of height, while the width comes from the parent's spec.
        int h = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float thumbWidth() {
        // One and a half times the height, but never more than a third of the width; at 600 by 144
        // px this is min(216, 200) = 200, which leaves a maxOffset of 400.
        return Math.min(getHeight() * 1.5f, getWidth() / 3f);
    }

    private float maxOffset() {
        return getWidth() - thumbWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (done || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //只有按在滑块上才能拖动
                dragging = event.getX() <= offset + thumbWidth();
                // Set even when the touch misses the thumb; that gesture returns false, so no move
                // or up event follows it.
                downX = event.getX() - offset;
                if (dragging && getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped to the range 0 to maxOffset; with downX at 20, moving the finger to
                    // x 450 gives 430, which is held at 400.
                    offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 95% of the travel is enough to confirm, so with a maxOffset of 400 any release
                // at 380 or beyond counts; a cancel never confirms.
                if (dragging && event.getAction() == MotionEvent.ACTION_UP && offset >= maxOffset() * 0.95f) {
                    // Snapped to the end so the confirmed thumb sits flush right.
                    offset = maxOffset();
                    done = true;
                    invalidate();
                    if (slideListener != null) {
                        // Called once per confirmation, since done blocks further touches until
                        // reset().
                        slideListener.onDone();
                    }
                } else {
                    // If the thumb stopped short of the mark, or the gesture was cancelled, it
                    // jumps back to the start without animation.
                    offset = 0;
                    invalidate();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        // Baseline that centres the text vertically; ascent is negative, so the baseline lands
        // below the middle.
        float textY = h / 2 - (paint.descent() + paint.ascent()) / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(getResources().getColor(R.color.main_blue));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.white));
        // Centre of the track to the right of the resting thumb, that is (thumbWidth + width) / 2.
        canvas.drawText(text, getWidth() / 2f + thumbWidth() / 2, textY, paint);
        //滑块
        rect.set(offset, 0, offset + thumbWidth(), h);
        // The thumb's colour and mark switch with done: white with arrows while sliding, green
        // with a tick once confirmed.
        paint.setColor(getResources().getColor(done ? R.color.on_work_green : R.color.white));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(done ? R.color.white : R.color.main_blue));
        canvas.drawText(done ? "✓" : ">>", rect.centerX(), textY, paint);
    }
}
