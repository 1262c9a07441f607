/*
 * Hides an EditText's hint while it has focus. On focus the hint is saved in the view's tag and
 * cleared, and on blur it is restored from that tag, so the tag must not be used for anything
 * else.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.view.View;
import android.widget.EditText;

public class EditHitListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText et = (EditText) v;
        if (hasFocus) {
            et.setTag(et.getHint().toString());
            et.setHint("");
        } else {
            String hintStr = et.getTag().toString();
            et.setHint(hintStr);
        }
    }
}
