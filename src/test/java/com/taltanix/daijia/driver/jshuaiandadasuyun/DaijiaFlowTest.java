package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.CancelActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.DJFlowActivity;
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

/** A daijia order from the work screen's list through the flow screen. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaFlowTest extends DriverRun {

    @Test
    public void acceptGoToPickupArriveAndStart() throws Exception {
        DJFlowActivity flow = openOrder(3001);
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> dynamic(3001).subStatus == 0);
        assertEquals(1, backend.order(3001).get("status").getAsInt());
        click(flow.findViewById(R.id.to_appointment));
        assertEquals(1, dynamic(3001).subStatus);
        slide(flow.findViewById(R.id.slider));
        idleUntil(() -> dynamic(3001).subStatus == 7);
        assertEquals(2, backend.order(3001).get("status").getAsInt());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.not_time_layout).getVisibility());
        click(flow.findViewById(R.id.start_click_go));
        idleUntil(() -> dynamic(3001).subStatus == 3);
        assertEquals(3, backend.order(3001).get("status").getAsInt());
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refuseWithReasonIsRecordedAndClosesTheOrder() throws Exception {
        DJFlowActivity flow = openOrder(3001);
        click(flow.findViewById(R.id.refuse_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remark_edit)).setText("距离太远");
        click(dialog.findViewById(R.id.remark_ok));
        idleUntil(flow::isFinishing);
        assertEquals("距离太远", backend.order(3001).getAsJsonArray("refusals").get(0).getAsJsonObject().get("cause").getAsString());
    }

    @Test
    public void waitingForTheCustomerIsRefusedBeforeTheBookedTimeThenStarts() throws Exception {
        DJOrder booked = DJOrder.findByID(3001);
        booked.time = System.currentTimeMillis() + 3_600_000;
        booked.saveOrder();
        DJFlowActivity early = arrived(3001);
        click(early.findViewById(R.id.start_click_wait));
        assertEquals(app().getString(R.string.not_time_cant_wait), toast());
        assertEquals(7, dynamic(3001).subStatus);

        DJFlowActivity flow = arrived(3002);
        click(flow.findViewById(R.id.start_click_wait));
        assertEquals(2, dynamic(3002).subStatus);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.settle_layout).getVisibility());
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> dynamic(3002).subStatus == 3);
        assertEquals(3, backend.order(3002).get("status").getAsInt());
    }

    @Test
    public void drivingFixesRaiseMileageAndFareAndMidwayWaitResumes() throws Exception {
        DJFlowActivity flow = driving(3001);
        String fareBefore = text(flow, R.id.go_service_money);
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        idleUntil(() -> dynamic(3001).mileage > 4000);
        double metres = dynamic(3001).mileage;
        assertEquals(Utils.format(metres / 1000), text(flow, R.id.go_run_mileage));
        assertTrue(Double.parseDouble(text(flow, R.id.go_service_money)) > Double.parseDouble(fareBefore));
        MapView map = (MapView) flow.findViewById(R.id.begin_map);
        assertEquals(30.7040, map.getMap().getLocationData().latitude, 1e-9);

        click(flow.findViewById(R.id.go_wait));
        assertEquals(5, dynamic(3001).subStatus);
        fix(30.6870, 104.0660);
        assertEquals(metres, dynamic(3001).mileage, 1e-9);
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> dynamic(3001).subStatus == 3);
    }

    @Test
    public void destinationChosenInPlaceSearchIsSentToBackend() throws Exception {
        DJFlowActivity flow = accepted(3001);
        click(flow.findViewById(R.id.modify));
        Intent pick = nextStarted();
        ManuallyLocateActivity locate = open(pick);
        ((EditText) locate.findViewById(R.id.action_input)).setText("春熙");
        click(locate.findViewById(R.id.action_button));
        ListView places = (ListView) locate.findViewById(R.id.action_list);
        idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        Intent result = shadowOf(locate).getResultIntent();
        shadowOf(flow).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        String place = result.getStringExtra("business");
        idleUntil(() -> place.equals(backend.order(3001).get("toPlace").getAsString()));
        assertEquals(result.getDoubleExtra("lat", 0), backend.order(3001).get("endLat").getAsDouble(), 1e-9);
        idleUntil(() -> place.equals(DJOrder.findByID(3001).toPlace));
        assertEquals(place, text(flow, R.id.to_place));
    }

    @Test
    public void navigateAndCallThePassenger() throws Exception {
        DJFlowActivity flow = openOrder(3001);
        click(flow.findViewById(R.id.navigation));
        flow.getFragmentManager().executePendingTransactions();
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
        click(flow.findViewById(R.id.call_client));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + backend.order(3001).get("passengerPhone").getAsString(), dial.getDataString());
    }

    @Test
    public void menuCancelsTransfersAndListsSameOrderDrivers() throws Exception {
        backend.order(3001).addProperty("groupNo", "G1");
        backend.addOrder("{id:3900,orderType:'zhuanche',status:1,employId:2,groupNo:'G1'}");
        DJFlowActivity flow = accepted(3001);
        menu(flow, R.id.begin_same_driver);
        SameOrderDriverActivity same = open(nextStarted());
        ListView drivers = (ListView) same.findViewById(R.id.action_list);
        idleUntil(() -> drivers.getAdapter() != null);
        assertEquals(1, drivers.getAdapter().getCount());
        assertTrue(drivers.getAdapter().getItem(0).toString().startsWith("李娜"));

        menu(flow, R.id.begin_assignment_order);
        TurnOrderActivity turn = open(nextStarted());
        ((EditText) turn.findViewById(R.id.action_input)).setText("10002");
        click(turn.findViewById(R.id.action_button));
        idleUntil(turn::isFinishing);
        assertEquals(2, backend.order(3001).get("employId").getAsLong());
        assertTrue(flow.isFinishing());

        DJFlowActivity other = accepted(3003 - 1);
        menu(other, R.id.begin_cancel_order);
        CancelActivity cancel = open(nextStarted());
        ((EditText) cancel.findViewById(R.id.action_input)).setText("客户不来了");
        click(cancel.findViewById(R.id.action_button));
        idleUntil(cancel::isFinishing);
        assertEquals(-1, backend.order(3002).get("status").getAsInt());

        menu(other, R.id.begin_contact);
        assertEquals("tel:02812345678", nextStarted().getDataString());
    }

    @Test
    public void fareAdjustmentKeepsItsLimits() throws Exception {
        SettingInfo settings = SettingInfo.findOne();
        settings.justPrice = true;
        settings.save();
        DJFlowActivity flow = driving(3001);
        flow.findViewById(R.id.to_cheating).performLongClick();
        assertEquals(View.VISIBLE, flow.findViewById(R.id.cheating_layout).getVisibility());
        click(flow.findViewById(R.id.mileage_add));
        click(flow.findViewById(R.id.mileage_add));
        click(flow.findViewById(R.id.fee_add));
        click(flow.findViewById(R.id.sure_change));
        assertEquals(2000, dynamic(3001).changedMileage);
        assertEquals(10, dynamic(3001).changedFee);
        assertEquals("2.00", text(flow, R.id.go_run_mileage));

        flow.findViewById(R.id.to_cheating).performLongClick();
        for (int i = 0; i < 3; i++) {
            click(flow.findViewById(R.id.mileage_sub));
        }
        assertEquals("0", text(flow, R.id.mileage_edit));
        ((EditText) flow.findViewById(R.id.mileage_edit)).setText("1500");
        assertEquals("1000", text(flow, R.id.mileage_edit));
    }

    @Test
    public void settleConfirmationClosesTheMeterAndOpensSettlement() throws Exception {
        DJFlowActivity flow = driving(3001);
        click(flow.findViewById(R.id.go_settle));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(4, dynamic(3001).subStatus);
        Intent settle = nextStarted();
        assertEquals(SettleActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(3001, settle.getLongExtra("orderId", 0));
        assertTrue(flow.isFinishing());
    }

    @Test
    public void forcedOldMeterAndWaitScreensAndBackToFlow() throws Exception {
        SettingInfo settings = SettingInfo.findOne();
        settings.justPrice = true;
        settings.save();
        OldTaximeterActivity meter = oldMeter(3001);
        meter.findViewById(R.id.to_cheating).performLongClick();
        meter.getFragmentManager().executePendingTransactions();
        assertNotNull(meter.getFragmentManager().findFragmentByTag("cheating"));
        click(meter.findViewById(R.id.meter_wait_btn));
        assertEquals(5, dynamic(3001).subStatus);
        OldMiddleWaitActivity wait = open(nextStarted());
        click(wait.findViewById(R.id.middle_wait_btn));
        idleUntil(() -> dynamic(3001).subStatus == 3);
        assertEquals(DJFlowActivity.class.getName(), back(open(nextStarted())));
    }

    @Test
    public void screenOffKeepsTheLocationServiceAwake() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(LocService.wakeLock.isHeld());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(LocService.wakeLock.isHeld());
    }
}
