package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SameOrderDriverActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The seeded zhuanxian (intercity line) order 3006 for two people from the work screen's list to settlement. */
@RunWith(RobolectricTestRunner.class)
public class LineFlowTest extends DriverRun {

    private static DynamicOrder zx() {
        return DynamicOrder.findByIDAndType(3006, "zhuanxian");
    }

    @Test
    public void acceptGoToPickupArriveAndStart() throws Exception {
        ZXFlowActivity flow = openOrder(3006);
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> zx().subStatus == 0);
        assertEquals(1, backend.order(3006).get("status").getAsInt());
        click(flow.findViewById(R.id.to_appointment));
        idleUntil(() -> zx().subStatus == 1);
        slide(flow.findViewById(R.id.slider));
        idleUntil(() -> backend.order(3006).get("status").getAsInt() == 2);
        click(flow.findViewById(R.id.start_click_go));
        idleUntil(() -> zx().subStatus == 3);
        assertEquals(3, backend.order(3006).get("status").getAsInt());
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refuseWithReasonIsRecordedAndClosesTheOrder() throws Exception {
        ZXFlowActivity flow = openOrder(3006);
        click(flow.findViewById(R.id.refuse_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remark_edit)).setText("车已坐满");
        click(dialog.findViewById(R.id.remark_ok));
        idleUntil(flow::isFinishing);
        assertEquals("车已坐满", backend.order(3006).getAsJsonArray("refusals").get(0).getAsJsonObject().get("cause").getAsString());
    }

    @Test
    public void waitingIsRefusedBeforeTheBookedTimeThenWaitsAndStarts() throws Exception {
        ZXOrder booked = ZXOrder.findByID(3006);
        booked.time = System.currentTimeMillis() + 3_600_000;
        booked.saveOrder();
        ZXFlowActivity flow = arrived(3006);
        click(flow.findViewById(R.id.start_click_wait));
        assertEquals(app().getString(R.string.not_time_cant_wait), toast());
        assertEquals(7, zx().subStatus);

        booked.time = System.currentTimeMillis() - 60_000;
        booked.saveOrder();
        ZXFlowActivity again = open(OrderBaseActivity.flowIntent(app(), 3006, "zhuanxian"));
        click(again.findViewById(R.id.start_click_wait));
        assertEquals(2, zx().subStatus);
        click(again.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> zx().subStatus == 3);
        assertEquals(3, backend.order(3006).get("status").getAsInt());
    }

    @Test
    public void thePeopleAreShownAndChargedEachAndTheFareStaysUnadjustable() throws Exception {
        ZXOrder line = ZXOrder.findByID(3006);
        line.fixPrice = false;
        line.saveOrder();
        SettingInfo settings = SettingInfo.findOne();
        settings.justPrice = true;
        settings.save();
        ZXFlowActivity flow = driving(3006);
        assertEquals("2" + app().getString(R.string.ren), text(flow, R.id.person_no));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.p_container).getVisibility());
        // the start fee of 80 and the first mileage tier of 5, for each of the two
        assertEquals(170.0, Double.parseDouble(text(flow, R.id.go_service_money)), 1e-9);
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        idleUntil(() -> zx().mileage > 4000);
        double metres = zx().mileage;
        assertEquals(Utils.format(metres / 1000), text(flow, R.id.go_run_mileage));
        assertTrue(Double.parseDouble(text(flow, R.id.go_service_money)) > 170);

        flow.findViewById(R.id.to_cheating).performLongClick();
        assertEquals(View.GONE, flow.findViewById(R.id.cheating_layout).getVisibility());
        click(flow.findViewById(R.id.go_wait));
        assertEquals(5, zx().subStatus);
        fix(30.6870, 104.0660);
        assertEquals(metres, zx().mileage, 1e-9);
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> zx().subStatus == 3);
    }

    @Test
    public void destinationChosenInPlaceSearchIsSentToBackend() throws Exception {
        ZXFlowActivity flow = accepted(3006);
        click(flow.findViewById(R.id.modify));
        Intent pick = nextStarted();
        ManuallyLocateActivity locate = open(pick);
        ((EditText) locate.findViewById(R.id.action_input)).setText("武侯");
        click(locate.findViewById(R.id.action_button));
        ListView places = (ListView) locate.findViewById(R.id.action_list);
        idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
        idleUntil(() -> "武侯祠".equals(backend.order(3006).get("toPlace").getAsString()));
        assertEquals(104.0477, backend.order(3006).get("endLng").getAsDouble(), 1e-9);
        idleUntil(() -> "武侯祠".equals(text(flow, R.id.to_place)));
        assertEquals("武侯祠", ZXOrder.findByID(3006).toPlace);
    }

    @Test
    public void navigateCallThePassengerAndListSameOrderDrivers() throws Exception {
        backend.order(3006).addProperty("groupNo", "L1");
        backend.addOrder("{id:3901,orderType:'zhuanxian',status:1,employId:2,groupNo:'L1'}");
        ZXFlowActivity flow = accepted(3006);
        click(flow.findViewById(R.id.navigation));
        flow.getFragmentManager().executePendingTransactions();
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
        click(flow.findViewById(R.id.call_client));
        assertEquals("tel:13900000008", nextStarted().getDataString());
        menu(flow, R.id.begin_same_driver);
        SameOrderDriverActivity same = open(nextStarted());
        ListView drivers = (ListView) same.findViewById(R.id.action_list);
        idleUntil(() -> drivers.getAdapter() != null);
        assertTrue(drivers.getAdapter().getItem(0).toString().startsWith("李娜"));
    }

    @Test
    public void settledAndFinishedByTheCustomersPayment() throws Exception {
        ZXFlowActivity flow = driving(3006);
        fix(30.6670, 104.0660);
        SettleActivity settle = settle(flow, R.id.go_settle);
        assertEquals("zhuanxian", settle.getIntent().getStringExtra("orderType"));
        assertEquals(160, paidByTheCustomer(settle, 3006).get("realCash").getAsDouble(), 1e-9);
    }

    @Test
    public void forcedOldMeterKeepsTheFareUnadjustableAndGoesBackToFlow() throws Exception {
        SettingInfo settings = SettingInfo.findOne();
        settings.justPrice = true;
        settings.save();
        OldTaximeterActivity meter = oldMeter(3006);
        meter.findViewById(R.id.to_cheating).performLongClick();
        meter.getFragmentManager().executePendingTransactions();
        assertNull(meter.getFragmentManager().findFragmentByTag("cheating"));
        click(meter.findViewById(R.id.meter_wait_btn));
        assertEquals(5, zx().subStatus);
        assertEquals(ZXFlowActivity.class.getName(), back(open(nextStarted())));
    }
}
