/*
 * Finds each view that WorkActivity needs in a layout source, stores it in a field of the
 * activity, and routes clicks on some views to the activity's handler methods. Call bind before
 * the activity reads any of these fields, and call unbind later to clear them. Any lookup that
 * finds no view, or any cast to the wrong type, throws and ends binding at that point. Every click
 * listener captures the bound target, so a click calls that instance's handler no matter which
 * view is clicked. unbind clears the fields but leaves the listeners on the views.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * Binder for WorkActivity, and for any subclass through T, so the handlers and fields it reaches
 * must be visible to this package.
 */
public class WorkActivity$$ViewBinder<T extends WorkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each click listener captures only target, not this
        // variable, so reassigning it later does not change what an earlier listener calls.
        View view;
        // findRequiredView never returns null: a missing id throws, and the description string,
        // here "field 'orderRecyclerView'", goes into the error message so the failing binding can
        // be found.
        view = finder.findRequiredView(source, R.id.work_order_recyclerView, "field 'orderRecyclerView'");
        // castView converts the found view to the field's declared type and throws with the same
        // description if the view in the layout is of a different class. Changing a view's type in
        // the layout therefore needs a matching change to the field.
        target.orderRecyclerView = finder.castView(view, R.id.work_order_recyclerView, "field 'orderRecyclerView'");
        view = finder.findRequiredView(source, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'");
        target.orderSwipeRefreshLayout = finder.castView(view, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.work_income_recyclerView, "field 'incomeRecyclerView'");
        target.incomeRecyclerView = finder.castView(view, R.id.work_income_recyclerView, "field 'incomeRecyclerView'");
        view = finder.findRequiredView(source, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'");
        target.incomeSwipeRefreshLayout = finder.castView(view, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'");
        // When one view feeds both a field and a handler, the lookup's description names both, but
        // the cast on the next line names only the field, so the error text shows which step
        // failed.
        view = finder.findRequiredView(source, R.id.work_xiala, "field 'workXiaLa' and method 'doXiaLa'");
        target.workXiaLa = finder.castView(view, R.id.work_xiala, "field 'workXiaLa'");
        // DebouncingOnClickListener turns on a shared flag for its first click and turns it back
        // on only after a task posted to the main thread runs. A second tap on any debounced view
        // in the same frame is dropped, so a quick double tap cannot start two handlers at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view argument is ignored, and the handler takes no parameters, so it
                // has to read any state it needs from the activity's own fields.
                target.doXiaLa();
            }
        });
        // workStart is both stored and wired to startOrOffWork, so the handler can change the same
        // button the user tapped through the field.
        view = finder.findRequiredView(source, R.id.work_start, "field 'workStart' and method 'startOrOffWork'");
        target.workStart = finder.castView(view, R.id.work_start, "field 'workStart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startOrOffWork();
            }
        });
        view = finder.findRequiredView(source, R.id.work_frameLayout, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.work_frameLayout, "field 'frameLayout'");
        view = finder.findRequiredView(source, R.id.work_ring, "field 'workRing'");
        target.workRing = finder.castView(view, R.id.work_ring, "field 'workRing'");
        // The drawer layout is looked up like any other view. The drawer views further down, such
        // as drawer_msg_layout and user_name, are looked up from the same source, so they must be
        // in the same layout as the work panel.
        view = finder.findRequiredView(source, R.id.id_drawerLayout, "field 'myDrawerLayout'");
        target.myDrawerLayout = finder.castView(view, R.id.id_drawerLayout, "field 'myDrawerLayout'");
        view = finder.findRequiredView(source, R.id.work_create, "field 'btn_create' and method 'startCreate'");
        target.btn_create = finder.castView(view, R.id.work_create, "field 'btn_create'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startCreate();
            }
        });
        // The id here is toCity, with no work_ prefix, while the field is btn_toCity. Renaming
        // either one in the layout or the activity breaks this line.
        view = finder.findRequiredView(source, R.id.toCity, "field 'btn_toCity' and method 'startToCity'");
        target.btn_toCity = finder.castView(view, R.id.toCity, "field 'btn_toCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startToCity();
            }
        });
        view = finder.findRequiredView(source, R.id.work_map, "field 'workMap'");
        target.workMap = finder.castView(view, R.id.work_map, "field 'workMap'");
        // The field on_off_map is bound to R.id.map_show, and a separate view, map_layout, is
        // bound two lookups later; the handler onOrOffMap can reach both through the activity's
        // fields.
        view = finder.findRequiredView(source, R.id.map_show, "field 'on_off_map' and method 'onOrOffMap'");
        target.on_off_map = finder.castView(view, R.id.map_show, "field 'on_off_map'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrOffMap();
            }
        });
        view = finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'");
        target.mapLayout = finder.castView(view, R.id.map_layout, "field 'mapLayout'");
        view = finder.findRequiredView(source, R.id.work_gps, "field 'gpsIcon'");
        target.gpsIcon = finder.castView(view, R.id.work_gps, "field 'gpsIcon'");
        view = finder.findRequiredView(source, R.id.work_yesterday_money, "field 'work_yesterday_money'");
        target.work_yesterday_money = finder.castView(view, R.id.work_yesterday_money, "field 'work_yesterday_money'");
        view = finder.findRequiredView(source, R.id.work_today_money, "field 'work_today_money'");
        target.work_today_money = finder.castView(view, R.id.work_today_money, "field 'work_today_money'");
        view = finder.findRequiredView(source, R.id.work_msg_layout, "field 'workMsgLayout'");
        target.workMsgLayout = finder.castView(view, R.id.work_msg_layout, "field 'workMsgLayout'");
        view = finder.findRequiredView(source, R.id.work_msg_number, "field 'workMsgNumber'");
        target.workMsgNumber = finder.castView(view, R.id.work_msg_number, "field 'workMsgNumber'");
        view = finder.findRequiredView(source, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'");
        target.drawer_MsgLayout = finder.castView(view, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'");
        view = finder.findRequiredView(source, R.id.drawer_msg_number, "field 'drawerMsgNumber'");
        target.drawerMsgNumber = finder.castView(view, R.id.drawer_msg_number, "field 'drawerMsgNumber'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'driverName'");
        target.driverName = finder.castView(view, R.id.user_name, "field 'driverName'");
        view = finder.findRequiredView(source, R.id.user_company, "field 'driverCompany'");
        target.driverCompany = finder.castView(view, R.id.user_company, "field 'driverCompany'");
        // driverQR is the only drawer header view here that also gets a click handler; driverName,
        // driverCompany and driverImg are bound as fields only.
        view = finder.findRequiredView(source, R.id.drawer_QR, "field 'driverQR' and method 'startQR'");
        target.driverQR = finder.castView(view, R.id.drawer_QR, "field 'driverQR'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startQR();
            }
        });
        view = finder.findRequiredView(source, R.id.user_img, "field 'driverImg'");
        target.driverImg = finder.castView(view, R.id.user_img, "field 'driverImg'");
        view = finder.findRequiredView(source, R.id.car_name, "field 'carName'");
        target.carName = finder.castView(view, R.id.car_name, "field 'carName'");
        view = finder.findRequiredView(source, R.id.car_type, "field 'cartype'");
        target.cartype = finder.castView(view, R.id.car_type, "field 'cartype'");
        view = finder.findRequiredView(source, R.id.car_no, "field 'carNumber'");
        target.carNumber = finder.castView(view, R.id.car_no, "field 'carNumber'");
        view = finder.findRequiredView(source, R.id.car_container, "field 'carContainer'");
        target.carContainer = finder.castView(view, R.id.car_container, "field 'carContainer'");
        view = finder.findRequiredView(source, R.id.no_income_or_income, "field 'noOrderOrIncome'");
        target.noOrderOrIncome = finder.castView(view, R.id.no_income_or_income, "field 'noOrderOrIncome'");
        view = finder.findRequiredView(source, R.id.drawer_month, "field 'drawer_month'");
        target.drawer_month = finder.castView(view, R.id.drawer_month, "field 'drawer_month'");
        view = finder.findRequiredView(source, R.id.drawer_balance, "field 'drawer_balance'");
        target.drawer_balance = finder.castView(view, R.id.drawer_balance, "field 'drawer_balance'");
        view = finder.findRequiredView(source, R.id.encouraging_word, "field 'encouragingWord'");
        target.encouragingWord = finder.castView(view, R.id.encouraging_word, "field 'encouragingWord'");
        view = finder.findRequiredView(source, R.id.yes_today_line, "field 'yes_today_line'");
        // No castView call is made, because the field accepts a plain View; the assignment can
        // never fail on type, only the lookup can.
        target.yes_today_line = view;
        // The field is named yesterDayCon and the handler yesterdayCon; they differ only in the
        // capital D, so a rename has to keep each spelling where it belongs.
        view = finder.findRequiredView(source, R.id.yesterday_con, "field 'yesterDayCon' and method 'yesterdayCon'");
        target.yesterDayCon = finder.castView(view, R.id.yesterday_con, "field 'yesterDayCon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.yesterdayCon();
            }
        });
        // The field todayCon and the method todayCon share a name, which Java allows because
        // fields and methods live in separate namespaces. Renaming one does not rename the other.
        view = finder.findRequiredView(source, R.id.today_con, "field 'todayCon' and method 'todayCon'");
        target.todayCon = finder.castView(view, R.id.today_con, "field 'todayCon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.todayCon();
            }
        });
        // xialaCon, workXiaLa and the handler doXiaLa are three separate bindings, and xialaCon
        // has no click listener of its own.
        view = finder.findRequiredView(source, R.id.xia_la_con, "field 'xialaCon'");
        target.xialaCon = finder.castView(view, R.id.xia_la_con, "field 'xialaCon'");
        // guideLayout, workExplain, nextStep, drawerExplain and settingExplain are bound as plain
        // fields with no handlers here, so any clicks on them have to be wired by the activity.
        view = finder.findRequiredView(source, R.id.guide_layout, "field 'guideLayout'");
        target.guideLayout = finder.castView(view, R.id.guide_layout, "field 'guideLayout'");
        view = finder.findRequiredView(source, R.id.work_explain, "field 'workExplain'");
        target.workExplain = finder.castView(view, R.id.work_explain, "field 'workExplain'");
        view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep'");
        target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
        view = finder.findRequiredView(source, R.id.drawer_explain, "field 'drawerExplain'");
        target.drawerExplain = finder.castView(view, R.id.drawer_explain, "field 'drawerExplain'");
        view = finder.findRequiredView(source, R.id.setting_explain, "field 'settingExplain'");
        target.settingExplain = finder.castView(view, R.id.setting_explain, "field 'settingExplain'");
        // The work panel's message text calls startMessage. The drawer's counterpart below calls
        // startDrawerMessage, so the two entry points can act differently.
        view = finder.findRequiredView(source, R.id.work_msg_text, "field 'workMsgText' and method 'startMessage'");
        target.workMsgText = finder.castView(view, R.id.work_msg_text, "field 'workMsgText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startMessage();
            }
        });
        view = finder.findRequiredView(source, R.id.drawer_msg_text, "field 'drawerMsgText' and method 'startDrawerMessage'");
        target.drawerMsgText = finder.castView(view, R.id.drawer_msg_text, "field 'drawerMsgText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startDrawerMessage();
            }
        });
        // The field name cuurentAddr is used exactly as the activity declares it; the description
        // string repeats it so an error message matches the field.
        view = finder.findRequiredView(source, R.id.work_addr, "field 'cuurentAddr'");
        target.cuurentAddr = finder.castView(view, R.id.work_addr, "field 'cuurentAddr'");
        view = finder.findRequiredView(source, R.id.gps_number_text, "field 'gpsNumber'");
        target.gpsNumber = finder.castView(view, R.id.gps_number_text, "field 'gpsNumber'");
        // From here to the end, each lookup binds only a click handler and stores no field, so
        // unbind has nothing to clear for these views. They are still required, and a missing id
        // throws just as it does for field bindings.
        view = finder.findRequiredView(source, R.id.work_msg_close, "method 'closeMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeMsg();
            }
        });
        // The handler is called myBalcnce, spelled exactly as on the activity; the description
        // string repeats that spelling.
        view = finder.findRequiredView(source, R.id.my_balance, "method 'myBalcnce'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myBalcnce();
            }
        });
        view = finder.findRequiredView(source, R.id.recharge, "method 'toRecharge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRecharge();
            }
        });
        // drawer_msg_close calls closeDrawerMsg, separate from closeMsg above, so the work panel's
        // message and the drawer's message are closed by different handlers.
        view = finder.findRequiredView(source, R.id.drawer_msg_close, "method 'closeDrawerMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDrawerMsg();
            }
        });
        view = finder.findRequiredView(source, R.id.drawer_account, "method 'startAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startAccount();
            }
        });
        view = finder.findRequiredView(source, R.id.drawer_referrer, "method 'startReferrer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startReferrer();
            }
        });
        view = finder.findRequiredView(source, R.id.drawer_rebate, "method 'startRebate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startRebate();
            }
        });
        view = finder.findRequiredView(source, R.id.drawer_password, "method 'startPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startPassword();
            }
        });
        view = finder.findRequiredView(source, R.id.drawer_us, "method 'startUs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startUs();
            }
        });
        view = finder.findRequiredView(source, R.id.work_more, "method 'startMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startMore();
            }
        });
        // work_user_center calls openDrawer, which by its name opens myDrawerLayout, so that field
        // must already be set; it is, because bind sets it long before any click can arrive.
        view = finder.findRequiredView(source, R.id.work_user_center, "method 'openDrawer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDrawer();
            }
        });
        view = finder.findRequiredView(source, R.id.tixian, "method 'tixian'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tixian();
            }
        });
        view = finder.findRequiredView(source, R.id.drawer_logout, "method 'logout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logout();
            }
        });
        // rePosition is the last lookup. Only when it succeeds has the whole layout been checked
        // and all 46 fields and every listener been set up.
        view = finder.findRequiredView(source, R.id.work_position, "method 'rePosition'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rePosition();
            }
        });
    }
    
    /**
     * Sets each of the 46 fields assigned in bind back to null, in the same order, so the activity
     * stops holding its views. The click listeners are not removed, so a later click on a
     * still-attached view would still reach the target with these fields null.
     */
    @Override
    public void unbind(T target) {
        // Clears only field references; it does not touch the views or the state of the
        // RecyclerViews or refresh layouts.
        target.orderRecyclerView = null;
        target.orderSwipeRefreshLayout = null;
        target.incomeRecyclerView = null;
        target.incomeSwipeRefreshLayout = null;
        target.workXiaLa = null;
        target.workStart = null;
        target.frameLayout = null;
        target.workRing = null;
        target.myDrawerLayout = null;
        target.btn_create = null;
        target.btn_toCity = null;
        target.workMap = null;
        target.on_off_map = null;
        target.mapLayout = null;
        target.gpsIcon = null;
        target.work_yesterday_money = null;
        target.work_today_money = null;
        target.workMsgLayout = null;
        target.workMsgNumber = null;
        target.drawer_MsgLayout = null;
        target.drawerMsgNumber = null;
        target.driverName = null;
        target.driverCompany = null;
        target.driverQR = null;
        target.driverImg = null;
        target.carName = null;
        target.cartype = null;
        target.carNumber = null;
        target.carContainer = null;
        target.noOrderOrIncome = null;
        target.drawer_month = null;
        target.drawer_balance = null;
        target.encouragingWord = null;
        target.yes_today_line = null;
        target.yesterDayCon = null;
        target.todayCon = null;
        target.xialaCon = null;
        target.guideLayout = null;
        target.workExplain = null;
        target.nextStep = null;
        target.drawerExplain = null;
        target.settingExplain = null;
        target.workMsgText = null;
        target.drawerMsgText = null;
        target.cuurentAddr = null;
        // gpsNumber is the last field bound in bind. A field added to bind must get a matching
        // line here, or the activity keeps that view after unbinding.
        target.gpsNumber = null;
    }
}
