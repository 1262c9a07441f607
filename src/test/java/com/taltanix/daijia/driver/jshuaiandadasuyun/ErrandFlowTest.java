/*
 * Drives the seeded errand order 3004 through the errand screens under Robolectric. After each tap
 * it checks three places: the phone's stored DynamicOrder (its subStatus and mileage), the fake
 * backend's record of the order, and the views. Steps that go through the backend are awaited with
 * idleUntil, while steps recorded only on the phone are asserted at once. Helpers from DriverRun
 * and AppRun open screens, simulate location fixes and taps, and read started intents and toasts.
 * Where a test needs other data, it saves changes to the stored order before opening a screen.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldMiddleWaitActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.PTFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The seeded errand order 3004 from the work screen's list through the errand flow screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrandFlowTest extends DriverRun {

    /**
     * Reads the stored state afresh on every call, so idleUntil conditions see values the screen
     * writes while the test is waiting.
     */
    private static DynamicOrder errand() {
        return DynamicOrder.findByIDAndType(3004, "errand");
    }

    @Test
    public void acceptGoToPickupWaitThenMeter() throws Exception {
        PTFlowActivity flow = openOrder(3004);
        assertEquals("买两杯咖啡送到软件园", text(flow, R.id.order_remark));
        click(flow.findViewById(R.id.jiedan_btn));
        // Accepting goes through the backend, so the test waits for subStatus 0 on the phone and
        // then checks that the backend status became 1.
        idleUntil(() -> errand().subStatus == 0);
        assertEquals(1, backend.order(3004).get("status").getAsInt());
        click(flow.findViewById(R.id.to_appointment));
        // Heading to the pickup is recorded only on the phone and at once, so no waiting is
        // needed.
        assertEquals(1, errand().subStatus);
        slide(flow.findViewById(R.id.slider));
        // Sliding marks arrival, subStatus 7.
        idleUntil(() -> errand().subStatus == 7);
        // an errand has no arrival call: only the phone records it
        assertEquals(1, backend.order(3004).get("status").getAsInt());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.not_time_layout).getVisibility());
        // the booked time has passed, so the driver may wait at the pickup
        click(flow.findViewById(R.id.start_click_wait));
        assertEquals(2, errand().subStatus);
        click(flow.findViewById(R.id.wait_layout_btn));
        // Ending the wait starts the trip: subStatus 3 on the phone and status 3 on the backend.
        idleUntil(() -> errand().subStatus == 3);
        assertEquals(3, backend.order(3004).get("status").getAsInt());
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.zhi_xing_zhong), text(flow, R.id.begin_title));
        // Both fixes share a longitude and lie 0.037 degrees of latitude apart, about 4.1 km
        // (0.037 × roughly 111 km per degree), so the mileage, kept in metres, passes 4000.
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        idleUntil(() -> errand().mileage > 4000);
        // The screen shows the stored metres as kilometres, formatted by Utils.format.
        assertEquals(Utils.format(errand().mileage / 1000), text(flow, R.id.go_run_mileage));
    }

    @Test
    public void photosShowAsThumbnailsAndOpenLarge() throws Exception {
        PTOrder order = PTOrder.findByID(3004);
        // Each comma-separated entry joins two file names with a hyphen, so two entries give two
        // visible thumbnails and hide the third.
        order.images = "a.jpg-a_s.jpg,b.jpg-b_s.jpg";
        order.saveOrder();
        PTFlowActivity flow = openOrder(3004);
        ImageView first = (ImageView) flow.findViewById(R.id.detail_img_1);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.detail_img_2).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.detail_img_3).getVisibility());
        // no image host answers here: the placeholder is shown, zoomed like a photo (Volley hands over answers 100 ms late)
        idleUntil(() -> {
            // Each poll advances the main looper by 100 ms so the delayed image answers get
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return first.getDrawable() != null;
        });
        // The drawable shown must be the placeholder bitmap, 160 pixels wide.
        assertEquals(160, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        click(flow.findViewById(R.id.detail_img_2));
        ViewGroup big = (ViewGroup) flow.findViewById(R.id.big_imgs_container);
        assertEquals(View.VISIBLE, big.getVisibility());
        // Tapping the second thumbnail opens the pager at index 1, since pages count from zero.
        assertEquals(1, ((ViewPager) ((ViewGroup) big.getChildAt(0)).getChildAt(0)).getCurrentItem());
        // A tap on the enlarged container hides it again.
        click(big);
        assertEquals(View.GONE, big.getVisibility());
    }

    @Test
    public void refuseWithReasonIsRecordedAndClosesTheOrder() throws Exception {
        // The helper returns the reason the order recorded, which must be the one chosen.
        assertEquals("店已关门", refused(3004, "店已关门"));
    }

    @Test
    public void waitingIsRefusedBeforeTheBookedTime() throws Exception {
        waitingRefusedAnHourEarly(3004);
    }

    @Test
    public void midwayWaitHoldsTheMileageAndResumes() throws Exception {
        PTFlowActivity flow = driving(3004);
        fix(30.6670, 104.0660);
        // Midway wait is subStatus 5. A fix 0.02 degrees further north, about 2.2 km, must leave
        // the mileage unchanged while waiting.
        click(flow.findViewById(R.id.go_wait));
        assertEquals(5, errand().subStatus);
        double metres = errand().mileage;
        fix(30.6870, 104.0660);
        assertEquals(metres, errand().mileage, 1e-9);
        click(flow.findViewById(R.id.wait_layout_btn));
        // Resuming returns to subStatus 3 and shows the driving layout again.
        idleUntil(() -> errand().subStatus == 3);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.go_layout).getVisibility());
    }

    @Test
    public void destinationChosenInPlaceSearchIsSentToBackend() throws Exception {
        PTFlowActivity flow = accepted(3004);
        // Searches with a partial name and returns the place that was chosen.
        assertEquals("宽窄巷子", destinationChosen(flow, "宽窄"));
        // The new destination is awaited on the backend first, with its latitude, then in the
        // stored order, and last on screen.
        idleUntil(() -> "宽窄巷子".equals(backend.order(3004).get("toPlace").getAsString()));
        assertEquals(30.6637, backend.order(3004).get("endLat").getAsDouble(), 1e-9);
        idleUntil(() -> "宽窄巷子".equals(PTOrder.findByID(3004).toPlace));
        assertEquals("宽窄巷子", text(flow, R.id.to_place));
    }

    @Test
    public void navigateCallTheSenderAndUseTheMenu() throws Exception {
        // Orders 3004 and 3902, the latter held by another employee, share group P1, which gives
        // the same-group driver list an entry.
        backend.order(3004).addProperty("groupNo", "P1");
        backend.addOrder("{id:3902,orderType:'errand',status:1,employId:2,groupNo:'P1'}");
        PTFlowActivity flow = accepted(3004);
        click(flow.findViewById(R.id.navigation));
        // Fragment transactions run later, so they are executed here before findFragmentByTag
        // looks for the navigation fragment.
        flow.getFragmentManager().executePendingTransactions();
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
        // Calling the client starts a dial intent for the sender's number.
        click(flow.findViewById(R.id.call_client));
        assertEquals("tel:13900000004", nextStarted().getDataString());
        assertTrue(sameOrderDrivers(flow).getItem(0).toString().startsWith("李娜"));
        menu(flow, R.id.begin_assignment_order);
        assertEquals(app().getString(R.string.turn_order), toast());
        // Cancelling through the menu with a reason sets the backend status to -1.
        menuEntered(flow, R.id.begin_cancel_order, "商品售罄");
        assertEquals(-1, backend.order(3004).get("status").getAsInt());
    }

    @Test
    public void settlementShowsTheGoodsAndTipAndIsFinishedByTheCustomersPayment() throws Exception {
        PTFlowActivity flow = driving(3004);
        fix(30.6670, 104.0660);
        SettleActivity settle = settle(flow, R.id.go_settle);
        // The settle screen shows the seeded goods fee of 30 and tip of 5 in yuan.
        assertEquals("30.0" + app().getString(R.string.yuan), text(settle, R.id.goods_fee));
        assertEquals("5.0" + app().getString(R.string.yuan), text(settle, R.id.thanks_fee));
        // After the customer pays, the uploaded settlement carries goodsCash 30 and a realCash
        // equal to due.
        JsonObject uploaded = paidByTheCustomer(settle, 3004);
        assertEquals(30, uploaded.get("goodsCash").getAsDouble(), 1e-9);
        assertEquals(uploaded.get("realCash").getAsDouble(), uploaded.get("due").getAsDouble(), 1e-9);
    }

    @Test
    public void oldMeterAndWaitScreensInLandscapeAndBackToFlow() throws Exception {
        // The old meter screen requests landscape. Its wait button sets subStatus 5 and starts the
        // old midway wait screen. That screen's resume button sets subStatus back to 3 and starts
        // a screen whose back leads to PTFlowActivity.
        OldTaximeterActivity meter = oldMeter(3004);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, meter.getRequestedOrientation());
        click(meter.findViewById(R.id.meter_wait_btn));
        assertEquals(5, errand().subStatus);
        OldMiddleWaitActivity wait = open(nextStarted());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, wait.getRequestedOrientation());
        click(wait.findViewById(R.id.middle_wait_btn));
        idleUntil(() -> errand().subStatus == 3);
        assertEquals(PTFlowActivity.class.getName(), back(open(nextStarted())));
    }

    /** The second errand screens (with and without the map), which nothing in the app starts. */
    @Test
    public void theSecondErrandScreensShowTheAmountsAndCallSenderAndReceiver() throws Exception {
        // A separate receiver phone lets the two call buttons be told apart: the start button
        // dials the sender, the end button dials this number.
        PTOrder order = PTOrder.findByID(3004);
        order.phone = "13900000009";
        order.saveOrder();
        // The class name is written out in full because the imported PTFlowActivity is the one in
        // the view package.
        Activity flow = open(new Intent(app(), com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt.PTFlowActivity.class)
                .putExtra("orderId", 3004L).putExtra("orderType", "errand"));
        assertEquals("商品金额30.0元", text(flow, R.id.pt_money_1));
        assertEquals("额外打赏5.0元", text(flow, R.id.pt_money_4));
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> errand().subStatus == 0);
        click(flow.findViewById(R.id.pt_call_start));
        assertEquals("tel:13900000004", nextStarted().getDataString());
        click(flow.findViewById(R.id.pt_call_end));
        assertEquals("tel:13900000009", nextStarted().getDataString());

        // The total of 55.00 is goods 30 plus service fee 20 plus tip 5.
        Activity up = open(new Intent(app(), PtUpFlowActivity.class).putExtra("orderId", 3004L).putExtra("orderType", "errand"));
        assertEquals("服务费20.0元", text(up, R.id.pt_money_3));
        assertEquals("订单总金额55.00元", text(up, R.id.pt_money_2));
        click(up.findViewById(R.id.pt_call_end));
        assertEquals("tel:13900000009", nextStarted().getDataString());
    }

    /** Each errand screen opened for an order the phone no longer holds says so and closes, and closing does not crash. */
    @Test
    public void anOrderNoLongerHeldClosesEachScreen() throws Exception {
        // Order 3999 is not stored, so each screen shows not_exist_order and is finishing right
        // after it opens.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(PTFlowActivity.class,
                com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt.PTFlowActivity.class, PtUpFlowActivity.class)) {
            Activity gone = open(new Intent(app(), screen).putExtra("orderId", 3999L).putExtra("orderType", "errand"));
            assertTrue(gone.isFinishing());
            assertEquals(app().getString(R.string.not_exist_order), toast());
        }
    }

    /** The second errand screens before the phone has any fix: navigation waits for a fix. */
    @Test
    public void theSecondVersionsWithoutAFixDoNotNavigate() throws Exception {
        // With no last location, tapping navigation adds no fragment tagged "snai" on either
        // screen.
        DriverApp.getInstance().setmLastBDLocation(null);
        for (Class<? extends Activity> screen : java.util.Arrays.asList(com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt.PTFlowActivity.class, PtUpFlowActivity.class)) {
            Activity flow = open(new Intent(app(), screen).putExtra("orderId", 3004L).putExtra("orderType", "errand"));
            click(flow.findViewById(R.id.navigation));
            flow.getFragmentManager().executePendingTransactions();
            assertNull(flow.getFragmentManager().findFragmentByTag("snai"));
        }
    }

    @Test
    public void sixPhotosFillTheFiveThumbnailsAndAllPages() throws Exception {
        PTOrder order = PTOrder.findByID(3004);
        // Six entries fill all five thumbnail slots, the fifth visible, while the pager's adapter
        // holds all six pages.
        order.images = "a.jpg-a_s.jpg,b.jpg-b_s.jpg,c.jpg-c_s.jpg,d.jpg-d_s.jpg,e.jpg-e_s.jpg,f.jpg-f_s.jpg";
        order.saveOrder();
        PTFlowActivity flow = openOrder(3004);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.detail_img_5).getVisibility());
        ViewGroup big = (ViewGroup) flow.findViewById(R.id.big_imgs_container);
        assertEquals(6, ((ViewPager) ((ViewGroup) big.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
    }
}
