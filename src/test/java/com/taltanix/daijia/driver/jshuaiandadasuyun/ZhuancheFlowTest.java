/*
 * Takes the seeded zhuanche order 3003 through the shared order-flow steps of DriverRun and checks
 * what is specific to zhuanche. That covers the airport-pickup type and flight number, refusal,
 * waiting before the booked time, metering, choosing a destination, the menu, settlement, and the
 * old meter and wait screens. It also opens the second ZCFlowActivity in the mvp.zc package
 * directly, for an order that exists, for one the phone does not hold, and without a fix. zc
 * re-reads the stored order so that subStatus and mileage can be checked after each step.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ZCFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seeded zhuanche order 3003 (an airport pickup) from the work screen's list through its flow screen to settlement. */
@RunWith(RobolectricTestRunner.class)
public class ZhuancheFlowTest extends DriverRun {

    /**
     * Each call reads the order again, so a loop polling it sees the values written since the last
     * read.
     */
    private static DynamicOrder zc() {
        return DynamicOrder.findByIDAndType(3003, "zhuanche");
    }

    @Test
    public void showsTheServiceTypeAndFlightThenAcceptGoToPickupArriveAndStart() throws Exception {
        // The flow screen shows the pickup type, and a container with the flight label and number.
        ZCFlowActivity flow = throughToTheMeter(3003, 2);
        assertEquals(app().getString(R.string.jieji), text(flow, R.id.begin_type));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.f_container).getVisibility());
        assertEquals(app().getString(R.string.flight_no_txt), text(flow, R.id.flight_no_txt));
        assertEquals("3U8633", text(flow, R.id.flight_no));
    }

    @Test
    public void refuseWithReasonIsRecordedAndClosesTheOrder() throws Exception {
        assertEquals("航班太晚", refused(3003, "航班太晚"));
    }

    @Test
    public void waitingIsRefusedBeforeTheBookedTimeThenWaitsAndStarts() throws Exception {
        // After the early refusal, the booking is moved 60 000 ms into the past. Starting to wait
        // then sets subStatus 2, and the wait button sets 3 locally and status 3 on the backend.
        waitingRefusedAnHourEarly(3003);

        bookedIn(3003, -60_000);
        ZCFlowActivity again = open(OrderBaseActivity.flowIntent(app(), 3003, "zhuanche"));
        click(again.findViewById(R.id.start_click_wait));
        assertEquals(2, zc().subStatus);
        click(again.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> zc().subStatus == 3);
        assertEquals(3, backend.order(3003).get("status").getAsInt());
    }

    @Test
    public void drivingFixesRaiseMileageAndFareAndMidwayWaitResumes() throws Exception {
        metered(3003);
        ZCFlowActivity flow = driving(3003);
        String fareBefore = text(flow, R.id.go_service_money);
        // The two fixes differ by 0.037° of latitude at the same longitude, about 4.1 km at 111 km
        // per degree, hence the check for more than 4000 m. The shown mileage is metres / 1000
        // through Utils.format.
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        idleUntil(() -> zc().mileage > 4000);
        double metres = zc().mileage;
        idleUntil(() -> Utils.format(metres / 1000).equals(text(flow, R.id.go_run_mileage)));
        assertTrue(Double.parseDouble(text(flow, R.id.go_service_money)) > Double.parseDouble(fareBefore));

        // A midway wait sets subStatus 5. A fix during the wait leaves the mileage exactly as it
        // was, and resuming returns to 3.
        click(flow.findViewById(R.id.go_wait));
        assertEquals(5, zc().subStatus);
        fix(30.6870, 104.0660);
        assertEquals(metres, zc().mileage, 1e-9);
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> zc().subStatus == 3);
    }

    @Test
    public void destinationChosenInPlaceSearchIsSentToBackend() throws Exception {
        ZCFlowActivity flow = accepted(3003);
        // Searching "春熙" picks that place. Its name and end latitude reach the backend, and the
        // name then reaches the local ZCOrder and the screen.
        assertEquals("春熙路", destinationChosen(flow, "春熙"));
        idleUntil(() -> "春熙路".equals(backend.order(3003).get("toPlace").getAsString()));
        assertEquals(30.6546, backend.order(3003).get("endLat").getAsDouble(), 1e-9);
        idleUntil(() -> "春熙路".equals(ZCOrder.findByID(3003).toPlace));
        assertEquals("春熙路", text(flow, R.id.to_place));
    }

    @Test
    public void navigateAndCallThePassenger() throws Exception {
        ZCFlowActivity flow = accepted(3003);
        click(flow.findViewById(R.id.navigation));
        flow.getFragmentManager().executePendingTransactions();
        // Navigation adds the "snai" fragment, and the call button dials the passenger's number.
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
        click(flow.findViewById(R.id.call_client));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
    }

    @Test
    public void menuCallsTheCompanyCancelsAndRefusesTransfer() throws Exception {
        ZCFlowActivity flow = accepted(3003);
        click(flow.findViewById(R.id.begin_menu));
        // The same-driver entry is hidden on this order. Transfer is answered only by the
        // turn_order toast.
        assertEquals(View.GONE, shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.begin_same_driver).getVisibility());
        menu(flow, R.id.begin_assignment_order);
        assertEquals(app().getString(R.string.turn_order), toast());
        menu(flow, R.id.begin_contact);
        assertEquals("tel:02812345678", nextStarted().getDataString());
        // Cancelling with a reason sets backend status to −1.
        menuEntered(flow, R.id.begin_cancel_order, "客户改签");
        assertEquals(-1, backend.order(3003).get("status").getAsInt());
    }

    @Test
    public void settledAndFinishedByTheCustomersPayment() throws Exception {
        ZCFlowActivity flow = driving(3003);
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        SettleActivity settle = settle(flow, R.id.go_settle);
        // the prepayment covers the fixed fare: the road fee is what the customer still owes
        click(settle.findViewById(R.id.guolu_add));
        // The uploaded settlement owes 1, and its track holds at least the two fixes. The order is
        // marked as paid online.
        JsonObject uploaded = paidByTheCustomer(settle, 3003);
        assertEquals(1, uploaded.get("due").getAsDouble(), 1e-9);
        assertTrue(uploaded.getAsJsonArray("track").size() >= 2);
        assertEquals("online", backend.order(3003).get("payType").getAsString());
    }

    @Test
    public void forcedOldMeterAndWaitScreensAndBackToFlow() throws Exception {
        // The forced old meter's wait button sets subStatus 5 and opens the old wait screen.
        // Resuming there sets 3, and the next screen leads back to ZCFlowActivity.
        OldTaximeterActivity meter = oldMeter(3003);
        click(meter.findViewById(R.id.meter_wait_btn));
        assertEquals(5, zc().subStatus);
        OldMiddleWaitActivity wait = open(nextStarted());
        click(wait.findViewById(R.id.middle_wait_btn));
        idleUntil(() -> zc().subStatus == 3);
        assertEquals(ZCFlowActivity.class.getName(), back(open(nextStarted())));
    }

    /** The second zhuanche screen, which nothing in the app starts, on the same order. */
    @Test
    public void theSecondVersionShowsTheServiceTypeAndFlightAndAccepts() throws Exception {
        // The second screen is opened by explicit intent with orderId as a long and the order
        // type. Accepting sets subStatus 0 locally and status 1 on the backend.
        Activity flow = open(new Intent(app(), com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc.ZCFlowActivity.class)
                .putExtra("orderId", 3003L).putExtra("orderType", "zhuanche"));
        assertEquals(app().getString(R.string.jieji), text(flow, R.id.begin_type));
        assertEquals("3U8633", text(flow, R.id.flight_no));
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> zc().subStatus == 0);
        assertEquals(1, backend.order(3003).get("status").getAsInt());
    }

    /** Both zhuanche screens opened for an order the phone no longer holds say so and close, and closing does not crash. */
    @Test
    public void anOrderNoLongerHeldClosesEachScreen() throws Exception {
        // Order 3999 is not stored on the phone. Each screen must finish at once and show
        // not_exist_order.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ZCFlowActivity.class,
                com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc.ZCFlowActivity.class)) {
            Activity gone = open(new Intent(app(), screen).putExtra("orderId", 3999L).putExtra("orderType", "zhuanche"));
            assertTrue(gone.isFinishing());
            assertEquals(app().getString(R.string.not_exist_order), toast());
        }
    }

    /** The second zhuanche screen before the phone has any fix: navigation waits for a fix. */
    @Test
    public void theSecondVersionWithoutAFixDoesNotNavigate() throws Exception {
        // Clearing the last location leaves the screen without a fix, so tapping navigation must
        // add no "snai" fragment.
        DriverApp.getInstance().setmLastBDLocation(null);
        Activity flow = open(new Intent(app(), com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc.ZCFlowActivity.class)
                .putExtra("orderId", 3003L).putExtra("orderType", "zhuanche"));
        click(flow.findViewById(R.id.navigation));
        flow.getFragmentManager().executePendingTransactions();
        assertNull(flow.getFragmentManager().findFragmentByTag("snai"));
    }
}
