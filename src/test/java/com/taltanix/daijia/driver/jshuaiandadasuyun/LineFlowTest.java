/*
 * Runs the line order 3006 through the new line screen and the old meter using DriverRun helpers.
 * It checks per-person fares, the waiting rule, destination changes, transfer listings and
 * settlement against both the local record and the backend. zx() is called inside idleUntil
 * conditions so that each poll sees the order as last stored. Status changes after a click are
 * polled for rather than asserted at once.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.view.View;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx.ZXFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seeded zhuanxian (intercity line) order 3006 for two people from the work screen's list to settlement. */
@RunWith(RobolectricTestRunner.class)
public class LineFlowTest extends DriverRun {

    private static DynamicOrder zx() {
        return DynamicOrder.findByIDAndType(3006, "zhuanxian");
    }

    @Test
    public void acceptGoToPickupArriveAndStart() throws Exception {
        // throughToTheMeter makes the assertions itself, so the test passes if that walk
        // completes.
        throughToTheMeter(3006, 2);
    }

    @Test
    public void refuseWithReasonIsRecordedAndClosesTheOrder() throws Exception {
        assertEquals("车已坐满", refused(3006, "车已坐满"));
    }

    @Test
    public void waitingIsRefusedBeforeTheBookedTimeThenWaitsAndStarts() throws Exception {
        waitingRefusedAnHourEarly(3006);

        // Moving the booking 60 000 ms earlier puts it a minute in the past, so the reopened
        // screen lets waiting begin.
        bookedIn(3006, -60_000);
        ZXFlowActivity again = open(OrderBaseActivity.flowIntent(app(), 3006, "zhuanxian"));
        click(again.findViewById(R.id.start_click_wait));
        // Starting the wait sets subStatus to 2 within the click. Setting off then moves subStatus
        // to 3 and the backend status to 3.
        assertEquals(2, zx().subStatus);
        click(again.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> zx().subStatus == 3);
        assertEquals(3, backend.order(3006).get("status").getAsInt());
    }

    @Test
    public void thePeopleAreShownAndChargedEachAndTheFareStaysUnadjustable() throws Exception {
        metered(3006);
        SettingInfo settings = SettingInfo.findOne();
        // justPrice is on, yet the long press further down must still leave cheating_layout hidden
        // on this screen.
        settings.justPrice = true;
        settings.save();
        ZXFlowActivity flow = driving(3006);
        assertEquals("2" + app().getString(R.string.ren), text(flow, R.id.person_no));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.p_container).getVisibility());
        // the start fee of 80 and the first mileage tier of 5, for each of the two
        assertEquals(170.0, Double.parseDouble(text(flow, R.id.go_service_money)), 1e-9);
        // The two fixes are 0.037 degrees of latitude apart, about 4.1 km. That pushes the mileage
        // past 4000 metres and the fare above 170.
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        idleUntil(() -> zx().mileage > 4000);
        double metres = zx().mileage;
        // The distance shown is the stored metres divided by 1000, passed through Utils.format.
        assertEquals(Utils.format(metres / 1000), text(flow, R.id.go_run_mileage));
        assertTrue(Double.parseDouble(text(flow, R.id.go_service_money)) > 170);

        flow.findViewById(R.id.to_cheating).performLongClick();
        assertEquals(View.GONE, flow.findViewById(R.id.cheating_layout).getVisibility());
        // On this screen go_wait starts the midway wait, with subStatus 5, and the next fix during
        // it adds no distance.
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
        // The chosen place reaches the backend together with its longitude. The screen and the
        // local ZXOrder record follow after that.
        assertEquals("武侯祠", destinationChosen(flow, "武侯"));
        idleUntil(() -> "武侯祠".equals(backend.order(3006).get("toPlace").getAsString()));
        assertEquals(104.0477, backend.order(3006).get("endLng").getAsDouble(), 1e-9);
        idleUntil(() -> "武侯祠".equals(text(flow, R.id.to_place)));
        assertEquals("武侯祠", ZXOrder.findByID(3006).toPlace);
    }

    @Test
    public void navigateCallThePassengerAndListSameOrderDrivers() throws Exception {
        // Giving 3006 the same groupNo as order 3901, which belongs to employ 2, puts 3901's
        // driver first in the same-order drivers list.
        backend.order(3006).addProperty("groupNo", "L1");
        backend.addOrder("{id:3901,orderType:'zhuanxian',status:1,employId:2,groupNo:'L1'}");
        ZXFlowActivity flow = accepted(3006);
        click(flow.findViewById(R.id.navigation));
        flow.getFragmentManager().executePendingTransactions();
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
        click(flow.findViewById(R.id.call_client));
        assertEquals("tel:13900000008", nextStarted().getDataString());
        assertTrue(sameOrderDrivers(flow).getItem(0).toString().startsWith("李娜"));
    }

    @Test
    public void settledAndFinishedByTheCustomersPayment() throws Exception {
        ZXFlowActivity flow = driving(3006);
        fix(30.6670, 104.0660);
        // One fix is taken before settling. The settle screen is started from go_settle, and its
        // intent carries the line order type.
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
        // Even with justPrice on, the old meter adds no fragment tagged cheating for this line
        // order.
        meter.findViewById(R.id.to_cheating).performLongClick();
        meter.getFragmentManager().executePendingTransactions();
        assertNull(meter.getFragmentManager().findFragmentByTag("cheating"));
        // The meter's wait button sets subStatus to 5. Pressing back from the wait screen leads to
        // the new line screen.
        click(meter.findViewById(R.id.meter_wait_btn));
        assertEquals(5, zx().subStatus);
        assertEquals(ZXFlowActivity.class.getName(), back(open(nextStarted())));
    }

    /** The line screen opened for an order the phone no longer holds: it closes, and closing does not crash. */
    @Test
    public void closesForAnOrderNoLongerHeld() throws Exception {
        ZXFlowActivity gone = open(OrderBaseActivity.flowIntent(app(), 3999, "zhuanxian"));
        assertTrue(gone.isFinishing());
    }

    /** Before the phone has any fix, navigation waits for a fix. */
    @Test
    public void withoutAFixDoesNotNavigate() throws Exception {
        DriverApp.getInstance().setmLastBDLocation(null);
        ZXFlowActivity flow = open(OrderBaseActivity.flowIntent(app(), 3006, "zhuanxian"));
        click(flow.findViewById(R.id.navigation));
        flow.getFragmentManager().executePendingTransactions();
        assertNull(flow.getFragmentManager().findFragmentByTag("snai"));
    }
}
