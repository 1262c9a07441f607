/*
 * Rotates a view about its own centre in a 100 ms animation and keeps the view drawn at the end
 * angle.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.view.View;
import android.view.animation.RotateAnimation;

public class ViewUtil {

    /** 绕中心从 from 度转到 to 度并停在那里 */
    public static void rotateView(View view, float from, float to) {
        RotateAnimation rotate = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        // fillAfter only keeps the final frame drawn; the view's rotation property and touch area
        // stay unchanged.
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }
}
