/*
 * Wires the freight flow screen to its layout. bind finds each view by resource id in the source,
 * casts it to the type of the matching activity field and stores it there. It also attaches click
 * handlers that forward to the activity's handler methods. The description string passed with each
 * lookup names the field or method, so a missing view fails with a message that points to what
 * needed it. unbind clears the same fields afterwards, and bind has to run after the layout is
 * set, because every lookup is required.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

// Generated code from Butter Knife. Do not modify!
public class HYFlowActivity$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.view.HYFlowActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in the order written. Every view is required, so the first id missing from
   * the layout stops binding and leaves the later fields unset. The single view variable is reused
   * for each step, so a listener set right after a lookup always goes on the view just found.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView searches source for the id, and castView converts the result to the
    // declared type of the menu field. The cast fails if the layout holds a different kind of view
    // under that id.
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.begin_menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.slider, "field 'slideView'");
    target.slideView = finder.castView(view, R.id.slider, "field 'slideView'");
    view = finder.findRequiredView(source, R.id.begin_title, "field 'title'");
    target.title = finder.castView(view, R.id.begin_title, "field 'title'");
    // This view serves twice, as the beginGO field and as the trigger for toAppoint, which is why
    // its description names both.
    view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
    // The debouncing listener drops a click that arrives while an earlier click in the same frame
    // is still pending, so a fast double tap on this button calls toAppoint once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is final, so the anonymous listener can keep it. The call runs on the UI thread
          // each time the button is tapped.
          target.toAppoint();
        }
      });
    view = finder.findRequiredView(source, R.id.settle_layout, "field 'settleLayout'");
    target.settleLayout = finder.castView(view, R.id.settle_layout, "field 'settleLayout'");
    view = finder.findRequiredView(source, R.id.go_layout, "field 'timeberLayout'");
    target.timeberLayout = finder.castView(view, R.id.go_layout, "field 'timeberLayout'");
    view = finder.findRequiredView(source, R.id.cus_name, "field 'cus_name'");
    target.cus_name = finder.castView(view, R.id.cus_name, "field 'cus_name'");
    view = finder.findRequiredView(source, R.id.to_place, "field 'to_place'");
    target.to_place = finder.castView(view, R.id.to_place, "field 'to_place'");
    view = finder.findRequiredView(source, R.id.begin_type, "field 'begin_type'");
    target.begin_type = finder.castView(view, R.id.begin_type, "field 'begin_type'");
    view = finder.findRequiredView(source, R.id.call_client, "field 'call_client'");
    target.call_client = finder.castView(view, R.id.call_client, "field 'call_client'");
    view = finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'");
    target.wait_time = finder.castView(view, R.id.wait_time, "field 'wait_time'");
    view = finder.findRequiredView(source, R.id.wait_money, "field 'wait_money'");
    target.wait_money = finder.castView(view, R.id.wait_money, "field 'wait_money'");
    // The wait/settle button fills wait_layout_btn and also sends its taps to waitOrSettle, which
    // picks its action from the button's current text.
    view = finder.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'waitOrSettle'");
    target.wait_layout_btn = finder.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.waitOrSettle();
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
    view = finder.findRequiredView(source, R.id.order_remark, "field 'order_remark'");
    target.order_remark = finder.castView(view, R.id.order_remark, "field 'order_remark'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'order_number'");
    target.order_number = finder.castView(view, R.id.order_number, "field 'order_number'");
    view = finder.findRequiredView(source, R.id.b_location, "field 'endIcon'");
    target.endIcon = finder.castView(view, R.id.b_location, "field 'endIcon'");
    view = finder.findRequiredView(source, R.id.need_move, "field 'need_move'");
    target.need_move = finder.castView(view, R.id.need_move, "field 'need_move'");
    view = finder.findRequiredView(source, R.id.need_huidan, "field 'need_huidan'");
    target.need_huidan = finder.castView(view, R.id.need_huidan, "field 'need_huidan'");
    view = finder.findRequiredView(source, R.id.need_huikuan, "field 'need_huikuan'");
    target.need_huikuan = finder.castView(view, R.id.need_huikuan, "field 'need_huikuan'");
    view = finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuanMoney'");
    target.huikuanMoney = finder.castView(view, R.id.huikuan_money, "field 'huikuanMoney'");
    view = finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'");
    target.notTimeLayout = finder.castView(view, R.id.not_time_layout, "field 'notTimeLayout'");
    // The expand and collapse arrows each get their own handler, beginXiaLa and collapse, and both
    // toggle the same panel state in the activity.
    view = finder.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
    target.xiaLaImv = finder.castView(view, R.id.expand_btn, "field 'xiaLaImv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.beginXiaLa();
        }
      });
    view = finder.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
    target.shouqiImv = finder.castView(view, R.id.collapse_btn, "field 'shouqiImv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.collapse();
        }
      });
    view = finder.findRequiredView(source, R.id.expandable_layout_0, "field 'expandableLayout'");
    target.expandableLayout = finder.castView(view, R.id.expandable_layout_0, "field 'expandableLayout'");
    // The go_settle button is stored as taxiGoSettle, and tapping it calls arrive.
    view = finder.findRequiredView(source, R.id.go_settle, "field 'taxiGoSettle' and method 'arrive'");
    target.taxiGoSettle = finder.castView(view, R.id.go_settle, "field 'taxiGoSettle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.arrive();
        }
      });
    // go_wait is held as a TextView field but still takes a click listener, which calls go_wait.
    view = finder.findRequiredView(source, R.id.go_wait, "field 'goWaitTxt' and method 'go_wait'");
    target.goWaitTxt = finder.castView(view, R.id.go_wait, "field 'goWaitTxt'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.go_wait();
        }
      });
    // The map view is cast to the map view type, from which the activity later gets its map
    // object.
    view = finder.findRequiredView(source, R.id.begin_map, "field 'map'");
    target.map = finder.castView(view, R.id.begin_map, "field 'map'");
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
    // mileageTop and feeTop are declared as plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
    target.mileageTop = view;
    view = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
    target.feeTop = view;
    // From here on, views are looked up only to attach handlers. No field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startGo();
        }
      });
    view = finder.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startWait();
        }
      });
    // Accept and refuse buttons call jiedan and refuse, which send the driver's answer for the
    // order.
    view = finder.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.jiedan();
        }
      });
    view = finder.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.refuse();
        }
      });
    // The navigation button calls navigation, which picks a destination from the order's current
    // status.
    view = finder.findRequiredView(source, R.id.navigation, "method 'navigation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.navigation();
        }
      });
    // The four adjust buttons each call one step method: mileage up, mileage down, fee up and fee
    // down.
    view = finder.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mileageAdd();
        }
      });
    view = finder.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mileageSub();
        }
      });
    view = finder.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.feeAdd();
        }
      });
    view = finder.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.feeSub();
        }
      });
    // Confirm and cancel in the adjustment panel map to sureChange and cancelChange.
    view = finder.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sureChange();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancelChange();
        }
      });
    // to_cheating reacts to a long press, not a tap, and uses the platform listener directly,
    // without debouncing.
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          // The boolean from toCheating goes back to the framework, which treats true as the long
          // press being consumed, so no click follows it.
          return target.toCheating();
        }
      });
    }

  /**
   * Sets every bound field back to null, so the activity holds no references to its views after
   * unbinding. Listeners already attached to the views stay in place.
   */
  @Override public void unbind(T target) {
    target.menu = null;
    target.slideView = null;
    target.title = null;
    target.beginGO = null;
    target.settleLayout = null;
    target.timeberLayout = null;
    target.cus_name = null;
    target.to_place = null;
    target.begin_type = null;
    target.call_client = null;
    target.wait_time = null;
    target.wait_money = null;
    target.wait_layout_btn = null;
    target.go_run_time = null;
    target.go_wait_time = null;
    target.go_service_money = null;
    target.go_run_mileage = null;
    target.jiedanLayout = null;
    target.order_remark = null;
    target.order_number = null;
    target.endIcon = null;
    target.need_move = null;
    target.need_huidan = null;
    target.need_huikuan = null;
    target.huikuanMoney = null;
    target.notTimeLayout = null;
    target.xiaLaImv = null;
    target.shouqiImv = null;
    target.expandableLayout = null;
    target.taxiGoSettle = null;
    target.goWaitTxt = null;
    target.map = null;
    target.mileageEdit = null;
    target.feeEdit = null;
    target.currentMileage = null;
    target.currentFee = null;
    target.cheatingLayout = null;
    target.mileageTop = null;
    target.feeTop = null;
  }
}
