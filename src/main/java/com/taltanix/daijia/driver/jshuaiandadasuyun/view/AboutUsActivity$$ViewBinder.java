/*
 * Copies the about-version view from the inflated layout into AboutUsActivity's versionTxt field
 * when ButterKnife binds, and clears it again on unbind.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_version, "field 'versionTxt'");
    target.versionTxt = finder.castView(view, R.id.about_version, "field 'versionTxt'");
  }

  /**
   * Drops the reference so the activity no longer holds the view after unbinding.
   */
  @Override public void unbind(T target) {
    target.versionTxt = null;
  }
}
