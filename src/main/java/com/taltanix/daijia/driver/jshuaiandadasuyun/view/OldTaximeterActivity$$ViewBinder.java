/*
 * Connects the taximeter screen's layout to its fields and handlers. bind looks up each required
 * view by id and stores the two buttons and the three readouts on the target. It routes wait and
 * settle clicks through debouncing listeners to toMiddleWait and toSettle, and a long press on the
 * cheating view to showCheating. unbind clears the five stored fields.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class OldTaximeterActivity$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.meter_wait_btn, "field 'waitBtn' and method 'toMiddleWait'");
    target.waitBtn = finder.castView(view, R.id.meter_wait_btn, "field 'waitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMiddleWait();
      }
    });
    view = finder.findRequiredView(source, R.id.meter_settle_btn, "field 'settleBtn' and method 'toSettle'");
    target.settleBtn = finder.castView(view, R.id.meter_settle_btn, "field 'settleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSettle();
      }
    });
    view = finder.findRequiredView(source, R.id.driving_time, "field 'go_run_time'");
    target.go_run_time = finder.castView(view, R.id.driving_time, "field 'go_run_time'");
    view = finder.findRequiredView(source, R.id.temer_run_distance, "field 'go_run_mileage'");
    target.go_run_mileage = finder.castView(view, R.id.temer_run_distance, "field 'go_run_mileage'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'go_service_money'");
    target.go_service_money = finder.castView(view, R.id.total_money, "field 'go_service_money'");
    // This view is looked up only to attach the long-click listener and is never stored, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'showCheating'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The returned value tells the system whether the long press was consumed; showCheating
        // always returns true.
        return target.showCheating();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.waitBtn = null;
    target.settleBtn = null;
    target.go_run_time = null;
    target.go_run_mileage = null;
    target.go_service_money = null;
  }
}
