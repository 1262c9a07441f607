/*
 * Connects each view field and click handler of a ZXFlowActivity to its view in the layout by
 * resource id, and releases those fields again. bind looks up every view once and casts it to the
 * field's declared type. Where an id has both a field and a handler, the same View instance is
 * stored and then given the listener. Some ids only get a listener and are never stored. unbind
 * clears exactly the stored fields, so bind must run before the activity touches any of them, and
 * nothing may use them after unbind.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * Typed on the concrete activity so every assignment and handler call compiles against its
 * package-private fields and methods. This is why the binder sits in the same package as the
 * activity.
 */
public class ZXFlowActivity$$ViewBinder<T extends ZXFlowActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused scratch variable for ids that need both a field and a listener. It holds the one
        // lookup result so the view is not searched for twice.
        View view;
        // Plain field-only binding: no listener is attached, so the activity only reads or changes
        // these views.
        target.menu = finder.castView(finder.findRequiredView(source, R.id.begin_menu, "field 'menu'"), R.id.begin_menu, "field 'menu'");
        target.slideView = finder.castView(finder.findRequiredView(source, R.id.slider, "field 'slideView'"), R.id.slider, "field 'slideView'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.begin_title, "field 'title'"), R.id.begin_title, "field 'title'");
        // The description names both the field and the handler, so a missing view reports both
        // uses in its error.
        view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
        // ButterKnife's DebouncingOnClickListener drops further clicks from any debouncing
        // listener until the main thread runs its re-enable post. Double taps therefore reach
        // toAppoint only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final and captured, so the handler always calls into the activity
                // instance that was bound.
                target.toAppoint();
            }
        });
        target.settleLayout = finder.castView(finder.findRequiredView(source, R.id.settle_layout, "field 'settleLayout'"), R.id.settle_layout, "field 'settleLayout'");
        target.timeberLayout = finder.castView(finder.findRequiredView(source, R.id.go_layout, "field 'timeberLayout'"), R.id.go_layout, "field 'timeberLayout'");
        target.appoint_time = finder.castView(finder.findRequiredView(source, R.id.appoint_time, "field 'appoint_time'"), R.id.appoint_time, "field 'appoint_time'");
        target.from_place = finder.castView(finder.findRequiredView(source, R.id.from_place, "field 'from_place'"), R.id.from_place, "field 'from_place'");
        target.to_place = finder.castView(finder.findRequiredView(source, R.id.to_place, "field 'to_place'"), R.id.to_place, "field 'to_place'");
        target.begin_type = finder.castView(finder.findRequiredView(source, R.id.begin_type, "field 'begin_type'"), R.id.begin_type, "field 'begin_type'");
        // Phone icon: stored for later visibility changes and wired to callClient.
        view = finder.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
        target.call_client = finder.castView(view, R.id.call_client, "field 'call_client'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callClient();
            }
        });
        target.wait_time = finder.castView(finder.findRequiredView(source, R.id.wait_time, "field 'wait_time'"), R.id.wait_time, "field 'wait_time'");
        target.wait_money = finder.castView(finder.findRequiredView(source, R.id.wait_money, "field 'wait_money'"), R.id.wait_money, "field 'wait_money'");
        // The same button serves both wait states. The activity decides what startDrive does from
        // the order's current status, not from which screen is showing.
        view = finder.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
        target.wait_layout_btn = finder.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDrive();
            }
        });
        // The expand and collapse icons are separate views with separate handlers. The activity
        // swaps their visibility so that only one of them is tappable at a time.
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
        target.go_run_time = finder.castView(finder.findRequiredView(source, R.id.go_run_time, "field 'go_run_time'"), R.id.go_run_time, "field 'go_run_time'");
        target.go_wait_time = finder.castView(finder.findRequiredView(source, R.id.go_wait_time, "field 'go_wait_time'"), R.id.go_wait_time, "field 'go_wait_time'");
        target.go_service_money = finder.castView(finder.findRequiredView(source, R.id.go_service_money, "field 'go_service_money'"), R.id.go_service_money, "field 'go_service_money'");
        target.go_run_mileage = finder.castView(finder.findRequiredView(source, R.id.go_run_mileage, "field 'go_run_mileage'"), R.id.go_run_mileage, "field 'go_run_mileage'");
        target.jiedanLayout = finder.castView(finder.findRequiredView(source, R.id.jiedan_layout, "field 'jiedanLayout'"), R.id.jiedan_layout, "field 'jiedanLayout'");
        target.order_remark = finder.castView(finder.findRequiredView(source, R.id.order_remark, "field 'order_remark'"), R.id.order_remark, "field 'order_remark'");
        target.order_company = finder.castView(finder.findRequiredView(source, R.id.order_company, "field 'order_company'"), R.id.order_company, "field 'order_company'");
        target.orderName = finder.castView(finder.findRequiredView(source, R.id.order_name, "field 'orderName'"), R.id.order_name, "field 'orderName'");
        target.order_number = finder.castView(finder.findRequiredView(source, R.id.order_number, "field 'order_number'"), R.id.order_number, "field 'order_number'");
        target.endIcon = finder.castView(finder.findRequiredView(source, R.id.b_location, "field 'endIcon'"), R.id.b_location, "field 'endIcon'");
        target.notTimeLayout = finder.castView(finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'"), R.id.not_time_layout, "field 'notTimeLayout'");
        target.expandableLayout = finder.castView(finder.findRequiredView(source, R.id.expandable_layout_0, "field 'expandableLayout'"), R.id.expandable_layout_0, "field 'expandableLayout'");
        target.map = finder.castView(finder.findRequiredView(source, R.id.begin_map, "field 'map'"), R.id.begin_map, "field 'map'");
        // The destination-edit icon is kept as a field so it can be hidden before an order is
        // accepted, and it is clickable to start a destination change.
        view = finder.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
        target.changeEnd = finder.castView(view, R.id.modify, "field 'changeEnd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeEnd();
            }
        });
        target.person_no = finder.castView(finder.findRequiredView(source, R.id.person_no, "field 'person_no'"), R.id.person_no, "field 'person_no'");
        target.p_container = finder.castView(finder.findRequiredView(source, R.id.p_container, "field 'p_container'"), R.id.p_container, "field 'p_container'");
        target.mileageEdit = finder.castView(finder.findRequiredView(source, R.id.mileage_edit, "field 'mileageEdit'"), R.id.mileage_edit, "field 'mileageEdit'");
        target.feeEdit = finder.castView(finder.findRequiredView(source, R.id.fee_edit, "field 'feeEdit'"), R.id.fee_edit, "field 'feeEdit'");
        target.currentMileage = finder.castView(finder.findRequiredView(source, R.id.current_mileage, "field 'currentMileage'"), R.id.current_mileage, "field 'currentMileage'");
        target.currentFee = finder.castView(finder.findRequiredView(source, R.id.current_fee, "field 'currentFee'"), R.id.current_fee, "field 'currentFee'");
        target.cheatingLayout = finder.castView(finder.findRequiredView(source, R.id.cheating_layout, "field 'cheatingLayout'"), R.id.cheating_layout, "field 'cheatingLayout'");
        // Field type is plain View, so the lookup result is assigned without castView.
        view = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
        target.mileageTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mileageTop();
            }
        });
        // Same pattern as the mileage overlay: kept as a field because the activity hides it on
        // click and shows it again later.
        view = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
        target.feeTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feeTop();
            }
        });
        ((View) finder.findRequiredView(source, R.id.start_click_go, "method 'startGo'")).setOnClickListener(new DebouncingOnClickListener() {
            // Listener-only binding: the view is not kept in any field, so unbind has nothing to
            // clear for it, and the listener stays attached to the view.
            @Override
            public void doClick(View p0) {
                target.startGo();
            }
        });
        ((View) finder.findRequiredView(source, R.id.start_click_wait, "method 'startWait'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startWait();
            }
        });
        ((View) finder.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The accept-order and refuse-order buttons below have no fields. Their container,
                // jiedanLayout, is what the activity shows or hides.
                target.jiedan();
            }
        });
        ((View) finder.findRequiredView(source, R.id.refuse_btn, "method 'refuse'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refuse();
            }
        });
        ((View) finder.findRequiredView(source, R.id.go_settle, "method 'settle'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settle();
            }
        });
        ((View) finder.findRequiredView(source, R.id.go_wait, "method 'go_wait'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go_wait();
            }
        });
        ((View) finder.findRequiredView(source, R.id.navigation, "method 'navigation'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigation();
            }
        });
        ((View) finder.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The add and subtract buttons for the mileage and fee edits only change the text.
                // Range limits are applied afterwards by the edits' text watchers.
                target.mileageAdd();
            }
        });
        ((View) finder.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mileageSub();
            }
        });
        ((View) finder.findRequiredView(source, R.id.fee_add, "method 'feeAdd'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feeAdd();
            }
        });
        ((View) finder.findRequiredView(source, R.id.fee_sub, "method 'feeSub'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feeSub();
            }
        });
        ((View) finder.findRequiredView(source, R.id.sure_change, "method 'sureChange'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Confirm and cancel for the manual mileage and fee adjustment panel. Neither
                // button is stored, because the panel itself, cheatingLayout, is what the activity
                // toggles.
                target.sureChange();
            }
        });
        ((View) finder.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelChange();
            }
        });
        ((View) finder.findRequiredView(source, R.id.to_cheating, "method 'toCheating'")).setOnLongClickListener(new View.OnLongClickListener() {
            // Long click instead of click: the boolean from toCheating is returned as is, and true
            // marks the long press as consumed, so no normal click follows.
            @Override
            public boolean onLongClick(View p0) {
                return target.toCheating();
            }
        });
    }

    /**
     * Only fields are nulled. Listeners set in bind remain on the views, and views bound only for
     * a listener are untouched. Any code that reads these fields after unbind gets null.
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
        target.xiaLaImv = null;
        target.shouqiImv = null;
        target.go_run_time = null;
        target.go_wait_time = null;
        target.go_service_money = null;
        target.go_run_mileage = null;
        target.jiedanLayout = null;
        target.order_remark = null;
        target.order_company = null;
        target.orderName = null;
        target.order_number = null;
        target.endIcon = null;
        target.notTimeLayout = null;
        target.expandableLayout = null;
        target.map = null;
        target.changeEnd = null;
        target.person_no = null;
        target.p_container = null;
        target.mileageEdit = null;
        target.feeEdit = null;
        target.currentMileage = null;
        target.currentFee = null;
        target.cheatingLayout = null;
        target.mileageTop = null;
        target.feeTop = null;
    }
}
