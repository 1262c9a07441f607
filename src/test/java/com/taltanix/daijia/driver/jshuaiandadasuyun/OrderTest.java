/*
 * Tests the work screen's order list and push handling directly on Robolectric, without DriverRun.
 * start brings up the backend, logs in driver 10001 and clears the first-run flag, and each test
 * then launches WorkActivity itself. The backend is seeded with six open orders, 3001 to 3006, and
 * two unread notices. Pushed messages from backend.message or newOrderMessage make the app fetch,
 * store and show changes, so the asserts wait with idleUntil.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.push.GDetailService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.BaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LoginActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private Backend backend;
    private DriverInfo info;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        info = loggedIn(backend, "10001");
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
    }

    @After
    public void stop() {
        // Stopped after every test, so each test starts from a freshly seeded backend.
        backend.stop();
    }

    private static RecyclerView list(WorkActivity work) {
        return (RecyclerView) work.findViewById(R.id.work_order_recyclerView);
    }

    private static String itemText(WorkActivity work, int position, int id) {
        RecyclerView list = list(work);
        // Exactly 480 by 4000 fits every row, so getChildAt(position) matches the adapter
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private JsonObject newDaijiaOrder(long id) {
        // An open order: status 0 with employId 0 is unassigned, and it has a fixed price of 48.
        return backend.addOrder("{id:" + id + ",orderType:'daijia',status:0,employId:0,time:1773000000000,fromPlace:'春熙路',"
                + "toPlace:'火车北站',fixPrice:true,budgetPay:48}");
    }

    @Test
    public void listShowsOffersStoresThemAndRefreshesOnPullAndAfterSettlement() throws Exception {
        WorkActivity work = launch();
        // All six seeded orders are listed, so the empty view stays hidden.
        idleUntil(() -> list(work).getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, work.findViewById(R.id.no_income_or_income).getVisibility());
        assertEquals("代驾", itemText(work, 0, R.id.order_type));
        assertEquals(backend.order(3001).get("fromPlace").getAsString(), itemText(work, 0, R.id.order_from));
        // The freight order is stored with its three way points, and offered orders get local
        // sub-status -1.
        assertEquals(3, HYOrder.findByID(3005).wayPoints.size());
        assertEquals(-1, DynamicOrder.findByIDAndType(3003, "zhuanche").subStatus);

        newDaijiaOrder(3100);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) work.findViewById(R.id.work_order_refreshLayout);
        // setRefreshing does not call the refresh listener, so the listener is read from
        // SwipeRefreshLayout's private mListener and invoked directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idleUntil(() -> list(work).getAdapter().getItemCount() == 7);

        newDaijiaOrder(3101);
        // The ORDER_REFRESH broadcast reloads the list and stores the new order with its budget.
        app().sendBroadcast(new Intent(GDetailService.ORDER_REFRESH));
        idleUntil(() -> list(work).getAdapter().getItemCount() == 8);
        assertEquals(48, DJOrder.findByID(3101).budgetPay, 1e-9);
    }

    @Test
    public void emptyListShowsEmptyState() throws Exception {
        // Setting all six seeded orders to status 1 leaves nothing on offer.
        for (long id = 3001; id <= 3006; id++) {
            backend.order(id).addProperty("status", 1);
        }
        WorkActivity work = launch();
        // The test waits for refreshing to stop, so the empty state is checked after the load and
        // not before it.
        idleUntil(() -> !((SwipeRefreshLayout) work.findViewById(R.id.work_order_refreshLayout)).isRefreshing());
        assertEquals(0, list(work).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, work.findViewById(R.id.no_income_or_income).getVisibility());
    }

    @Test
    public void pushedNewOrderIsFetchedStoredAnnouncedAndListed() throws Exception {
        WorkActivity work = launch();
        idleUntil(() -> list(work).getAdapter().getItemCount() == 6);
        backend.addOrder("{id:3200,orderType:'zhuanche',status:0,employId:0,time:1773000000000,fromPlace:'天府广场',"
                + "toPlace:'双流机场',serviceType:'songji',fixPrice:true,budgetPay:120}");
        // The push carries only the id; the app fetches the order, stores it as a ZCOrder and
        // lists it.
        push(backend.newOrderMessage(3200));
        idleUntil(() -> list(work).getAdapter().getItemCount() == 7);
        assertEquals("songji", ZCOrder.findByID(3200).serviceType);
        assertEquals(-1, DynamicOrder.findByIDAndType(3200, "zhuanche").subStatus);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // TextToSpeech initialisation is completed by hand, because the announcement is spoken
        // only after a successful init.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("您有新的专车订单", shadowOf(speech).getLastSpokenText());
    }

    @Test
    public void pushedNoticeShowsBannerUntilClosed() throws Exception {
        WorkActivity work = launch();
        backend.addNotice("春节安全出行", "注意安全");
        push(backend.message("new_notice"));
        idleUntil(() -> ((TextView) work.findViewById(R.id.work_msg_text)).getText().toString().equals("春节安全出行"));
        assertEquals(View.VISIBLE, work.findViewById(R.id.work_msg_layout).getVisibility());
        // Two seeded unread notices plus the pushed one make 3.
        assertEquals("3", ((TextView) work.findViewById(R.id.work_msg_number)).getText().toString());
        work.findViewById(R.id.work_msg_close).performClick();
        assertEquals(View.GONE, work.findViewById(R.id.work_msg_layout).getVisibility());
    }

    @Test
    public void pushedForcedOfflineAndTokenExpiryCloseTheWorkScreen() throws Exception {
        WorkActivity work = launch();
        // only the app's own broadcasts reach the screens' receivers
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(BaseActivity.FORCE_OFFLINE))
                .allMatch(r -> r.flags == Context.RECEIVER_NOT_EXPORTED));
        push(backend.message("force_offline"));
        idleUntil(work::isFinishing);

        WorkActivity again = launch();
        // token_out also starts LoginActivity. Since getBoolean defaults to true here, a false
        // result proves isLogin was stored as false.
        push(backend.message("token_out"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
    }

    @Test
    public void pushedWorkCarGainedAndLostFollowTheDriver() throws Exception {
        launch();
        push(backend.message("lose_workcar"));
        // Work-car pushes update the stored DriverInfo, so the flag is re-read from storage.
        idleUntil(() -> !DriverInfo.findByID(info.id).workCar);
        push(backend.message("get_workcar"));
        idleUntil(() -> DriverInfo.findByID(info.id).workCar);
    }

    @Test
    public void networkLostAndBackIsShown() throws Exception {
        WorkActivity work = launch();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A null active network simulates being offline, and the broadcast makes the screen check
        // it and show the no_net toast and a dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> app().getString(R.string.no_net).equals(toast()));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Restoring the saved network info gives net_reconnected while the screen stays open.
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> app().getString(R.string.net_reconnected).equals(toast()));
        assertFalse(work.isFinishing());
    }
}
