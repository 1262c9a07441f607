/*
 * Base for the order-flow tests. Before each test it starts the backend, logs in driver 10001,
 * clears isFirstIn, launches the work screen, waits for its order list to fill, starts the
 * location service and gives a first fix; after each test it closes every screen and stops the
 * backend. The helpers chain: openOrder finds the list row by its pickup place, then accepted,
 * arrived and driving each call the previous one and add one step, waiting on the stored subStatus
 * or a layout. settle and paidByTheCustomer continue from a driving order, and bookedIn, metered
 * and the settings edits change stored data so a later step takes a chosen branch.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.CancelActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SameOrderDriverActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.TurnOrderActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** A logged-in driver on the work screen with a GPS fix, who opens and drives daijia orders. */
@RunWith(RobolectricTestRunner.class)
public abstract class DriverRun {
    /**
     * A fresh backend per test. Helpers read its order records to compare them with what the phone
     * shows.
     */
    protected Backend backend;
    protected WorkActivity work;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        loggedIn(backend, "10001");
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        work = launch();
        RecyclerView list = (RecyclerView) work.findViewById(R.id.work_order_recyclerView);
        // openOrder needs rows, so setup waits until the adapter has at least one order.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        runLocService();
        // The first fix is the starting point for the mileage checks in the tests.
        fix(30.6570, 104.0660);
    }

    @After
    public void stop() {
        closeAll();
        backend.stop();
    }

    protected <T extends android.app.Activity> T openOrder(long orderId) throws Exception {
        RecyclerView list = (RecyclerView) work.findViewById(R.id.work_order_recyclerView);
        // The list is laid out at 480 by 4000 pixels so that every order row becomes a child view;
        // only laid-out rows can be matched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Rows are matched by their pickup text against the backend's fromPlace, and the first
        // match is clicked. If none matches, nothing is clicked and the test fails below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.order_from) != null
                    && ((TextView) list.getChildAt(i).findViewById(R.id.order_from)).getText().toString()
                    .equals(backend.order(orderId).get("fromPlace").getAsString())) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        Intent intent = nextStarted();
        // The started intent must carry the requested id, so two orders sharing one pickup place
        // would be caught here.
        assertEquals(orderId, intent.getLongExtra("orderId", 0));
        return open(intent);
    }

    protected static DynamicOrder dynamic(long orderId) {
        // Always uses type daijia, whereas running takes the type from the backend. The two agree
        // only for daijia orders.
        return DynamicOrder.findByIDAndType(orderId, "daijia");
    }

    /** The order as the phone runs it, of the type the backend gives it. */
    protected DynamicOrder running(long orderId) {
        return DynamicOrder.findByIDAndType(orderId, backend.order(orderId).get("orderType").getAsString());
    }

    protected <T extends android.app.Activity> T accepted(long orderId) throws Exception {
        T flow = openOrder(orderId);
        click(flow.findViewById(R.id.jiedan_btn));
        // jiedan_btn accepts the order, and subStatus 0 marks it accepted on the phone.
        idleUntil(() -> running(orderId).subStatus == 0);
        return flow;
    }

    protected <T extends android.app.Activity> T arrived(long orderId) throws Exception {
        T flow = accepted(orderId);
        click(flow.findViewById(R.id.to_appointment));
        slide(flow.findViewById(R.id.slider));
        // to_appointment and then the slider lead to 7, the arrived state.
        idleUntil(() -> running(orderId).subStatus == 7);
        return flow;
    }

    protected <T extends android.app.Activity> T driving(long orderId) throws Exception {
        T flow = arrived(orderId);
        click(flow.findViewById(R.id.start_click_go));
        // Driving is detected by go_layout becoming visible rather than by a subStatus.
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
        return flow;
    }

    protected static String text(android.app.Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen has no such view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The settle confirmation answered yes: the settlement screen with its customer. */
    protected SettleActivity settle(android.app.Activity flow, int settleButton) throws Exception {
        click(flow.findViewById(settleButton));
        // The confirmation is a support AlertDialog. Its positive button finishes the flow screen
        // and starts SettleActivity, which is treated as ready once customer_name has text.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(flow.isFinishing());
        SettleActivity settle = open(nextStarted());
        idleUntil(() -> text(settle, R.id.customer_name).length() > 0);
        return settle;
    }

    /** The fees confirmed and recorded by the backend, then the customer pays and the settlement closes; what was recorded. */
    protected com.google.gson.JsonObject paidByTheCustomer(SettleActivity settle, long orderId) throws Exception {
        click(settle.findViewById(R.id.btn_settle));
        // btn_settle changes to the pay2 label once the fees are confirmed, and only then is the
        // customer made to pay on the backend.
        idleUntil(() -> text(settle, R.id.btn_settle).equals(settle.getString(R.string.pay2)));
        backend.customerPays(orderId);
        // the screen asks the backend every 10 to 20 s, and again after an answer that did not arrive
        idleUntil(() -> {
            // Each check advances the main looper's clock by one second, so the polling interval
            // passes in simulated time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return settle.isFinishing();
        });
        // Once the order is settled, the phone no longer holds it.
        assertNull(running(orderId));
        return backend.order(orderId).getAsJsonObject("settle");
    }

    /** An entry of the order menu tapped. */
    protected static void menu(android.app.Activity flow, int item) {
        click(flow.findViewById(R.id.begin_menu));
        // The latest popup window is taken to be this menu.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    /** With the old-style meter forced on, the order started: the flow screen hands over to the meter screen. */
    protected OldTaximeterActivity oldMeter(long orderId) throws Exception {
        // forceLand is written before arriving, so the start button hands over to the old meter
        // screen.
        App.me().getSharedPreferences().edit().putBoolean("forceLand", true).apply();
        android.app.Activity flow = arrived(orderId);
        click(flow.findViewById(R.id.start_click_go));
        Intent meter = nextStarted();
        assertEquals(OldTaximeterActivity.class.getName(), meter.getComponent().getClassName());
        assertTrue(flow.isFinishing());
        return open(meter);
    }

    /** Back pressed on an old-style screen: it closes, and the flow screen it returns to. */
    protected static String back(android.app.Activity old) throws Exception {
        // Only a key-down event is sent, and that alone must finish the screen.
        old.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(old.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    /** From the list: accepted, on the way, arrived and started, the phone and the backend following each step. */
    protected <T extends android.app.Activity> T throughToTheMeter(long orderId, int statusAtPickup) throws Exception {
        T flow = openOrder(orderId);
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> running(orderId).subStatus == 0);
        // Accepting sets backend status 1. After arrival, the backend status must equal
        // statusAtPickup, which DaijiaFlowTest passes as 2.
        assertEquals(1, backend.order(orderId).get("status").getAsInt());
        click(flow.findViewById(R.id.to_appointment));
        // Unlike arrived, this also checks the on-the-way state 1 before sliding.
        idleUntil(() -> running(orderId).subStatus == 1);
        slide(flow.findViewById(R.id.slider));
        idleUntil(() -> running(orderId).subStatus == 7);
        assertEquals(statusAtPickup, backend.order(orderId).get("status").getAsInt());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.not_time_layout).getVisibility());
        click(flow.findViewById(R.id.start_click_go));
        idleUntil(() -> running(orderId).subStatus == 3);
        assertEquals(3, backend.order(orderId).get("status").getAsInt());
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
        return flow;
    }

    /** Refused from the list with the reason typed in the remark dialog: the flow screen closes; the cause the backend recorded. */
    protected String refused(long orderId, String reason) throws Exception {
        android.app.Activity flow = openOrder(orderId);
        click(flow.findViewById(R.id.refuse_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remark_edit)).setText(reason);
        click(dialog.findViewById(R.id.remark_ok));
        idleUntil(flow::isFinishing);
        // The backend keeps refusals as a list, and the first entry's cause is returned, so an
        // earlier refusal of the same order would be the one returned.
        return backend.order(orderId).getAsJsonArray("refusals").get(0).getAsJsonObject().get("cause").getAsString();
    }

    /** The order as the phone stores it. */
    protected com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder stored(long orderId) {
        // Looked up by the backend's type, as running does, so it works for any order type.
        return com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder.findByIDAndType(orderId, backend.order(orderId).get("orderType").getAsString());
    }

    /** The stored order booked for this many milliseconds from now (before now when negative). */
    protected void bookedIn(long orderId, long millis) {
        com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder order = stored(orderId);
        // time is in epoch milliseconds. For example, millis 3_600_000 books the order one hour
        // ahead, and a negative value books it in the past.
        order.time = System.currentTimeMillis() + millis;
        order.saveOrder();
    }

    /** The stored order charged by the meter rather than at its fixed price. */
    protected void metered(long orderId) {
        com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder order = stored(orderId);
        order.fixPrice = false;
        order.saveOrder();
    }

    /** The destination changed on the flow screen to the first place the search finds for the keyword; that place's name. */
    protected static String destinationChosen(android.app.Activity flow, String keyword) throws Exception {
        click(flow.findViewById(R.id.modify));
        Intent pick = nextStarted();
        // The place search runs in ManuallyLocateActivity, started for a result.
        ManuallyLocateActivity locate = open(pick);
        ((EditText) locate.findViewById(R.id.action_input)).setText(keyword);
        click(locate.findViewById(R.id.action_button));
        ListView places = (ListView) locate.findViewById(R.id.action_list);
        idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // A null view with position 0 picks the first search hit.
        places.performItemClick(null, 0, 0);
        Intent result = shadowOf(locate).getResultIntent();
        // The result intent is handed back to the flow screen by hand with RESULT_OK, as the
        // framework would on finishing.
        shadowOf(flow).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        // The chosen place's name comes from the business extra of the result.
        return result.getStringExtra("business");
    }

    /** An order menu entry whose screen takes one entry (the cancel reason, the driver to transfer to), sent. */
    protected static void menuEntered(android.app.Activity flow, int item, String entry) throws Exception {
        menu(flow, item);
        android.app.Activity action = open(nextStarted());
        ((EditText) action.findViewById(R.id.action_input)).setText(entry);
        click(action.findViewById(R.id.action_button));
        // The entry screen finishes once its request is sent; the wait ends there.
        idleUntil(action::isFinishing);
    }

    /** The same-order drivers the order menu lists. */
    protected static android.widget.ListAdapter sameOrderDrivers(android.app.Activity flow) throws Exception {
        menu(flow, R.id.begin_same_driver);
        SameOrderDriverActivity same = open(nextStarted());
        ListView drivers = (ListView) same.findViewById(R.id.action_list);
        // Only the adapter's presence is awaited, so it may still be empty.
        idleUntil(() -> drivers.getAdapter() != null);
        return drivers.getAdapter();
    }

    /** Booked an hour ahead and arrived at the pickup: waiting is refused and the order stays arrived; the flow screen. */
    protected <T extends android.app.Activity> T waitingRefusedAnHourEarly(long orderId) throws Exception {
        bookedIn(orderId, 3_600_000);
        T flow = arrived(orderId);
        click(flow.findViewById(R.id.start_click_wait));
        assertEquals(app().getString(R.string.not_time_cant_wait), toast());
        // The refusal is only a toast with not_time_cant_wait: subStatus stays 7.
        assertEquals(7, running(orderId).subStatus);
        return flow;
    }
}
