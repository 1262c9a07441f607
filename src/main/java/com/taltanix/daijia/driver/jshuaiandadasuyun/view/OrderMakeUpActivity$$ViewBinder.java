/*
 * Connects the views of the order make-up screen's layout to fields of OrderMakeUpActivity, and
 * routes their clicks and checked-state changes to the activity's handler methods, using the
 * ButterKnife runtime. bind makes one pass through the layout ids via the finder. It stores each
 * view, cast to the field's type, in the target's field, and for ids paired with a method it
 * attaches a listener that calls that method on the target. unbind later nulls every field bind
 * stored. The binder keeps no state of its own: all of it lives on the target, whose bound fields
 * must be visible from this package.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * Generic over any subclass of OrderMakeUpActivity, so a subclass gets these same bindings;
 * ButterKnife's runtime finds this class through the $$ViewBinder suffix added to the target's
 * class name.
 */
public class OrderMakeUpActivity$$ViewBinder<T extends OrderMakeUpActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Binds strictly top to bottom, and findRequiredView throws as soon as an id is absent from
     * source. A missing view therefore leaves every earlier field set and its listener attached,
     * and every later field unset. The quoted string only names the field or method in that error
     * message, and source is whatever the finder searches.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView throws if the found view is not the declared type. Changing a widget's tag in
        // the layout requires changing the field type too.
        target.subclass_layout = finder.castView(finder.findRequiredView(source, R.id.subclass_layout, "field 'subclass_layout'"), R.id.subclass_layout, "field 'subclass_layout'");
        // The field name and the id differ here, so renaming either one means editing this line;
        // the error text uses the field name, not the id.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.order_RecyclerView, "field 'recyclerView'"), R.id.order_RecyclerView, "field 'recyclerView'");
        // Ids that back both a field and a handler are fetched once into the reused local view,
        // cast into the field, then given a listener; each later id of this kind overwrites the
        // same local.
        View view = finder.findRequiredView(source, R.id.business_zhuanche, "field 'zhuancheBtn' and method 'zhuanChe'");
        target.zhuancheBtn = finder.castView(view, R.id.business_zhuanche, "field 'zhuancheBtn'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires on user taps and also whenever code calls setChecked with a new state, so
            // setting this button from code re-enters zhuanChe. isChecked is the new state, passed
            // straight through. Unlike the click bindings below, these checked listeners are not
            // debounced.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.zhuanChe(isChecked);
            }
        });
        // The raw cast to CompoundButton requires the widget at business_daijia to be a
        // CompoundButton, on top of whatever type castView checked for the field.
        view = finder.findRequiredView(source, R.id.business_daijia, "field 'daijiaBtn' and method 'daiJia'");
        target.daijiaBtn = finder.castView(view, R.id.business_daijia, "field 'daijiaBtn'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.daiJia(isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.business_paotui, "field 'paotuiBtn' and method 'paoTui'");
        target.paotuiBtn = finder.castView(view, R.id.business_paotui, "field 'paotuiBtn'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.paoTui(isChecked);
            }
        });
        // Each type button has its own listener, so if the layout groups them so that checking one
        // unchecks another, both handlers run, one with true and one with false.
        view = finder.findRequiredView(source, R.id.business_huoyun, "field 'huoyunBtn' and method 'huoYun'");
        target.huoyunBtn = finder.castView(view, R.id.business_huoyun, "field 'huoyunBtn'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.huoYun(isChecked);
            }
        });
        view = finder.findRequiredView(source, R.id.business_zhuanxian, "field 'zhuanxianBtn' and method 'zhuanxian'");
        target.zhuanxianBtn = finder.castView(view, R.id.business_zhuanxian, "field 'zhuanxianBtn'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.zhuanxian(isChecked);
            }
        });
        // The click calls showTimePickerDialog with no argument, so the handler must read any
        // state it needs from the target's own fields.
        view = finder.findRequiredView(source, R.id.order_time, "field 'orderTimeBtn' and method 'showTimePickerDialog'");
        target.orderTimeBtn = finder.castView(view, R.id.order_time, "field 'orderTimeBtn'");
        // ButterKnife's DebouncingOnClickListener drops a click if another debounced click was
        // accepted and its re-enable, posted to the main thread, has not run yet. That flag is
        // shared by every instance, so two different buttons tapped within one frame run only the
        // first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // The clicked view is ignored; which handler runs is decided by which listener
            // instance was attached, not by the view's id.
            public void doClick(View clicked) {
                target.showTimePickerDialog();
            }
        });
        // startLoc is stored as a field and also opens startPlace when clicked; endLoc below
        // follows the same pattern with endPlace.
        view = finder.findRequiredView(source, R.id.order_location, "field 'startLoc' and method 'startPlace'");
        target.startLoc = finder.castView(view, R.id.order_location, "field 'startLoc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.startPlace();
            }
        });
        // The six space views get no listener. Their order among themselves does not matter
        // because each lookup is independent, but a missing space_1 would stop binding before
        // space0 is set.
        target.space1 = finder.castView(finder.findRequiredView(source, R.id.space_1, "field 'space1'"), R.id.space_1, "field 'space1'");
        target.space0 = finder.castView(finder.findRequiredView(source, R.id.space_0, "field 'space0'"), R.id.space_0, "field 'space0'");
        target.space2 = finder.castView(finder.findRequiredView(source, R.id.space_2, "field 'space2'"), R.id.space_2, "field 'space2'");
        target.space3 = finder.castView(finder.findRequiredView(source, R.id.space_3, "field 'space3'"), R.id.space_3, "field 'space3'");
        target.space4 = finder.castView(finder.findRequiredView(source, R.id.space_4, "field 'space4'"), R.id.space_4, "field 'space4'");
        target.space5 = finder.castView(finder.findRequiredView(source, R.id.space_5, "field 'space5'"), R.id.space_5, "field 'space5'");
        view = finder.findRequiredView(source, R.id.end_location, "field 'endLoc' and method 'endPlace'");
        target.endLoc = finder.castView(view, R.id.end_location, "field 'endLoc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.endPlace();
            }
        });
        // Plain field bindings store the view and nothing else. Nothing in this class writes text
        // or visibility to mileageTxt or the estimate views after bind; the target does that.
        target.mileageTxt = finder.castView(finder.findRequiredView(source, R.id.mileage_txt, "field 'mileageTxt'"), R.id.mileage_txt, "field 'mileageTxt'");
        target.es_money_con = finder.castView(finder.findRequiredView(source, R.id.es_money_con, "field 'es_money_con'"), R.id.es_money_con, "field 'es_money_con'");
        target.es_money_txt = finder.castView(finder.findRequiredView(source, R.id.es_money_txt, "field 'es_money_txt'"), R.id.es_money_txt, "field 'es_money_txt'");
        target.loading_cash_container = finder.castView(finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'"), R.id.loading_cash_container, "field 'loading_cash_container'");
        target.loading_cash = finder.castView(finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'"), R.id.loading_cash, "field 'loading_cash'");
        target.rootView = finder.castView(finder.findRequiredView(source, R.id.root_view, "field 'rootView'"), R.id.root_view, "field 'rootView'");
        // editFlightNumber comes from the train_or_airplane id; as with recyclerView, the field
        // name and the id differ.
        target.editFlightNumber = finder.castView(finder.findRequiredView(source, R.id.train_or_airplane, "field 'editFlightNumber'"), R.id.train_or_airplane, "field 'editFlightNumber'");
        target.about = finder.castView(finder.findRequiredView(source, R.id.about, "field 'about'"), R.id.about, "field 'about'");
        target.unit = finder.castView(finder.findRequiredView(source, R.id.unit, "field 'unit'"), R.id.unit, "field 'unit'");
        target.line_con = finder.castView(finder.findRequiredView(source, R.id.line_con, "field 'line_con'"), R.id.line_con, "field 'line_con'");
        target.line_start_addr = finder.castView(finder.findRequiredView(source, R.id.line_start_addr, "field 'line_start_addr'"), R.id.line_start_addr, "field 'line_start_addr'");
        target.line_end_addr = finder.castView(finder.findRequiredView(source, R.id.line_end_addr, "field 'line_end_addr'"), R.id.line_end_addr, "field 'line_end_addr'");
        target.zhuanxian_se_con = finder.castView(finder.findRequiredView(source, R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'"), R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'");
        target.zhuanxian_start_city = finder.castView(finder.findRequiredView(source, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'"), R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'");
        // The start and end address views of this section each carry a click handler, choiceStart
        // and choiceEnd, while the city views beside them are stored only as fields.
        view = finder.findRequiredView(source, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr' and method 'choiceStart'");
        target.zhuanxian_start_addr = finder.castView(view, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.choiceStart();
            }
        });
        target.zhuanxian_end_city = finder.castView(finder.findRequiredView(source, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'"), R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'");
        view = finder.findRequiredView(source, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr' and method 'choiceEnd'");
        target.zhuanxian_end_addr = finder.castView(view, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.choiceEnd();
            }
        });
        // cus_no is both stored and clickable; a tap calls cusNochange with no argument.
        view = finder.findRequiredView(source, R.id.cus_no, "field 'cus_no' and method 'cusNochange'");
        target.cus_no = finder.castView(view, R.id.cus_no, "field 'cus_no'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.cusNochange();
            }
        });
        // The b_ address, phone and name views are stored without listeners; taps on their
        // containers reach hyStart and hyEnd through the method-only bindings near the end.
        target.budan_freight_jing = finder.castView(finder.findRequiredView(source, R.id.budan_freight_jing, "field 'budan_freight_jing'"), R.id.budan_freight_jing, "field 'budan_freight_jing'");
        target.b_start_addr = finder.castView(finder.findRequiredView(source, R.id.b_start_addr, "field 'b_start_addr'"), R.id.b_start_addr, "field 'b_start_addr'");
        target.b_start_phone = finder.castView(finder.findRequiredView(source, R.id.b_start_phone, "field 'b_start_phone'"), R.id.b_start_phone, "field 'b_start_phone'");
        target.b_start_name = finder.castView(finder.findRequiredView(source, R.id.b_start_name, "field 'b_start_name'"), R.id.b_start_name, "field 'b_start_name'");
        target.b_end_addr = finder.castView(finder.findRequiredView(source, R.id.b_end_addr, "field 'b_end_addr'"), R.id.b_end_addr, "field 'b_end_addr'");
        target.b_end_phone = finder.castView(finder.findRequiredView(source, R.id.b_end_phone, "field 'b_end_phone'"), R.id.b_end_phone, "field 'b_end_phone'");
        target.b_end_name = finder.castView(finder.findRequiredView(source, R.id.b_end_name, "field 'b_end_name'"), R.id.b_end_name, "field 'b_end_name'");
        target.jing_recycler = finder.castView(finder.findRequiredView(source, R.id.jing_recycler, "field 'jing_recycler'"), R.id.jing_recycler, "field 'jing_recycler'");
        // add_jing calls addJing; jing_recycler, bound just above, is only stored here, and
        // filling it is up to the target.
        view = finder.findRequiredView(source, R.id.add_jing, "field 'add_jing' and method 'addJing'");
        target.add_jing = finder.castView(view, R.id.add_jing, "field 'add_jing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.addJing();
            }
        });
        target.daijia_xian_con = finder.castView(finder.findRequiredView(source, R.id.daijia_xian_con, "field 'daijia_xian_con'"), R.id.daijia_xian_con, "field 'daijia_xian_con'");
        // change_calc_con calls changeCalc, while the separate change_calc id further down calls
        // toSelectCalc; they are two views with two handlers, so swapping ids in the layout swaps
        // behaviour.
        view = finder.findRequiredView(source, R.id.change_calc_con, "field 'changeCalcCon' and method 'changeCalc'");
        target.changeCalcCon = finder.castView(view, R.id.change_calc_con, "field 'changeCalcCon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.changeCalc();
            }
        });
        target.budan_freight_remark = finder.castView(finder.findRequiredView(source, R.id.budan_freight_remark, "field 'budan_freight_remark'"), R.id.budan_freight_remark, "field 'budan_freight_remark'");
        // need_move, need_receipt and need_return_money each call their own handler on click,
        // while their indicator views, such as moveJiao, huidanJiao and huikuanJiao, are stored
        // without listeners.
        view = finder.findRequiredView(source, R.id.need_move, "field 'need_move' and method 'needMove'");
        target.need_move = finder.castView(view, R.id.need_move, "field 'need_move'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.needMove();
            }
        });
        target.moveJiao = finder.castView(finder.findRequiredView(source, R.id.move_jiao, "field 'moveJiao'"), R.id.move_jiao, "field 'moveJiao'");
        target.huidanJiao = finder.castView(finder.findRequiredView(source, R.id.huidan_jiao, "field 'huidanJiao'"), R.id.huidan_jiao, "field 'huidanJiao'");
        target.huikuanJiao = finder.castView(finder.findRequiredView(source, R.id.huikuan_jiao, "field 'huikuanJiao'"), R.id.huikuan_jiao, "field 'huikuanJiao'");
        target.ruleNameTxt = finder.castView(finder.findRequiredView(source, R.id.rule_name, "field 'ruleNameTxt'"), R.id.rule_name, "field 'ruleNameTxt'");
        view = finder.findRequiredView(source, R.id.need_receipt, "field 'need_receipt' and method 'needReceipt'");
        target.need_receipt = finder.castView(view, R.id.need_receipt, "field 'need_receipt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.needReceipt();
            }
        });
        view = finder.findRequiredView(source, R.id.freight_order_content, "field 'freightContent' and method 'freightRemark'");
        target.freightContent = finder.castView(view, R.id.freight_order_content, "field 'freightContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.freightRemark();
            }
        });
        view = finder.findRequiredView(source, R.id.need_return_money, "field 'need_return_money' and method 'needReturnMoney'");
        target.need_return_money = finder.castView(view, R.id.need_return_money, "field 'need_return_money'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.needReturnMoney();
            }
        });
        target.huikuan_money = finder.castView(finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuan_money'"), R.id.huikuan_money, "field 'huikuan_money'");
        // Both check boxes are stored with no listener, so a change to their state reaches the
        // target only when it reads them itself.
        target.djxCheckBox = finder.castView(finder.findRequiredView(source, R.id.djx_check_box, "field 'djxCheckBox'"), R.id.djx_check_box, "field 'djxCheckBox'");
        target.ywxCheckBox = finder.castView(finder.findRequiredView(source, R.id.ywx_check_box, "field 'ywxCheckBox'"), R.id.ywx_check_box, "field 'ywxCheckBox'");
        // orderContent is stored and its click calls content; freightContent above works the same
        // way with freightRemark.
        view = finder.findRequiredView(source, R.id.order_content, "field 'orderContent' and method 'content'");
        target.orderContent = finder.castView(view, R.id.order_content, "field 'orderContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.content();
            }
        });
        // orderPhone and orderContact are stored as fields only and are the last field bindings;
        // everything after this sets listeners alone.
        target.orderPhone = finder.castView(finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'"), R.id.order_phone, "field 'orderPhone'");
        target.orderContact = finder.castView(finder.findRequiredView(source, R.id.order_contact, "field 'orderContact'"), R.id.order_contact, "field 'orderContact'");
        ((View) finder.findRequiredView(source, R.id.change_se, "method 'changeSe'")).setOnClickListener(new DebouncingOnClickListener() {
            // Views bound only for a method are looked up and given a listener without being
            // stored. Their sole type check is the cast to View, and unbind never touches them.
            public void doClick(View clicked) {
                target.changeSe();
            }
        });
        ((View) finder.findRequiredView(source, R.id.b_start_container, "method 'hyStart'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // hyStart and hyEnd are triggered by the containers, not by the b_start and b_end
                // text views themselves, so a tap anywhere inside the container counts.
                target.hyStart();
            }
        });
        ((View) finder.findRequiredView(source, R.id.b_end_container, "method 'hyEnd'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.hyEnd();
            }
        });
        ((View) finder.findRequiredView(source, R.id.change_calc, "method 'toSelectCalc'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // toSelectCalc is bound to change_calc; see the changeCalcCon binding for how this
                // id differs from change_calc_con.
                target.toSelectCalc();
            }
        });
        ((View) finder.findRequiredView(source, R.id.baoxian_detail, "method 'baoxianDetail'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // baoxianDetail and feeDetail take no arguments, like every click handler here, so
                // any order data they show must already be held by the target.
                target.baoxianDetail();
            }
        });
        ((View) finder.findRequiredView(source, R.id.fee_detail, "method 'feeDetail'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.feeDetail();
            }
        });
        ((View) finder.findRequiredView(source, R.id.order_create, "method 'createOrder'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // createOrder goes through the same shared debounce, so a double tap within one
                // frame calls it once, while taps in separate frames each call it again.
                target.createOrder();
            }
        });
    }

    /**
     * Nulls each field set by bind, in the same order, so the target stops holding those views. It
     * removes no listeners, which keep a reference to target through the captured final parameter.
     * Called without a prior bind, it just assigns nulls.
     */
    public void unbind(T target) {
        target.subclass_layout = null;
        target.recyclerView = null;
        target.zhuancheBtn = null;
        target.daijiaBtn = null;
        target.paotuiBtn = null;
        target.huoyunBtn = null;
        target.zhuanxianBtn = null;
        target.orderTimeBtn = null;
        target.startLoc = null;
        target.space1 = null;
        target.space0 = null;
        target.space2 = null;
        target.space3 = null;
        target.space4 = null;
        target.space5 = null;
        target.endLoc = null;
        target.mileageTxt = null;
        target.es_money_con = null;
        target.es_money_txt = null;
        target.loading_cash_container = null;
        target.loading_cash = null;
        target.rootView = null;
        target.editFlightNumber = null;
        target.about = null;
        target.unit = null;
        target.line_con = null;
        target.line_start_addr = null;
        target.line_end_addr = null;
        target.zhuanxian_se_con = null;
        target.zhuanxian_start_city = null;
        target.zhuanxian_start_addr = null;
        target.zhuanxian_end_city = null;
        target.zhuanxian_end_addr = null;
        target.cus_no = null;
        target.budan_freight_jing = null;
        target.b_start_addr = null;
        target.b_start_phone = null;
        target.b_start_name = null;
        target.b_end_addr = null;
        target.b_end_phone = null;
        target.b_end_name = null;
        target.jing_recycler = null;
        target.add_jing = null;
        target.daijia_xian_con = null;
        target.changeCalcCon = null;
        target.budan_freight_remark = null;
        target.need_move = null;
        target.moveJiao = null;
        target.huidanJiao = null;
        target.huikuanJiao = null;
        target.ruleNameTxt = null;
        target.need_receipt = null;
        target.freightContent = null;
        target.need_return_money = null;
        target.huikuan_money = null;
        target.djxCheckBox = null;
        target.ywxCheckBox = null;
        target.orderContent = null;
        target.orderPhone = null;
        // Any handler that still fires after this point runs on target and finds these fields
        // null.
        target.orderContact = null;
    }
}
