/*
 * Connects the fee-rule editing screen's views to FeeSetActivity. bind looks up each required view
 * by resource id in the source, casts it into the matching activity field, and attaches click
 * handlers that call delModel, saveSet and addRuleBtn. unbind clears the same eight view fields.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class FeeSetActivity$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.view.FeeSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The description string passed with each id is what
    // ButterKnife puts in its error when the view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.edit_rule_name, "field 'editRuleName'");
    target.editRuleName = finder.castView(view, R.id.edit_rule_name, "field 'editRuleName'");
    view = finder.findRequiredView(source, R.id.edit_qb_lc, "field 'qbLc'");
    target.qbLc = finder.castView(view, R.id.edit_qb_lc, "field 'qbLc'");
    view = finder.findRequiredView(source, R.id.mileage_unit, "field 'mileageUnit'");
    target.mileageUnit = finder.castView(view, R.id.mileage_unit, "field 'mileageUnit'");
    view = finder.findRequiredView(source, R.id.mileage_unit_fee, "field 'mileageUnitFee'");
    target.mileageUnitFee = finder.castView(view, R.id.mileage_unit_fee, "field 'mileageUnitFee'");
    view = finder.findRequiredView(source, R.id.wait_time_unit, "field 'waitTimeUnit'");
    target.waitTimeUnit = finder.castView(view, R.id.wait_time_unit, "field 'waitTimeUnit'");
    view = finder.findRequiredView(source, R.id.wait_time_unit_fee, "field 'waitTimeUnitFee'");
    target.waitTimeUnitFee = finder.castView(view, R.id.wait_time_unit_fee, "field 'waitTimeUnitFee'");
    // The delete button is both stored in a field and given a listener, so its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.del_model, "field 'delModelBtn' and method 'delModel'");
    target.delModelBtn = finder.castView(view, R.id.del_model, "field 'delModelBtn'");
    // DebouncingOnClickListener filters rapid repeat taps, so one burst of clicks reaches delModel
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delModel();
      }
    });
    view = finder.findRequiredView(source, R.id.time_zone_con, "field 'timeZoneCon'");
    target.timeZoneCon = finder.castView(view, R.id.time_zone_con, "field 'timeZoneCon'");
    // The save and add buttons are looked up only to attach listeners and are never assigned to a
    // field.
    view = finder.findRequiredView(source, R.id.save_set, "method 'saveSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSet();
      }
    });
    view = finder.findRequiredView(source, R.id.add_rule_btn, "method 'addRuleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRuleBtn();
      }
    });
  }

  /**
   * Only fields assigned in bind are nulled; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.editRuleName = null;
    target.qbLc = null;
    target.mileageUnit = null;
    target.mileageUnitFee = null;
    target.waitTimeUnit = null;
    target.waitTimeUnitFee = null;
    target.delModelBtn = null;
    target.timeZoneCon = null;
  }
}
