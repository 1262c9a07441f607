/*
 * ImageView that spins its drawing through a Runnable that reposts itself. Each step adds one
 * degree, requests a redraw and schedules itself again, while onDraw rotates the canvas about the
 * view's centre.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 转动的图片：startRotate 后每 peroid 毫秒转一度，pauseRotate 停在当前角度，destroyRotate 不再转动
 */
public class RotateImageView extends ImageView {
    private int peroid = 10;
    private float degrees;
    private boolean rotating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps at 360; at the default 10 ms per degree, a full turn takes 3.6 s.
            degrees = (degrees + 1) % 360;
            invalidate();
            postDelayed(this, peroid);
        }
    };

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPeroid(int peroid) {
        // Takes effect from the next scheduled step.
        this.peroid = peroid;
    }

    public void startRotate() {
        // The guard stops a second start from posting a second chain, which would double the
        // speed.
        if (!rotating) {
            rotating = true;
            postDelayed(step, peroid);
        }
    }

    public void pauseRotate() {
        rotating = false;
        // Removes the pending step so the chain ends; degrees is kept, so the next start resumes
        // from this angle.
        removeCallbacks(step);
    }

    public void destroyRotate() {
        pauseRotate();
        degrees = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saved and restored so the rotation applies only to this view's own drawing.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
