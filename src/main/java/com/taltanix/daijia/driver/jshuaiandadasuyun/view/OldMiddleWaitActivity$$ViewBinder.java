/*
 * Connects the middle-wait screen's layout to its fields. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target. It also sends the wait button's clicks
 * through a debouncing listener to the target's out method, and unbind clears the same six fields.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class OldMiddleWaitActivity$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries a description of the field so a missing id is reported by name; the five
    // timer views fill the minute and second digit fields in order.
    view = finder.findRequiredView(source, R.id.w4c_timer_0, "field 'min_hundred'");
    target.min_hundred = finder.castView(view, R.id.w4c_timer_0, "field 'min_hundred'");
    view = finder.findRequiredView(source, R.id.w4c_timer_1, "field 'min_ten'");
    target.min_ten = finder.castView(view, R.id.w4c_timer_1, "field 'min_ten'");
    view = finder.findRequiredView(source, R.id.w4c_timer_2, "field 'min_unit'");
    target.min_unit = finder.castView(view, R.id.w4c_timer_2, "field 'min_unit'");
    view = finder.findRequiredView(source, R.id.w4c_timer_3, "field 'sec_ten'");
    target.sec_ten = finder.castView(view, R.id.w4c_timer_3, "field 'sec_ten'");
    view = finder.findRequiredView(source, R.id.w4c_timer_4, "field 'sec_unit'");
    target.sec_unit = finder.castView(view, R.id.w4c_timer_4, "field 'sec_unit'");
    view = finder.findRequiredView(source, R.id.middle_wait_btn, "field 'middle_wait_btn' and method 'out'");
    target.middle_wait_btn = finder.castView(view, R.id.middle_wait_btn, "field 'middle_wait_btn'");
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap does not run out twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.out();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind stays on the view.
    target.min_hundred = null;
    target.min_ten = null;
    target.min_unit = null;
    target.sec_ten = null;
    target.sec_unit = null;
    target.middle_wait_btn = null;
  }
}
