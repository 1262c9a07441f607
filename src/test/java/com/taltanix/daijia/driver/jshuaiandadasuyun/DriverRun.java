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
    protected Backend backend;
    protected WorkActivity work;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        loggedIn(backend, "10001");
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        work = launch();
        RecyclerView list = (RecyclerView) work.findViewById(R.id.work_order_recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        runLocService();
        fix(30.6570, 104.0660);
    }

    @After
    public void stop() {
        backend.stop();
    }

    protected <T extends android.app.Activity> T openOrder(long orderId) throws Exception {
        RecyclerView list = (RecyclerView) work.findViewById(R.id.work_order_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.order_from) != null
                    && ((TextView) list.getChildAt(i).findViewById(R.id.order_from)).getText().toString()
                    .equals(backend.order(orderId).get("fromPlace").getAsString())) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        Intent intent = nextStarted();
        assertEquals(orderId, intent.getLongExtra("orderId", 0));
        return open(intent);
    }

    protected static DynamicOrder dynamic(long orderId) {
        return DynamicOrder.findByIDAndType(orderId, "daijia");
    }

    /** The order as the phone runs it, of the type the backend gives it. */
    protected DynamicOrder running(long orderId) {
        return DynamicOrder.findByIDAndType(orderId, backend.order(orderId).get("orderType").getAsString());
    }

    protected <T extends android.app.Activity> T accepted(long orderId) throws Exception {
        T flow = openOrder(orderId);
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> running(orderId).subStatus == 0);
        return flow;
    }

    protected <T extends android.app.Activity> T arrived(long orderId) throws Exception {
        T flow = accepted(orderId);
        click(flow.findViewById(R.id.to_appointment));
        slide(flow.findViewById(R.id.slider));
        idleUntil(() -> running(orderId).subStatus == 7);
        return flow;
    }

    protected <T extends android.app.Activity> T driving(long orderId) throws Exception {
        T flow = arrived(orderId);
        click(flow.findViewById(R.id.start_click_go));
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
        return flow;
    }

    protected static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The settle confirmation answered yes: the settlement screen with its customer. */
    protected SettleActivity settle(android.app.Activity flow, int settleButton) throws Exception {
        click(flow.findViewById(settleButton));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(flow.isFinishing());
        SettleActivity settle = open(nextStarted());
        idleUntil(() -> text(settle, R.id.customer_name).length() > 0);
        return settle;
    }

    /** The fees confirmed and recorded by the backend, then the customer pays and the settlement closes; what was recorded. */
    protected com.google.gson.JsonObject paidByTheCustomer(SettleActivity settle, long orderId) throws Exception {
        click(settle.findViewById(R.id.btn_settle));
        idleUntil(() -> text(settle, R.id.btn_settle).equals(settle.getString(R.string.pay2)));
        backend.customerPays(orderId);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25));
        idleUntil(settle::isFinishing);
        assertNull(running(orderId));
        return backend.order(orderId).getAsJsonObject("settle");
    }

    /** An entry of the order menu tapped. */
    protected static void menu(android.app.Activity flow, int item) {
        click(flow.findViewById(R.id.begin_menu));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    /** With the old-style meter forced on, the order started: the flow screen hands over to the meter screen. */
    protected OldTaximeterActivity oldMeter(long orderId) throws Exception {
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
        old.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(old.isFinishing());
        return nextStarted().getComponent().getClassName();
    }
}
