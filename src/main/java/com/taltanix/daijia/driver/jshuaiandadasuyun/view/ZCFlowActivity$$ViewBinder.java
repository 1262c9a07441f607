/*
 * Connects ZCFlowActivity's layout to its fields and handlers by resource id. bind looks up each
 * required view in source, casts it to the type of the matching field and stores it. For views
 * that trigger actions it also attaches a listener that forwards the tap to a method on the
 * target, and a view that needs both is looked up once and serves both steps. unbind only nulls
 * the fields that bind filled; the listeners set in bind stay on the views. The activity calls
 * ButterKnife.bind after setContentView, so every id here must already exist in the inflated
 * layout.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * Generic over T extends ZCFlowActivity, so the same binder can fill any subclass. It assigns the
 * target's fields directly, which works only while they stay non-private and the binder stays in
 * the same package.
 */
public class ZCFlowActivity$$ViewBinder<T extends ZCFlowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind. findRequiredView throws when an id is absent from source, and the quoted
   * description names the field or method that needed it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found View to the declared type of the field, here an ImageView. The
    // id and description are repeated so that a type mismatch can be reported with them.
    target.menu = finder.castView(finder.findRequiredView(source, R.id.begin_menu, "field 'menu'"), R.id.begin_menu, "field 'menu'");
    target.slideView = finder.castView(finder.findRequiredView(source, R.id.slider, "field 'slideView'"), R.id.slider, "field 'slideView'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.begin_title, "field 'title'"), R.id.begin_title, "field 'title'");
    // Shared holder for views that need a field and a listener, or only a listener. It is
    // reassigned before each such use.
    View view;
    // The description names both the field and the method because this single lookup backs both.
    view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
    // DebouncingOnClickListener is ButterKnife's click wrapper. It ignores further debounced
    // clicks until the current one has been handed off, so a quick double tap runs toAppoint once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it. The view then keeps the
        // activity reachable for as long as it holds this listener.
        target.toAppoint();
      }
    });
    // settleLayout and timeberLayout are the wait panel and the metering panel that the activity
    // swaps between by visibility.
    target.settleLayout = finder.castView(finder.findRequiredView(source, R.id.settle_layout, "field 'settleLayout'"), R.id.settle_layout, "field 'settleLayout'");
    target.timeberLayout = finder.castView(finder.findRequiredView(source, R.id.go_layout, "field 'timeberLayout'"), R.id.go_layout, "field 'timeberLayout'");
    target.appoint_time = finder.castView(finder.findRequiredView(source, R.id.appoint_time, "field 'appoint_time'"), R.id.appoint_time, "field 'appoint_time'");
    target.from_place = finder.castView(finder.findRequiredView(source, R.id.from_place, "field 'from_place'"), R.id.from_place, "field 'from_place'");
    target.to_place = finder.castView(finder.findRequiredView(source, R.id.to_place, "field 'to_place'"), R.id.to_place, "field 'to_place'");
    target.begin_type = finder.castView(finder.findRequiredView(source, R.id.begin_type, "field 'begin_type'"), R.id.begin_type, "field 'begin_type'");
    target.call_client = finder.castView(finder.findRequiredView(source, R.id.call_client, "field 'call_client'"), R.id.call_client, "field 'call_client'");
    target.wait_time = finder.castView(finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'"), R.id.wait_time, "field 'wait_time'");
    target.wait_money = finder.castView(finder.findRequiredView(source, R.id.wait_money, "field 'wait_money'"), R.id.wait_money, "field 'wait_money'");
    // The activity's handler for this button branches on the button's current text, so this one
    // listener serves both resuming the drive and settling.
    view = finder.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'waitOrSettle'");
    target.wait_layout_btn = finder.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waitOrSettle();
      }
    });
    target.go_run_time = finder.castView(finder.findRequiredView(source, R.id.go_run_time, "field 'go_run_time'"), R.id.go_run_time, "field 'go_run_time'");
    target.go_wait_time = finder.castView(finder.findRequiredView(source, R.id.go_wait_time, "field 'go_wait_time'"), R.id.go_wait_time, "field 'go_wait_time'");
    target.go_service_money = finder.castView(finder.findRequiredView(source, R.id.go_service_money, "field 'go_service_money'"), R.id.go_service_money, "field 'go_service_money'");
    target.go_run_mileage = finder.castView(finder.findRequiredView(source, R.id.go_run_mileage, "field 'go_run_mileage'"), R.id.go_run_mileage, "field 'go_run_mileage'");
    target.order_remark = finder.castView(finder.findRequiredView(source, R.id.order_remark, "field 'order_remark'"), R.id.order_remark, "field 'order_remark'");
    target.order_company = finder.castView(finder.findRequiredView(source, R.id.order_company, "field 'order_company'"), R.id.order_company, "field 'order_company'");
    target.orderName = finder.castView(finder.findRequiredView(source, R.id.order_name, "field 'orderName'"), R.id.order_name, "field 'orderName'");
    target.order_number = finder.castView(finder.findRequiredView(source, R.id.order_number, "field 'order_number'"), R.id.order_number, "field 'order_number'");
    target.jiedanLayout = finder.castView(finder.findRequiredView(source, R.id.jiedan_layout, "field 'jiedanLayout'"), R.id.jiedan_layout, "field 'jiedanLayout'");
    target.endIcon = finder.castView(finder.findRequiredView(source, R.id.b_location, "field 'endIcon'"), R.id.b_location, "field 'endIcon'");
    target.notTimeLayout = finder.castView(finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'"), R.id.not_time_layout, "field 'notTimeLayout'");
    target.expandableLayout = finder.castView(finder.findRequiredView(source, R.id.expandable_layout_0, "field 'expandableLayout'"), R.id.expandable_layout_0, "field 'expandableLayout'");
    target.f_container = finder.castView(finder.findRequiredView(source, R.id.f_container, "field 'f_container'"), R.id.f_container, "field 'f_container'");
    target.flight_txt = finder.castView(finder.findRequiredView(source, R.id.flight_no_txt, "field 'flight_txt'"), R.id.flight_no_txt, "field 'flight_txt'");
    target.flight_no = finder.castView(finder.findRequiredView(source, R.id.flight_no, "field 'flight_no'"), R.id.flight_no, "field 'flight_no'");
    // expand_btn and collapse_btn get separate handlers, but both toggle the same isHide flag in
    // the target.
    view = finder.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
    target.xiaLaImv = finder.castView(view, R.id.expand_btn, "field 'xiaLaImv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginXiaLa();
      }
    });
    view = finder.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
    target.shouqiImv = finder.castView(view, R.id.collapse_btn, "field 'shouqiImv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapse();
      }
    });
    // The modify icon is stored as changeEnd and its click runs the target's changeEnd method; a
    // field and a method sharing a name is legal Java.
    view = finder.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
    target.changeEnd = finder.castView(view, R.id.modify, "field 'changeEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnd();
      }
    });
    target.map = finder.castView(finder.findRequiredView(source, R.id.begin_map, "field 'map'"), R.id.begin_map, "field 'map'");
    target.mileageEdit = finder.castView(finder.findRequiredView(source, R.id.mileage_edit, "field 'mileageEdit'"), R.id.mileage_edit, "field 'mileageEdit'");
    target.feeEdit = finder.castView(finder.findRequiredView(source, R.id.fee_edit, "field 'feeEdit'"), R.id.fee_edit, "field 'feeEdit'");
    target.currentMileage = finder.castView(finder.findRequiredView(source, R.id.current_mileage, "field 'currentMileage'"), R.id.current_mileage, "field 'currentMileage'");
    target.currentFee = finder.castView(finder.findRequiredView(source, R.id.current_fee, "field 'currentFee'"), R.id.current_fee, "field 'currentFee'");
    target.cheatingLayout = finder.castView(finder.findRequiredView(source, R.id.cheating_layout, "field 'cheatingLayout'"), R.id.cheating_layout, "field 'cheatingLayout'");
    // mileageTop and feeTop are plain View fields, so the found view is assigned without castView.
    target.mileageTop = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
    target.feeTop = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
    // From here on the views get only a listener. They have no field in the target and therefore
    // no entry in unbind.
    view = finder.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGo();
      }
    });
    view = finder.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWait();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "method 'navigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigation();
      }
    });
    view = finder.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiedan();
      }
    });
    view = finder.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    view = finder.findRequiredView(source, R.id.go_settle, "method 'goSettle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSettle();
      }
    });
    view = finder.findRequiredView(source, R.id.go_wait, "method 'go_wait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go_wait();
      }
    });
    // Each of the four adjustment buttons calls a step method that re-reads its EditText before
    // changing the value.
    view = finder.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageSub();
      }
    });
    view = finder.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeSub();
      }
    });
    view = finder.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureChange();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelChange();
      }
    });
    view = finder.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    // to_cheating uses a plain long-click listener without debouncing. It returns whatever
    // toCheating returns, and a true result marks the long press as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.toCheating();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the activity stops referencing the views. The
   * listeners bound above are not removed, and the views still reach the target through them.
   */
  @Override
  public void unbind(T target) {
    target.menu = null;
    target.slideView = null;
    target.title = null;
    target.beginGO = null;
    target.settleLayout = null;
    target.timeberLayout = null;
    target.appoint_time = null;
    target.from_place = null;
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
    target.order_remark = null;
    target.order_company = null;
    target.orderName = null;
    target.order_number = null;
    target.jiedanLayout = null;
    target.endIcon = null;
    target.notTimeLayout = null;
    target.expandableLayout = null;
    target.f_container = null;
    target.flight_txt = null;
    target.flight_no = null;
    target.xiaLaImv = null;
    target.shouqiImv = null;
    target.changeEnd = null;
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
