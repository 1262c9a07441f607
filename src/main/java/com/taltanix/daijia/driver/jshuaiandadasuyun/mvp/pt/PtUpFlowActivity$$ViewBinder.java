/*
 * Binds the views of the errand-order screen's layout to fields of PtUpFlowActivity and wires
 * their click handlers, for ButterKnife's bind and unbind calls. bind looks up each id in source
 * through the Finder, casts the view to the field's declared type and stores it on target. For ids
 * tied to a handler it also installs a debouncing click listener that calls the matching activity
 * method. unbind reverses only the field assignments, so bind must have run on a source whose
 * layout holds every id below.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class PtUpFlowActivity$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt.PtUpFlowActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call throws, with the quoted description in its message, when the id
     * is absent from source, so a layout lacking any of these ids cannot be bound at all; castView
     * likewise throws when the found view's class does not match the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener below captures target, not view, so
        // reassigning view does not redirect handlers already installed.
        View view;
        view = finder.findRequiredView(source, R.id.begin_menu, "field 'menu'");
        target.menu = finder.castView(view, R.id.begin_menu, "field 'menu'");
        view = finder.findRequiredView(source, R.id.slider, "field 'slideView'");
        target.slideView = finder.castView(view, R.id.slider, "field 'slideView'");
        view = finder.findRequiredView(source, R.id.begin_title, "field 'title'");
        target.title = finder.castView(view, R.id.begin_title, "field 'title'");
        // When one id serves both a field and a handler, the description names both, so a
        // missing-view error points to every use of that id.
        view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap here reaches toAppoint once rather than twice.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.toAppoint();
                    }
                });
        view = finder.findRequiredView(source, R.id.jiedan_layout, "field 'jiedanLayout'");
        target.jiedanLayout = finder.castView(view, R.id.jiedan_layout, "field 'jiedanLayout'");
        view = finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'");
        target.notTimeLayout = finder.castView(view, R.id.not_time_layout, "field 'notTimeLayout'");
        // The modify view fills the changeEnd field and also triggers the activity method of the
        // same name, which opens the destination picker.
        view = finder.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
        target.changeEnd = finder.castView(view, R.id.modify, "field 'changeEnd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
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
        view = finder.findRequiredView(source, R.id.pt_demand, "field 'ptDemand'");
        target.ptDemand = finder.castView(view, R.id.pt_demand, "field 'ptDemand'");
        // The two call buttons are kept as fields because the activity hides or shows them by
        // order state, while their clicks place the phone calls.
        view = finder.findRequiredView(source, R.id.pt_call_start, "field 'ptCallStart' and method 'callStart'");
        target.ptCallStart = finder.castView(view, R.id.pt_call_start, "field 'ptCallStart'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.callStart();
                    }
                });
        view = finder.findRequiredView(source, R.id.pt_call_end, "field 'ptCallEnd' and method 'callEnd'");
        target.ptCallEnd = finder.castView(view, R.id.pt_call_end, "field 'ptCallEnd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.callEnd();
                    }
                });
        view = finder.findRequiredView(source, R.id.pt_weight, "field 'ptWeight'");
        target.ptWeight = finder.castView(view, R.id.pt_weight, "field 'ptWeight'");
        view = finder.findRequiredView(source, R.id.weight_con, "field 'weightCon'");
        target.weightCon = finder.castView(view, R.id.weight_con, "field 'weightCon'");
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
        view = finder.findRequiredView(source, R.id.ji_jia_frame, "field 'jiJiaFrame' and method 'jiJiaFrame'");
        target.jiJiaFrame = finder.castView(view, R.id.ji_jia_frame, "field 'jiJiaFrame'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.jiJiaFrame();
                    }
                });
        view = finder.findRequiredView(source, R.id.ji_jia_txt, "field 'jiJiatxt'");
        target.jiJiatxt = finder.castView(view, R.id.ji_jia_txt, "field 'jiJiatxt'");
        view = finder.findRequiredView(source, R.id.ji_jia_ring, "field 'jiJiaRing'");
        target.jiJiaRing = finder.castView(view, R.id.ji_jia_ring, "field 'jiJiaRing'");
        // weightLine is declared as plain View, so it is stored directly without a castView step.
        view = finder.findRequiredView(source, R.id.weight_line, "field 'weightLine'");
        target.weightLine = view;
        // From here on ids are bound only for their clicks; no field keeps these views, so unbind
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
        view = finder.findRequiredView(source, R.id.navigation, "method 'navigation'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.navigation();
                    }
                });
    }

    /**
     * Only the fields set in bind are cleared, in the same order; the click listeners attached
     * there stay on their views.
     */
    @Override public void unbind(T target) {
        target.menu = null;
        target.slideView = null;
        target.title = null;
        target.beginGO = null;
        target.jiedanLayout = null;
        target.notTimeLayout = null;
        target.changeEnd = null;
        target.detail_img_1 = null;
        target.detail_img_2 = null;
        target.detail_img_3 = null;
        target.detail_img_4 = null;
        target.detail_img_5 = null;
        target.big_imgs_container = null;
        target.ptType = null;
        target.ptStartPlace = null;
        target.ptEndPlace = null;
        target.ptThingMoney = null;
        target.ptTotalMoney = null;
        target.ptServiceMoney = null;
        target.ptExtraMoney = null;
        target.ptDemand = null;
        target.ptCallStart = null;
        target.ptCallEnd = null;
        target.ptWeight = null;
        target.weightCon = null;
        target.ptThings = null;
        target.ptStartDetailPlace = null;
        target.ptEndDetailPlace = null;
        target.ptYuyue = null;
        target.ptYuyueTime = null;
        target.jiJiaFrame = null;
        target.jiJiatxt = null;
        target.jiJiaRing = null;
        target.weightLine = null;
    }
}
