/*
 * Drives the freight order 3005 through the app's screens against the test backend. Each test uses
 * DriverRun helpers to open a flow screen at a chosen stage, then clicks its buttons. It checks
 * two records that change asynchronously: the local order returned by freight() and the backend's
 * JSON copy. That is why most checks after a click sit behind idleUntil. The order's wayPoints
 * array holds all three points, with index 1 the way point and index 2 the end, and pointNo counts
 * the points reached. The tests cover both freight screen classes, the old meter screens, the map
 * markers and the mileage adjustment.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.HYFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The freight order 3005 (start, one way point, end) from the work screen's list through its points. */
@RunWith(RobolectricTestRunner.class)
public class FreightFlowTest extends DriverRun {

    /**
     * Called inside each idleUntil condition, so every poll repeats the lookup instead of holding
     * one record.
     */
    private static DynamicOrder freight() {
        return DynamicOrder.findByIDAndType(3005, "freight");
    }

    /**
     * Reads from the backend's JSON, not the phone. A point gets a reached flag when the driver
     * reports arriving, and until then the key is absent.
     */
    private JsonObject wayPoint(int index) {
        return backend.order(3005).getAsJsonArray("wayPoints").get(index).getAsJsonObject();
    }

    /** Accepted, at the pickup, started, and arrived at the way point. */
    private HYFlowActivity atWayPoint() throws Exception {
        // Leaves the order driving toward the way point. The button label is the arrive_way_point
        // string followed by the point's ordinal, 1.
        HYFlowActivity flow = throughToTheMeter(3005, 2);
        assertEquals(app().getString(R.string.arrive_way_point) + 1, text(flow, R.id.go_wait));
        assertEquals("九眼桥", text(flow, R.id.to_place));
        assertEquals("周先生", text(flow, R.id.cus_name));

        // Arrival is asynchronous, so pointNo reaching 1 is the signal to wait for. After it, the
        // backend shows point 1 reached and point 2 still without the flag, subStatus reads 5, and
        // settle_layout is shown.
        click(flow.findViewById(R.id.go_wait));
        idleUntil(() -> freight().pointNo == 1);
        assertTrue(wayPoint(1).get("reached").getAsBoolean());
        assertFalse(wayPoint(2).has("reached"));
        assertEquals(5, freight().subStatus);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.settle_layout).getVisibility());
        return flow;
    }

    @Test
    public void acceptStartAndReachTheWayPoint() throws Exception {
        HYFlowActivity flow = atWayPoint();
        // While the driver waits at the way point, the wait button shows the click_go label.
        assertEquals(app().getString(R.string.click_go), text(flow, R.id.wait_layout_btn));
    }

    @Test
    public void afterTheLastPointTheButtonSettles() throws Exception {
        HYFlowActivity flow = atWayPoint();
        // Leaving the way point moves subStatus from 5 back to 3, and the screen then targets the
        // end point.
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> freight().subStatus == 3);
        assertEquals(app().getString(R.string.arrive_end), text(flow, R.id.go_wait));
        assertEquals("武侯祠", text(flow, R.id.to_place));
        click(flow.findViewById(R.id.go_wait));
        // There is no idleUntil here because pointNo becomes 2 within the click itself. Once the
        // last point is reached, the same wait button shows the jiesuan label.
        assertEquals(2, freight().pointNo);
        assertEquals(app().getString(R.string.jiesuan), text(flow, R.id.wait_layout_btn));
    }

    @Test
    public void refuseWithReasonIsRecordedAndClosesTheOrder() throws Exception {
        // refused returns the refusal reason, and it must match the reason given.
        assertEquals("车厢太小", refused(3005, "车厢太小"));
    }

    @Test
    public void waitingIsRefusedBeforeTheBookedTime() throws Exception {
        waitingRefusedAnHourEarly(3005);
    }

    @Test
    public void passengerCalledAndTheWayPointMarkedWithItsAddressBubble() throws Exception {
        HYFlowActivity flow = accepted(3005);
        click(flow.findViewById(R.id.call_client));
        assertEquals("tel:13900000005", nextStarted().getDataString());
        BaiduMap map = ((MapView) flow.findViewById(R.id.begin_map)).getMap();
        List<Marker> markers = map.getMarkers();
        // There is one marker per point. The way point's marker is the third in the map's list,
        // and its icon view shows the ordinal 1.
        assertEquals(3, markers.size());
        Marker point = markers.get(2);
        assertEquals("1", ((TextView) point.getIcon().getView().findViewById(R.id.jing_number)).getText().toString());
        // Tapping the marker opens an info window whose view repeats that point's address and
        // contact name.
        map.tap(point);
        View bubble = map.getInfoWindow().getBitmapDescriptor().getView();
        assertEquals("九眼桥", ((TextView) bubble.findViewById(R.id.txt_address)).getText().toString());
        assertEquals("周先生", ((TextView) bubble.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void callsTheContactOfThePointAheadOrWaitedAtAndNavigatesThere() throws Exception {
        HYFlowActivity flow = driving(3005);
        // Driving toward the way point, the call goes to that point's contact. It stays the same
        // while waiting there and switches to the end point's contact only after leaving, when
        // subStatus is 3.
        click(flow.findViewById(R.id.call_client));
        assertEquals("tel:13900000006", nextStarted().getDataString());
        click(flow.findViewById(R.id.go_wait));
        idleUntil(() -> freight().pointNo == 1);
        click(flow.findViewById(R.id.call_client));
        assertEquals("tel:13900000006", nextStarted().getDataString());
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> freight().subStatus == 3);
        click(flow.findViewById(R.id.call_client));
        assertEquals("tel:13900000007", nextStarted().getDataString());
        click(flow.findViewById(R.id.navigation));
        // Fragment commits are deferred, so without flushing them the navigation fragment tagged
        // snai would not be found yet.
        flow.getFragmentManager().executePendingTransactions();
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
    }

    @Test
    public void drivingFixesRaiseTheFareAndMidwayWaitResumes() throws Exception {
        metered(3005);
        HYFlowActivity flow = driving(3005);
        String fareBefore = text(flow, R.id.go_service_money);
        // The two fixes differ only in latitude, by 0.037 degrees. At about 111 km per degree that
        // is roughly 4.1 km, which clears the 4000 metre threshold below.
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        idleUntil(() -> freight().mileage > 4000);
        idleUntil(() -> Double.parseDouble(text(flow, R.id.go_service_money)) > Double.parseDouble(fareBefore));
        // Here go_settle starts a midway wait: subStatus becomes 5 without any point being
        // reached.
        click(flow.findViewById(R.id.go_settle));
        assertEquals(5, freight().subStatus);
        double metres = freight().mileage;
        // This fix is about 1.9 km back from the last one. It leaves the mileage unchanged to
        // within 1e-9, so distance does not grow while waiting.
        fix(30.6870, 104.0660);
        assertEquals(metres, freight().mileage, 1e-9);
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> freight().subStatus == 3);
        // Resuming returns subStatus to 3 with pointNo still 0, because a midway wait is not an
        // arrival at a point.
        assertEquals(0, freight().pointNo);
    }

    @Test
    public void menuTransfersTheOrder() throws Exception {
        HYFlowActivity flow = accepted(3005);
        // Entering 10002 in the transfer dialog reassigns the backend order to employ id 2.
        menuEntered(flow, R.id.begin_assignment_order, "10002");
        assertEquals(2, backend.order(3005).get("employId").getAsLong());
    }

    @Test
    public void settledAtTheLastPointAndFinishedByTheCustomersPayment() throws Exception {
        HYFlowActivity flow = atWayPoint();
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> freight().subStatus == 3);
        click(flow.findViewById(R.id.go_wait));
        SettleActivity settle = settle(flow, R.id.wait_layout_btn);
        // the fixed price of 150 less the customer's 20% discount
        assertEquals(120, paidByTheCustomer(settle, 3005).get("due").getAsDouble(), 1e-9);
    }

    @Test
    public void oldMeterReportsTheWayPointThenSettlesAtTheLast() throws Exception {
        OldTaximeterActivity meter = oldMeter(3005);
        assertEquals(app().getString(R.string.arrive_way_point) + 1, text(meter, R.id.meter_settle_btn));
        // On the old meter, the settle button reports the way-point arrival while points remain.
        // The arrival then starts the old midway wait screen.
        click(meter.findViewById(R.id.meter_settle_btn));
        idleUntil(() -> freight().pointNo == 1);
        assertTrue(wayPoint(1).get("reached").getAsBoolean());
        assertEquals(5, freight().subStatus);
        OldMiddleWaitActivity wait = open(nextStarted());
        click(wait.findViewById(R.id.middle_wait_btn));
        idleUntil(() -> freight().subStatus == 3);
        // Ending the wait starts a fresh meter screen. With no point left, its button carries the
        // plain meter_settle_btn label, and settling from it leaves subStatus at 4.
        OldTaximeterActivity last = open(nextStarted());
        assertEquals(app().getString(R.string.meter_settle_btn), text(last, R.id.meter_settle_btn));
        settle(last, R.id.meter_settle_btn);
        assertEquals(4, freight().subStatus);
    }

    @Test
    public void oldWaitScreenGoesBackToFlow() throws Exception {
        OldTaximeterActivity meter = oldMeter(3005);
        // The wait button starts a wait screen. back returns the class name of the screen started
        // on back press, which is the new flow screen, not the old meter.
        click(meter.findViewById(R.id.meter_wait_btn));
        assertEquals(HYFlowActivity.class.getName(), back(open(nextStarted())));
    }

    /** The second freight screen, which nothing in the app starts, on the same order. */
    @Test
    public void theSecondVersionShowsTheOrderAndAccepts() throws Exception {
        // The mvp.hy screen is opened directly with the same extras the flow intents carry: a long
        // orderId and the order type.
        android.app.Activity flow = open(new Intent(app(), com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy.HYFlowActivity.class)
                .putExtra("orderId", 3005L).putExtra("orderType", "freight"));
        assertEquals("孙先生", text(flow, R.id.cus_name));
        assertEquals("成都东站", text(flow, R.id.to_place));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.need_huidan).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.need_move).getVisibility());
        // Accepting sets subStatus 0 locally and status 1 on the backend.
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> freight().subStatus == 0);
        assertEquals(1, backend.order(3005).get("status").getAsInt());
    }

    /** Both freight screens opened for an order the phone no longer holds say so and close, and closing does not crash. */
    @Test
    public void anOrderNoLongerHeldClosesEachScreen() throws Exception {
        // No local record exists for 3999, so each screen must finish while opening and show the
        // not_exist_order toast.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(HYFlowActivity.class,
                com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy.HYFlowActivity.class)) {
            android.app.Activity gone = open(new Intent(app(), screen).putExtra("orderId", 3999L).putExtra("orderType", "freight"));
            assertTrue(gone.isFinishing());
            assertEquals(app().getString(R.string.not_exist_order), toast());
        }
    }

    /** The second freight screen before the phone has any fix: the points are marked, and navigation waits for a fix. */
    @Test
    public void theSecondVersionWithoutAFixMarksThePointsAndDoesNotNavigate() throws Exception {
        // Clearing the last location makes the screen start with no fix at all.
        DriverApp.getInstance().setmLastBDLocation(null);
        android.app.Activity flow = open(new Intent(app(), com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy.HYFlowActivity.class)
                .putExtra("orderId", 3005L).putExtra("orderType", "freight"));
        // The markers are placed without a fix, but navigation needs one, so no snai fragment is
        // added.
        assertEquals(3, ((MapView) flow.findViewById(R.id.begin_map)).getMap().getMarkers().size());
        click(flow.findViewById(R.id.navigation));
        flow.getFragmentManager().executePendingTransactions();
        assertNull(flow.getFragmentManager().findFragmentByTag("snai"));
    }

    /** On the second freight screen the driver adjusts the metered mileage: the order keeps the adjusted distance. */
    @Test
    public void theSecondVersionKeepsTheMileageAdjustment() throws Exception {
        metered(3005);
        SettingInfo settings = SettingInfo.findOne();
        // With justPrice saved as true, a long press on to_cheating opens the mileage editor on
        // this screen.
        settings.justPrice = true;
        settings.save();
        driving(3005);
        // driving(3005) runs first, so this is the mileage the order has before the adjustment.
        double metres = freight().mileage;
        android.app.Activity flow = open(new Intent(app(), com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy.HYFlowActivity.class)
                .putExtra("orderId", 3005L).putExtra("orderType", "freight"));
        flow.findViewById(R.id.to_cheating).performLongClick();
        ((TextView) flow.findViewById(R.id.mileage_edit)).setText("3");
        click(flow.findViewById(R.id.sure_change));
        // The entry is in kilometres: typing 3 adds 3 × 1000 = 3000 metres to the mileage read
        // earlier.
        assertEquals(metres + 3000, freight().mileage, 1e-9);
    }

    @Test
    public void theScreenResumedAfterItsOrderIsGoneCloses() throws Exception {
        HYFlowActivity flow = accepted(3005);
        // The local record is deleted while the screen is in the background, so resuming the
        // screen must finish it.
        freight().delete();
        returnTo(flow);
        assertTrue(flow.isFinishing());
    }

    @Test
    public void opensAndMarksThePointsBeforeAnyLocationFix() throws Exception {
        DriverApp.getInstance().setmLastBDLocation(null);
        // openOrder with no fix still places all three point markers.
        HYFlowActivity flow = openOrder(3005);
        assertEquals(3, ((MapView) flow.findViewById(R.id.begin_map)).getMap().getMarkers().size());
    }

    @Test
    public void anAdjustmentOverlayTapCollapsesTheDetailsAndReturns() throws Exception {
        metered(3005);
        SettingInfo settings = SettingInfo.findOne();
        settings.justPrice = true;
        settings.save();
        HYFlowActivity flow = driving(3005);
        View details = flow.findViewById(R.id.expandable_layout_0);
        // The details panel opens after a delay. Each poll therefore advances the paused main
        // looper by 100 ms until the panel is visible.
        idleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return details.getVisibility() == View.VISIBLE;
        });
        flow.findViewById(R.id.to_cheating).performLongClick();
        View overlay = flow.findViewById(R.id.mileage_top);
        // The tap hides the overlay at once. The overlay shows again later, and by then the
        // details panel has collapsed.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        idleUntil(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.getVisibility());
    }
}
