/*
 * Binds QR_img and shareCourage into the target's fields, and gives each of five share buttons a
 * ButterKnife debouncing click listener that calls the matching share method on the target. unbind
 * clears only the two fields; the click listeners stay on their views. A missing view for any of
 * the seven ids makes the finder fail, with its description naming the field or method.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class MyQRCodeActivity$$ViewBinder<T extends MyQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.QR_img, "field 'QR_img'");
    target.QR_img = finder.castView(view, R.id.QR_img, "field 'QR_img'");
    view = finder.findRequiredView(source, R.id.share_courage, "field 'shareCourage'");
    target.shareCourage = finder.castView(view, R.id.share_courage, "field 'shareCourage'");
    // Looked up only to attach a listener, not stored, so the description names the method.
    view = finder.findRequiredView(source, R.id.share_sms, "method 'share2sms'");
    // ButterKnife's debouncing listener drops a click that comes right after another before it
    // calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.share2sms();
        }
      });
    view = finder.findRequiredView(source, R.id.share_QQ, "method 'share2QQ'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.share2QQ();
        }
      });
    view = finder.findRequiredView(source, R.id.share_Qzone, "method 'share2Qzone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.share2Qzone();
        }
      });
    view = finder.findRequiredView(source, R.id.share_weixin, "method 'share2Wx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.share2Wx();
        }
      });
    view = finder.findRequiredView(source, R.id.share_wxcircle, "method 'share2WxCircle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.share2WxCircle();
        }
      });
  }

  /**
   * Only the two view fields are cleared here.
   */
  @Override public void unbind(T target) {
    target.QR_img = null;
    target.shareCourage = null;
  }
}
