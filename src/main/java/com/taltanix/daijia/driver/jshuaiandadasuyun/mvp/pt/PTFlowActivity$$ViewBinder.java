/*
 * Generated Butter Knife binder for PTFlowActivity. bind looks up each view the activity needs in
 * the inflated layout, casts it to the field's declared type and stores it on the target. It also
 * attaches click and long-click listeners that forward straight to the activity's handler methods.
 * unbind later clears the stored view fields so the activity no longer holds them. bind has to run
 * after the layout is set, because every lookup is required and fails when its id is not present.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class PTFlowActivity$$ViewBinder<T extends PTFlowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source, the activity itself when called as ButterKnife.bind(this),
   * and written to a package-private field of target. The reused local view only carries the most
   * recent lookup to the next listener call, so the order of lookups is free as long as each
   * listener follows its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout missing any of these ids stops
    // binding at that lookup. The quoted text names the field or method and is used only in that
    // failure message.
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'menu'");
    // castView converts the found view to the declared type of menu, an ImageView in the activity.
    // A view of another type under this id fails here rather than later when the field is used.
    target.menu = finder.castView(view, R.id.begin_menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slideView'");
    target.slideView = finder.castView(view, R.id.slider, "field 'slideView'");
    view = finder.findRequiredView(source, R.id.begin_title, "field 'title'");
    target.title = finder.castView(view, R.id.begin_title, "field 'title'");
    // This id serves both a field and a click handler, so the same found view is stored in beginGO
    // and then receives the listener below.
    view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
    // DebouncingOnClickListener passes a click on to doClick only when no other debounced click is
    // already being handled. A quick double tap therefore calls toAppoint once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAppoint();
      }
    });
    view = finder.findRequiredView(source, R.id.settle_layout, "field 'settleLayout'");
    target.settleLayout = finder.castView(view, R.id.settle_layout, "field 'settleLayout'");
    view = finder.findRequiredView(source, R.id.go_layout, "field 'timeberLayout'");
    target.timeberLayout = finder.castView(view, R.id.go_layout, "field 'timeberLayout'");
    view = finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'");
    target.wait_time = finder.castView(view, R.id.wait_time, "field 'wait_time'");
    view = finder.findRequiredView(source, R.id.wait_money, "field 'wait_money'");
    target.wait_money = finder.castView(view, R.id.wait_money, "field 'wait_money'");
    // wait_layout_btn is a field and also the trigger for startDrive. The activity reads the
    // order's sub-status inside startDrive to decide which presenter call to make.
    view = finder.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
    target.wait_layout_btn = finder.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startDrive();
      }
    });
    view = finder.findRequiredView(source, R.id.go_run_time, "field 'go_run_time'");
    target.go_run_time = finder.castView(view, R.id.go_run_time, "field 'go_run_time'");
    view = finder.findRequiredView(source, R.id.go_wait_time, "field 'go_wait_time'");
    target.go_wait_time = finder.castView(view, R.id.go_wait_time, "field 'go_wait_time'");
    view = finder.findRequiredView(source, R.id.go_service_money, "field 'go_service_money'");
    target.go_service_money = finder.castView(view, R.id.go_service_money, "field 'go_service_money'");
    view = finder.findRequiredView(source, R.id.go_run_mileage, "field 'go_run_mileage'");
    target.go_run_mileage = finder.castView(view, R.id.go_run_mileage, "field 'go_run_mileage'");
    view = finder.findRequiredView(source, R.id.jiedan_layout, "field 'jiedanLayout'");
    target.jiedanLayout = finder.castView(view, R.id.jiedan_layout, "field 'jiedanLayout'");
    view = finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'");
    target.notTimeLayout = finder.castView(view, R.id.not_time_layout, "field 'notTimeLayout'");
    view = finder.findRequiredView(source, R.id.expandable_layout_0, "field 'expandableLayout'");
    target.expandableLayout = finder.castView(view, R.id.expandable_layout_0, "field 'expandableLayout'");
    view = finder.findRequiredView(source, R.id.begin_map, "field 'map'");
    target.map = finder.castView(view, R.id.begin_map, "field 'map'");
    // The modify view is bound both as the changeEnd field, whose visibility the activity toggles,
    // and as the trigger for the changeEnd method that opens the destination picker.
    view = finder.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
    target.changeEnd = finder.castView(view, R.id.modify, "field 'changeEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_img_1, "field 'detail_img_1'");
    target.detail_img_1 = finder.castView(view, R.id.detail_img_1, "field 'detail_img_1'");
    view = finder.findRequiredView(source, R.id.detail_img_2, "field 'detail_img_2'");
    target.detail_img_2 = finder.castView(view, R.id.detail_img_2, "field 'detail_img_2'");
    view = finder.findRequiredView(source, R.id.detail_img_3, "field 'detail_img_3'");
    target.detail_img_3 = finder.castView(view, R.id.detail_img_3, "field 'detail_img_3'");
    view = finder.findRequiredView(source, R.id.detail_img_4, "field 'detail_img_4'");
    target.detail_img_4 = finder.castView(view, R.id.detail_img_4, "field 'detail_img_4'");
    view = finder.findRequiredView(source, R.id.detail_img_5, "field 'detail_img_5'");
    target.detail_img_5 = finder.castView(view, R.id.detail_img_5, "field 'detail_img_5'");
    view = finder.findRequiredView(source, R.id.big_imgs_container, "field 'big_imgs_container'");
    target.big_imgs_container = finder.castView(view, R.id.big_imgs_container, "field 'big_imgs_container'");
    view = finder.findRequiredView(source, R.id.mileage_edit, "field 'mileageEdit'");
    target.mileageEdit = finder.castView(view, R.id.mileage_edit, "field 'mileageEdit'");
    view = finder.findRequiredView(source, R.id.fee_edit, "field 'feeEdit'");
    target.feeEdit = finder.castView(view, R.id.fee_edit, "field 'feeEdit'");
    view = finder.findRequiredView(source, R.id.current_mileage, "field 'currentMileage'");
    target.currentMileage = finder.castView(view, R.id.current_mileage, "field 'currentMileage'");
    view = finder.findRequiredView(source, R.id.current_fee, "field 'currentFee'");
    target.currentFee = finder.castView(view, R.id.current_fee, "field 'currentFee'");
    view = finder.findRequiredView(source, R.id.cheating_layout, "field 'cheatingLayout'");
    target.cheatingLayout = finder.castView(view, R.id.cheating_layout, "field 'cheatingLayout'");
    // mileageTop is declared as a plain View in the activity, so the found view is stored directly
    // without a castView call. Its click listener hides it and starts the presenter's mileage
    // timer.
    view = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
    target.mileageTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mileageTop();
      }
    });
    // feeTop is bound the same way as mileageTop: stored uncast as a View and wired to the
    // activity's feeTop handler.
    view = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
    target.feeTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feeTop();
      }
    });
    view = finder.findRequiredView(source, R.id.pt_type, "field 'ptType'");
    target.ptType = finder.castView(view, R.id.pt_type, "field 'ptType'");
    view = finder.findRequiredView(source, R.id.pt_start_place, "field 'ptStartPlace'");
    target.ptStartPlace = finder.castView(view, R.id.pt_start_place, "field 'ptStartPlace'");
    view = finder.findRequiredView(source, R.id.pt_end_place, "field 'ptEndPlace'");
    target.ptEndPlace = finder.castView(view, R.id.pt_end_place, "field 'ptEndPlace'");
    view = finder.findRequiredView(source, R.id.pt_money_1, "field 'ptThingMoney'");
    target.ptThingMoney = finder.castView(view, R.id.pt_money_1, "field 'ptThingMoney'");
    view = finder.findRequiredView(source, R.id.pt_money_2, "field 'ptTotalMoney'");
    target.ptTotalMoney = finder.castView(view, R.id.pt_money_2, "field 'ptTotalMoney'");
    view = finder.findRequiredView(source, R.id.pt_money_3, "field 'ptServiceMoney'");
    target.ptServiceMoney = finder.castView(view, R.id.pt_money_3, "field 'ptServiceMoney'");
    view = finder.findRequiredView(source, R.id.pt_money_4, "field 'ptExtraMoney'");
    target.ptExtraMoney = finder.castView(view, R.id.pt_money_4, "field 'ptExtraMoney'");
    // The collapse icon is both a field, which expandOrCollsSubInfo rotates, and the trigger for
    // ptExpOrColl, which toggles the expandable detail section.
    view = finder.findRequiredView(source, R.id.pt_shouqi_icon, "field 'ptShouqiIcon' and method 'ptExpOrColl'");
    target.ptShouqiIcon = finder.castView(view, R.id.pt_shouqi_icon, "field 'ptShouqiIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ptExpOrColl();
      }
    });
    view = finder.findRequiredView(source, R.id.pt_demand, "field 'ptDemand'");
    target.ptDemand = finder.castView(view, R.id.pt_demand, "field 'ptDemand'");
    // The two call buttons dial numbers read from the loaded order: callStart uses passengerPhone
    // and callEnd uses phone.
    view = finder.findRequiredView(source, R.id.pt_call_start, "field 'ptCallStart' and method 'callStart'");
    target.ptCallStart = finder.castView(view, R.id.pt_call_start, "field 'ptCallStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callStart();
      }
    });
    view = finder.findRequiredView(source, R.id.pt_call_end, "field 'ptCallEnd' and method 'callEnd'");
    target.ptCallEnd = finder.castView(view, R.id.pt_call_end, "field 'ptCallEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.pt_weight, "field 'ptWeight'");
    target.ptWeight = finder.castView(view, R.id.pt_weight, "field 'ptWeight'");
    view = finder.findRequiredView(source, R.id.pt_things, "field 'ptThings'");
    target.ptThings = finder.castView(view, R.id.pt_things, "field 'ptThings'");
    view = finder.findRequiredView(source, R.id.pt_start_detail_place, "field 'ptStartDetailPlace'");
    target.ptStartDetailPlace = finder.castView(view, R.id.pt_start_detail_place, "field 'ptStartDetailPlace'");
    view = finder.findRequiredView(source, R.id.pt_end_detail_place, "field 'ptEndDetailPlace'");
    target.ptEndDetailPlace = finder.castView(view, R.id.pt_end_detail_place, "field 'ptEndDetailPlace'");
    view = finder.findRequiredView(source, R.id.pt_yuyue, "field 'ptYuyue'");
    target.ptYuyue = finder.castView(view, R.id.pt_yuyue, "field 'ptYuyue'");
    view = finder.findRequiredView(source, R.id.pt_yuyue_time, "field 'ptYuyueTime'");
    target.ptYuyueTime = finder.castView(view, R.id.pt_yuyue_time, "field 'ptYuyueTime'");
    // From here on the views are method-only bindings. They are looked up just to attach a
    // listener and are not stored on the target, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startGo();
      }
    });
    view = finder.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startWait();
      }
    });
    view = finder.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jiedan();
      }
    });
    view = finder.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refuse();
      }
    });
    // The go_settle view opens the settle dialog through the activity's settle method. go_wait,
    // bound next, asks the presenter to begin a midway wait.
    view = finder.findRequiredView(source, R.id.go_settle, "method 'settle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settle();
      }
    });
    view = finder.findRequiredView(source, R.id.go_wait, "method 'go_wait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.go_wait();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "method 'navigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.navigation();
      }
    });
    // The four adjustment buttons, mileage add and subtract and fee add and subtract, each forward
    // to an activity method that rewrites the matching EditText. The activity's text watchers then
    // keep the typed value inside its allowed range.
    view = finder.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mileageAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mileageSub();
      }
    });
    view = finder.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feeAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feeSub();
      }
    });
    // sureChange applies the edited mileage and fee to the order, while cancelChange only hides
    // the adjustment panel and leaves the stored values alone.
    view = finder.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sureChange();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelChange();
      }
    });
    // This is the only long-click binding. It uses a plain OnLongClickListener, not a debounced
    // one, and returns whatever toCheating returns. toCheating always returns true, so the long
    // press is always treated as consumed.
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.toCheating();
      }
    });
  }

  /**
   * Nulls every stored view field, 48 in all, in the same order bind set them. Listeners already
   * attached to the views are left in place, and views bound only for a method have no field to
   * clear.
   */
  @Override public void unbind(T target) {
    target.menu = null;
    target.slideView = null;
    target.title = null;
    target.beginGO = null;
    target.settleLayout = null;
    target.timeberLayout = null;
    target.wait_time = null;
    target.wait_money = null;
    target.wait_layout_btn = null;
    target.go_run_time = null;
    target.go_wait_time = null;
    target.go_service_money = null;
    target.go_run_mileage = null;
    target.jiedanLayout = null;
    target.notTimeLayout = null;
    target.expandableLayout = null;
    target.map = null;
    target.changeEnd = null;
    target.detail_img_1 = null;
    target.detail_img_2 = null;
    target.detail_img_3 = null;
    target.detail_img_4 = null;
    target.detail_img_5 = null;
    target.big_imgs_container = null;
    target.mileageEdit = null;
    target.feeEdit = null;
    target.currentMileage = null;
    target.currentFee = null;
    target.cheatingLayout = null;
    target.mileageTop = null;
    target.feeTop = null;
    target.ptType = null;
    target.ptStartPlace = null;
    target.ptEndPlace = null;
    target.ptThingMoney = null;
    target.ptTotalMoney = null;
    target.ptServiceMoney = null;
    target.ptExtraMoney = null;
    target.ptShouqiIcon = null;
    target.ptDemand = null;
    target.ptCallStart = null;
    target.ptCallEnd = null;
    target.ptWeight = null;
    target.ptThings = null;
    target.ptStartDetailPlace = null;
    target.ptEndDetailPlace = null;
    target.ptYuyue = null;
    target.ptYuyueTime = null;
  }
}
