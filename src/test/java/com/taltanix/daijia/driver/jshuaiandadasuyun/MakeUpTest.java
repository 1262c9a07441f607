/*
 * Drives the order make-up screen through Robolectric, starting from the shared work screen and
 * backend that DriverRun provides. makeUp opens the screen and chooses a business. pick, type,
 * customer, fillDialog, chooseInDialog and setTime fill in its fields, estimateShown waits for the
 * estimate, and submit presses create and checks the order the backend appended as well as the
 * local store. The dialog helpers read ShadowDialog.getLatestDialog, so each one must run right
 * after the click that showed its dialog.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderMakeUpActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WebBrowserActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.CusBottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Make-up orders of each type from the work screen, their estimate and fare rule, and the make-up shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MakeUpTest extends DriverRun {

    /**
     * Fare rules load asynchronously after the business is chosen, so this waits for a non-empty
     * rule name. Estimates and the rule assertions in every test depend on that rule being loaded.
     */
    private OrderMakeUpActivity makeUp(int business) throws Exception {
        click(work.findViewById(R.id.work_create));
        OrderMakeUpActivity screen = open(nextStarted());
        click(screen.findViewById(business));
        idleUntil(() -> !text(screen, R.id.rule_name).isEmpty());
        return screen;
    }

    /** Searches the place picker the button opens and takes its first place. */
    private static void pick(Activity screen, int button, String keyword) throws Exception {
        // The picker is started for a result, but the test builds it itself from the captured
        // intent. At the end it passes that same intent to receiveResult, so the result is matched
        // to the screen's pending request.
        click(screen.findViewById(button));
        Intent pick = nextStarted();
        ManuallyLocateActivity locate = open(pick);
        ((EditText) locate.findViewById(R.id.action_input)).setText(keyword);
        click(locate.findViewById(R.id.action_button));
        ListView places = (ListView) locate.findViewById(R.id.action_list);
        // Search results arrive asynchronously, and the adapter can be null until the first
        // result, which is why both conditions are checked.
        idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // Always takes the first place found, so the keyword only has to be a prefix of the place
        // wanted.
        places.performItemClick(null, 0, 0);
        // Robolectric does not pass results between two separately built activities, so the
        // picker's result intent is handed back by hand.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void customer(Activity screen) {
        type(screen, R.id.order_phone, "13900000009");
        type(screen, R.id.order_contact, "何先生");
    }

    /** Types into the open dialog's fields, in order, and confirms it. */
    private static void fillDialog(String... texts) {
        // Casts the latest dialog to AlertDialog, so a different kind of dialog being on top would
        // throw here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        // EditTexts are gathered depth-first in layout order, so texts[i] lands in the i-th field.
        // Passing more texts than there are fields throws IndexOutOfBoundsException, while fields
        // beyond the texts are left untouched.
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        // The instanceof test is part of the loop condition, so a leaf view ends the recursion
        // without being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    private static void chooseInDialog(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is built through the adapter so the click listener gets a real view, and
        // the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper lets handlers posted by the selection run before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out. An exact 2000 by
     * 2000 size lays out the first rows, and a position outside that area has no holder, so this
     * would throw NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void setTime(Activity screen, int hour, int minute) {
        click(screen.findViewById(R.id.order_time));
        // Assumes the order_time click opened a TimePickerDialog. The chosen hour reaches the
        // stored order time, as the 23 checked in the first test shows.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String estimateShown(Activity screen) throws Exception {
        // The estimate container becomes visible only once the estimate has returned, so its text
        // is read after that.
        idleUntil(() -> screen.findViewById(R.id.es_money_con).getVisibility() == View.VISIBLE);
        return text(screen, R.id.es_money_txt);
    }

    /** Submits: the backend's new order is this driver's and accepted, stored, and its flow screen opens accepted. */
    private JsonObject submit(Activity screen, String type) throws Exception {
        // The size is taken first because the new order is expected at index before, which relies
        // on the backend appending orders.
        int before = backend.data().orders.size();
        click(screen.findViewById(R.id.order_create));
        Intent intent = nextStarted();
        JsonObject order = backend.data().orders.get(before);
        long id = order.get("id").getAsLong();
        assertEquals(id, intent.getLongExtra("orderId", 0));
        assertEquals(type, order.get("orderType").getAsString());
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(1, order.get("employId").getAsLong());
        assertEquals("13900000009", order.get("passengerPhone").getAsString());
        assertEquals("何先生", order.get("passengerName").getAsString());
        // A sub-status of 0 for the locally stored dynamic order marks it as taken, unlike the -1
        // that OrderTest sees for offered orders.
        assertEquals(0, DynamicOrder.findByIDAndType(id, type).subStatus);
        // A successful create finishes the make-up screen, and the flow screen is opened
        // separately from the captured intent.
        assertTrue(screen.isFinishing());
        Activity flow = open(intent);
        assertEquals(View.GONE, flow.findViewById(R.id.jiedan_layout).getVisibility());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.to_appointment).getVisibility());
        return order;
    }

    @Test
    public void daijiaMakeUpIsEstimatedCreatedStoredAndOpensAccepted() throws Exception {
        OrderMakeUpActivity screen = makeUp(R.id.business_daijia);
        assertEquals("代驾标准", text(screen, R.id.rule_name));
        // 23:00 puts the order in the night zone, and the 10:00 test below shows the effect of the
        // time.
        setTime(screen, 23, 0);
        pick(screen, R.id.order_location, "天府广场");
        pick(screen, R.id.end_location, "春熙");
        // the night zone's start fee 38 and the first distance tier's 5 for 1.5 km; 3 minutes are within the start time
        assertEquals("43.00", estimateShown(screen));
        assertEquals("1.5", text(screen, R.id.mileage_txt));
        customer(screen);
        // Ticking only this box gives daijiaInsurance true while accidentInsurance stays false in
        // the created order.
        click(screen.findViewById(R.id.djx_check_box));
        click(screen.findViewById(R.id.baoxian_detail));
        Intent page = nextStarted();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix is compared, because the rest of the address carries parameters.
        assertTrue(page.getStringExtra("url").startsWith("http://api.example/driver/api/rest/v4/insurance"));

        JsonObject order = submit(screen, "daijia");
        assertEquals("天府广场", order.get("fromPlace").getAsString());
        // The keyword given to pick was partial, and toPlace holds the full name of the first
        // place found.
        assertEquals("春熙路", order.get("toPlace").getAsString());
        assertEquals(101, order.get("ruleId").getAsInt());
        assertTrue(order.get("daijiaInsurance").getAsBoolean());
        assertFalse(order.get("accidentInsurance").getAsBoolean());
        // budgetPay is the estimate shown on screen, 43.
        assertEquals(43.0, order.get("budgetPay").getAsDouble(), 1e-9);
        DJOrder stored = DJOrder.findByID(order.get("id").getAsLong());
        // Index 1 of the stored start-time zones is the zone whose start fee the estimate used.
        assertEquals(38.0, stored.chargeStartTimes.get(1).cost, 1e-9);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(stored.time);
        assertEquals(23, time.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void estimateFollowsTheTimeAndTheChosenRuleWithItsDetail() throws Exception {
        OrderMakeUpActivity screen = makeUp(R.id.business_daijia);
        setTime(screen, 10, 0);
        pick(screen, R.id.order_location, "天府广场");
        pick(screen, R.id.end_location, "春熙");
        // The same 1.5 km route at 10:00 gives 33.00 instead of 43.00 at 23:00, so the time of day
        // alone moves the start fee by 10.
        assertEquals("33.00", estimateShown(screen));
        click(screen.findViewById(R.id.change_calc));
        // Picking the second entry of the rule list switches the rule and recomputes the estimate.
        chooseInDialog(1);
        assertEquals("代驾优惠", text(screen, R.id.rule_name));
        assertEquals("25.00", estimateShown(screen));

        click(screen.findViewById(R.id.fee_detail));
        CusBottomSheetDialog sheet = (CusBottomSheetDialog) ShadowDialog.getLatestDialog();
        // The fee detail rows are the RecyclerView that is the bottom sheet's first child.
        RecyclerView rows = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.design_bottom_sheet)).getChildAt(0);
        // Three rows; the first two are 20.0 and 5.0, which add up to the 25.00 estimate for the
        // chosen rule.
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = item(rows, 0);
        assertEquals(app().getString(R.string.settle_qb), ((TextView) first.findViewById(R.id.detail_type)).getText().toString());
        assertEquals("20.0", ((TextView) first.findViewById(R.id.detail_money)).getText().toString());
        assertEquals("5.0", ((TextView) item(rows, 1).findViewById(R.id.detail_money)).getText().toString());
    }

    @Test
    public void zhuancheMakeUpKeepsItsServiceTypeAndFlightNumber() throws Exception {
        OrderMakeUpActivity screen = makeUp(R.id.business_zhuanche);
        // Row 3 of the service types is the one sent as jieji, and choosing it reveals the flight
        // number field.
        item((RecyclerView) screen.findViewById(R.id.order_RecyclerView), 3).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.train_or_airplane).getVisibility());
        type(screen, R.id.train_or_airplane, "3U8633");
        pick(screen, R.id.order_location, "机场");
        pick(screen, R.id.end_location, "天府广场");
        // The returned text is not needed; the call only waits for the estimate before submitting.
        estimateShown(screen);
        customer(screen);
        JsonObject order = submit(screen, "zhuanche");
        assertEquals("jieji", order.get("serviceType").getAsString());
        assertEquals("3U8633", order.get("flightNo").getAsString());
        assertEquals(103, order.get("ruleId").getAsInt());
    }

    @Test
    public void errandMakeUpKeepsItsTypeAndContent() throws Exception {
        OrderMakeUpActivity screen = makeUp(R.id.business_paotui);
        // Row 1 of the errand types is the type asserted on the created order.
        item((RecyclerView) screen.findViewById(R.id.order_RecyclerView), 1).performClick();
        click(screen.findViewById(R.id.order_content));
        // The errand content is typed into a dialog that order_content opens, not into a field on
        // the screen.
        fillDialog("取一份文件送到软件园");
        pick(screen, R.id.order_location, "太古里");
        pick(screen, R.id.end_location, "软件园");
        customer(screen);
        JsonObject order = submit(screen, "errand");
        assertEquals("代送", order.get("errandType").getAsString());
        assertEquals("取一份文件送到软件园", order.get("content").getAsString());
        assertTrue(order.get("errandValuationMethod").getAsBoolean());
    }

    @Test
    public void freightMakeUpKeepsContactsWayPointAndOptions() throws Exception {
        OrderMakeUpActivity screen = makeUp(R.id.business_huoyun);
        // For freight, each picked place is followed by a contact dialog, filled as name and then
        // phone.
        pick(screen, R.id.b_start_container, "成都东站");
        fillDialog("孙先生", "13900000005");
        // add_jing inserts a way point between the start and the end.
        pick(screen, R.id.add_jing, "春熙");
        fillDialog("周先生", "13900000006");
        pick(screen, R.id.b_end_container, "武侯祠");
        fillDialog("吴女士", "13900000007");
        assertEquals("13900000005", text(screen, R.id.b_start_phone));
        click(screen.findViewById(R.id.need_move));
        click(screen.findViewById(R.id.need_receipt));
        click(screen.findViewById(R.id.need_return_money));
        // Asking for money to be collected opens an amount dialog; the 200 becomes payMount and
        // shows huikuan_jiao.
        fillDialog("200");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.huikuan_jiao).getVisibility());
        customer(screen);
        JsonObject order = submit(screen, "freight");
        JsonArray points = order.getAsJsonArray("wayPoints");
        // Start, the added stop and the end make three points, so index 1 is the added stop.
        assertEquals(3, points.size());
        assertEquals("春熙路", points.get(1).getAsJsonObject().get("address").getAsString());
        assertEquals("周先生", points.get(1).getAsJsonObject().get("contacts").getAsString());
        assertEquals("吴女士", points.get(2).getAsJsonObject().get("contacts").getAsString());
        assertEquals("武侯祠", order.get("toPlace").getAsString());
        assertTrue(order.get("flitting").getAsBoolean());
        assertTrue(order.get("receipt").getAsBoolean());
        assertTrue(order.get("receivedPay").getAsBoolean());
        assertEquals(200.0, order.get("payMount").getAsDouble(), 1e-9);
        List<WayPoint> stored = WayPoint.findByOrderId(order.get("id").getAsLong());
        assertEquals(3, stored.size());
        // Local way points keep the backend's ids and order, so the third one matches by id.
        assertEquals(points.get(2).getAsJsonObject().get("id").getAsLong(), stored.get(2).id);
    }

    @Test
    public void zhuanxianMakeUpKeepsItsLineDirectionAndPassengers() throws Exception {
        OrderMakeUpActivity screen = makeUp(R.id.business_zhuanxian);
        // The line's cities are preset when the business is chosen, before any place is picked.
        assertEquals("成都", text(screen, R.id.line_start_addr));
        assertEquals("乐山", text(screen, R.id.zhuanxian_end_city));
        pick(screen, R.id.zhuanxian_start_addr, "天府广场");
        pick(screen, R.id.zhuanxian_end_addr, "大佛");
        click(screen.findViewById(R.id.cus_no));
        // The third passenger count, 3, becomes peopleNumber.
        chooseInDialog(2);
        String three = estimateShown(screen);
        // change_se swaps direction, cities and picked addresses. The estimate stays equal, so
        // this line costs the same both ways.
        click(screen.findViewById(R.id.change_se));
        assertEquals("乐山", text(screen, R.id.line_start_addr));
        assertEquals("乐山大佛", text(screen, R.id.zhuanxian_start_addr));
        assertEquals(three, estimateShown(screen));
        customer(screen);
        JsonObject order = submit(screen, "zhuanxian");
        assertEquals("乐山大佛", order.get("fromPlace").getAsString());
        assertEquals("天府广场", order.get("toPlace").getAsString());
        assertEquals(3, order.get("peopleNumber").getAsInt());
        // budgetPay equals the shown estimate, parsed from its text.
        assertEquals(Double.parseDouble(three), order.get("budgetPay").getAsDouble(), 1e-9);
    }

    @Test
    public void onlyTheDriversTypesShowAndMissingTypePhoneOrPlaceShowsItsMessageAndCreatesNothing() throws Exception {
        int orders = backend.data().orders.size();
        DriverInfo info = DriverInfo.findByID(1);
        // Limiting the job types before the screen opens hides the zhuanche button and its spacer,
        // while paotui stays.
        info.driverJobType = "daijia,paotui";
        info.saveOrUpdate();
        click(work.findViewById(R.id.work_create));
        OrderMakeUpActivity screen = open(nextStarted());
        assertEquals(View.GONE, screen.findViewById(R.id.business_zhuanche).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.space_1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.business_paotui).getVisibility());
        // Validation runs in order: business, then phone, then start place, each stopping at its
        // own toast.
        click(screen.findViewById(R.id.order_create));
        assertEquals(app().getString(R.string.please_choose_business), toast());
        click(screen.findViewById(R.id.business_daijia));
        idleUntil(() -> !text(screen, R.id.rule_name).isEmpty());
        click(screen.findViewById(R.id.order_create));
        assertEquals(app().getString(R.string.please_input_phone), toast());
        customer(screen);
        click(screen.findViewById(R.id.order_create));
        assertEquals(app().getString(R.string.please_choice_start), toast());
        // No create request, no new order and no started activity prove that every failed check
        // stops before sending.
        assertFalse(backend.requests().stream().anyMatch(r -> r.contains("createOrder")));
        assertEquals(orders, backend.data().orders.size());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void widgetAndShortcutMakeUpOpenTheScreenAndFlagFourStaysOnTheWorkScreen() throws Exception {
        DriverInfo info = DriverInfo.findByID(1);
        info.status = 1;
        info.saveOrUpdate();
        // The flag extra routes MainActivity: both make-up flags start the make-up screen.
        launch(new Intent(app(), MainActivity.class).putExtra("flag", WidgetProvider.MAKE_UP_ORDER));
        assertEquals(OrderMakeUpActivity.class.getName(), nextStarted().getComponent().getClassName());
        launch(new Intent(app(), MainActivity.class).putExtra("flag", MainActivity.SHORT_CUT_MAKE_UP));
        assertEquals(OrderMakeUpActivity.class.getName(), nextStarted().getComponent().getClassName());
        launch(new Intent(app(), MainActivity.class).putExtra("flag", WidgetProvider.WORK_ACTIVITY));
        // Idling first means that a delayed start would already be queued, so the null proves
        // WORK_ACTIVITY starts nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
