/*
 * Exercises DJFlowActivity on top of DriverRun's logged-in driver. Each test opens an order from
 * the work list, takes it through accepting, arriving, waiting, driving, fare changes, menu
 * actions or settlement, and checks three things: the phone's stored DynamicOrder, the backend's
 * record and the visible text. The subStatus values follow the steps as asserted: 0 accepted, 1 on
 * the way, 7 arrived, 2 waiting at pickup, 3 driving, 5 waiting midway, and 4 after the settle
 * confirmation.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.baidu.mapapi.map.MapView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.DJFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A daijia order from the work screen's list through the flow screen. */
@RunWith(RobolectricTestRunner.class)
public class DaijiaFlowTest extends DriverRun {

    @Test
    public void acceptGoToPickupArriveAndStart() throws Exception {
        // Order 3001 is expected at backend status 2 once arrived. throughToTheMeter checks each
        // step on both sides.
        throughToTheMeter(3001, 2);
    }

    @Test
    public void refuseWithReasonIsRecordedAndClosesTheOrder() throws Exception {
        // refused returns the cause the backend recorded, so equality shows that the typed reason
        // reached it unchanged.
        assertEquals("距离太远", refused(3001, "距离太远"));
    }

    @Test
    public void waitingForTheCustomerIsRefusedBeforeTheBookedTimeThenStarts() throws Exception {
        // Order 3001 is rebooked an hour ahead and refuses to wait. Order 3002 keeps its backend
        // time and is used for the wait that succeeds.
        waitingRefusedAnHourEarly(3001);

        DJFlowActivity flow = arrived(3002);
        click(flow.findViewById(R.id.start_click_wait));
        // Starting the wait sets subStatus 2 and shows the settle layout on the same screen.
        assertEquals(2, dynamic(3002).subStatus);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.settle_layout).getVisibility());
        click(flow.findViewById(R.id.wait_layout_btn));
        // Ending the wait moves the phone to 3 and the backend to status 3. The phone side is
        // polled because it changes after the backend answers.
        idleUntil(() -> dynamic(3002).subStatus == 3);
        assertEquals(3, backend.order(3002).get("status").getAsInt());
    }

    @Test
    public void drivingFixesRaiseMileageAndFareAndMidwayWaitResumes() throws Exception {
        DJFlowActivity flow = driving(3001);
        String fareBefore = text(flow, R.id.go_service_money);
        fix(30.6670, 104.0660);
        // The phone started at 30.6570. The jump from 30.6670 to 30.7040 alone is 0.037 degrees of
        // latitude, about 4.1 km at roughly 111 km per degree, so mileage passes 4000 m whether or
        // not the first jump counts.
        fix(30.7040, 104.0660);
        idleUntil(() -> dynamic(3001).mileage > 4000);
        double metres = dynamic(3001).mileage;
        // The shown mileage is the stored metres divided by 1000, formatted by Utils.format.
        assertEquals(Utils.format(metres / 1000), text(flow, R.id.go_run_mileage));
        assertTrue(Double.parseDouble(text(flow, R.id.go_service_money)) > Double.parseDouble(fareBefore));
        MapView map = (MapView) flow.findViewById(R.id.begin_map);
        // The map's location marker follows the last fix exactly.
        assertEquals(30.7040, map.getMap().getLocationData().latitude, 1e-9);

        click(flow.findViewById(R.id.go_wait));
        assertEquals(5, dynamic(3001).subStatus);
        // During a midway wait (5), a fix 0.017 degrees south, about 1.9 km, must add no mileage.
        fix(30.6870, 104.0660);
        assertEquals(metres, dynamic(3001).mileage, 1e-9);
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> dynamic(3001).subStatus == 3);
    }

    @Test
    public void destinationChosenInPlaceSearchIsSentToBackend() throws Exception {
        DJFlowActivity flow = accepted(3001);
        String place = destinationChosen(flow, "春熙");
        idleUntil(() -> place.equals(backend.order(3001).get("toPlace").getAsString()));
        // The search result reaches the backend with both its name and its latitude. The stored
        // DJOrder and the to_place label are polled after that, since they update only once the
        // backend has the change.
        assertEquals(30.6546, backend.order(3001).get("endLat").getAsDouble(), 1e-9);
        idleUntil(() -> place.equals(DJOrder.findByID(3001).toPlace));
        assertEquals(place, text(flow, R.id.to_place));
    }

    @Test
    public void navigateAndCallThePassenger() throws Exception {
        DJFlowActivity flow = openOrder(3001);
        click(flow.findViewById(R.id.navigation));
        // The fragment added by the navigation click is looked up by tag only after pending
        // transactions run.
        flow.getFragmentManager().executePendingTransactions();
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
        click(flow.findViewById(R.id.call_client));
        Intent dial = nextStarted();
        // Calling opens the dialer with the passenger's number from the backend; it does not dial
        // directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + backend.order(3001).get("passengerPhone").getAsString(), dial.getDataString());
    }

    @Test
    public void menuCancelsTransfersAndListsSameOrderDrivers() throws Exception {
        backend.order(3001).addProperty("groupNo", "G1");
        // Order 3001 and order 3900, of employId 2, share group G1, so the same-order list holds
        // exactly one driver.
        backend.addOrder("{id:3900,orderType:'zhuanche',status:1,employId:2,groupNo:'G1'}");
        DJFlowActivity flow = accepted(3001);
        ListAdapter drivers = sameOrderDrivers(flow);
        assertEquals(1, drivers.getCount());
        // The entry starts with that other driver's name as the backend holds it.
        assertTrue(drivers.getItem(0).toString().startsWith("李娜"));

        menuEntered(flow, R.id.begin_assignment_order, "10002");
        // Transferring to entry 10002 moves the order to employId 2 on the backend and closes the
        // flow screen.
        assertEquals(2, backend.order(3001).get("employId").getAsLong());
        assertTrue(flow.isFinishing());

        DJFlowActivity other = accepted(3003 - 1);
        menuEntered(other, R.id.begin_cancel_order, "客户不来了");
        // Cancelling with a typed reason sets the backend status to -1.
        assertEquals(-1, backend.order(3002).get("status").getAsInt());

        menu(other, R.id.begin_contact);
        assertEquals("tel:02812345678", nextStarted().getDataString());
    }

    @Test
    public void fareAdjustmentKeepsItsLimits() throws Exception {
        SettingInfo settings = SettingInfo.findOne();
        // justPrice is saved in the stored settings before the order is driven. The fare change
        // layout is then opened by a long press on to_cheating.
        settings.justPrice = true;
        settings.save();
        DJFlowActivity flow = driving(3001);
        flow.findViewById(R.id.to_cheating).performLongClick();
        assertEquals(View.VISIBLE, flow.findViewById(R.id.cheating_layout).getVisibility());
        click(flow.findViewById(R.id.mileage_add));
        click(flow.findViewById(R.id.mileage_add));
        click(flow.findViewById(R.id.fee_add));
        click(flow.findViewById(R.id.sure_change));
        // Two mileage steps and one fee step give 2000 and 10, so one step is 1000 m or a fee of
        // 10. The changed mileage also replaces the counted mileage, shown as 2.00 km.
        assertEquals(2000, dynamic(3001).changedMileage);
        assertEquals(10, dynamic(3001).changedFee);
        assertEquals("2.00", text(flow, R.id.go_run_mileage));
        assertEquals(2000, dynamic(3001).mileage, 1e-9);

        flow.findViewById(R.id.to_cheating).performLongClick();
        for (int i = 0; i < 3; i++) {
            // Three decrements, more than the 2000 m set above, stop at 0 and never go below it.
            click(flow.findViewById(R.id.mileage_sub));
        }
        assertEquals("0", text(flow, R.id.mileage_edit));
        ((EditText) flow.findViewById(R.id.mileage_edit)).setText("1500");
        // A typed value of 1500 is held at 1000, the top of the range.
        assertEquals("1000", text(flow, R.id.mileage_edit));
    }

    @Test
    public void settleConfirmationClosesTheMeterAndOpensSettlement() throws Exception {
        // settle answers the confirmation with yes. The order goes to 4, and SettleActivity
        // receives the order id as orderId.
        SettleActivity settle = settle(driving(3001), R.id.go_settle);
        assertEquals(4, dynamic(3001).subStatus);
        assertEquals(3001, settle.getIntent().getLongExtra("orderId", 0));
    }

    @Test
    public void forcedOldMeterAndWaitScreensAndBackToFlow() throws Exception {
        SettingInfo settings = SettingInfo.findOne();
        // justPrice again, so that the long press on the old meter opens the fare change.
        settings.justPrice = true;
        settings.save();
        OldTaximeterActivity meter = oldMeter(3001);
        meter.findViewById(R.id.to_cheating).performLongClick();
        meter.getFragmentManager().executePendingTransactions();
        // On the old meter, the fare change is a fragment tagged cheating rather than a layout.
        assertNotNull(meter.getFragmentManager().findFragmentByTag("cheating"));
        click(meter.findViewById(R.id.meter_wait_btn));
        assertEquals(5, dynamic(3001).subStatus);
        // The wait button sets 5 and starts OldMiddleWaitActivity. Ending the wait there returns
        // the order to 3, and back on the screen it starts next leads to DJFlowActivity.
        OldMiddleWaitActivity wait = open(nextStarted());
        click(wait.findViewById(R.id.middle_wait_btn));
        idleUntil(() -> dynamic(3001).subStatus == 3);
        assertEquals(DJFlowActivity.class.getName(), back(open(nextStarted())));
    }

    @Test
    public void screenOffKeepsTheLocationServiceAwake() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The main looper is idled so each broadcast is delivered before the wake lock is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(LocService.wakeLock.isHeld());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(LocService.wakeLock.isHeld());
    }

    @Test
    public void aMissingOrderClosesItsScreenAndAScreenOpenedBeforeAnyFixShowsItsOrder() throws Exception {
        // Order 9999 does not exist on the phone, so the screen finishes at once with the
        // not_exist_order toast.
        DJFlowActivity gone = open(OrderBaseActivity.flowIntent(app(), 9999, "daijia"));
        assertTrue(gone.isFinishing());
        assertEquals(app().getString(R.string.not_exist_order), toast());

        // With no last location, the screen must still fill in the pickup place from the order.
        DriverApp.getInstance().setmLastBDLocation(null);
        DJFlowActivity flow = openOrder(3001);
        assertEquals(backend.order(3001).get("fromPlace").getAsString(), text(flow, R.id.from_place));
    }
}
