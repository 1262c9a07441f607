/*
 * Opens the driver's statement screen from the work screen's income panel and checks its job-type
 * tabs, period popup, paging, pull-to-refresh and the reimbursement flow. Each test starts a fresh
 * backend with the guide marked as seen. today() then logs in driver 10001, opens the statement
 * and waits for the first load. settled() seeds extra finished orders whose numbers are "N" plus
 * the id, so they can be told apart from the backend's own DJ and ZC records. numbers() forces a
 * tall layout so every loaded row becomes a child view, which lets tests read and click rows by
 * number.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LiuShuiActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ReimbursedActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import backend.Backend;

/** The statement of settled orders, opened from the work screen's income panel. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {
    private Backend backend;
    private WorkActivity work;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The driver logs in, opens today's statement from the work screen and waits for its first page. */
    private LiuShuiActivity today() throws Exception {
        loggedIn(backend, "10001");
        work = launch();
        click(work.findViewById(R.id.today_con));
        LiuShuiActivity statement = open(nextStarted());
        // The first page has loaded once the refresh indicator stops.
        idleUntil(() -> !refresh(statement).isRefreshing());
        return statement;
    }

    private static SwipeRefreshLayout refresh(LiuShuiActivity statement) {
        return (SwipeRefreshLayout) statement.findViewById(R.id.liushui_refreshLayout);
    }

    private static RecyclerView list(LiuShuiActivity statement) {
        return (RecyclerView) statement.findViewById(R.id.liushui_recyclerView);
    }

    /** The order numbers the list shows, in order. */
    private static List<String> numbers(LiuShuiActivity statement) {
        RecyclerView list = list(statement);
        // A RecyclerView only creates child views after measure and layout. Forcing a 480×20000
        // size leaves room for every loaded row, so the child count covers the list rather than
        // just one screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.liushui_number)).getText().toString());
        }
        return numbers;
    }

    private static String title(LiuShuiActivity statement) {
        return ((TextView) statement.findViewById(R.id.title)).getText().toString();
    }

    /** A settled order of the driver's, finished at the given time. */
    private void settled(long id, String type, long finishTime) {
        // The backend takes a relaxed JSON string. Status 5 with paid true marks a settled order
        // of employee 1, and the order number becomes "N" plus the id, so 5910 shows as N5910.
        backend.addOrder("{id:" + id + ",orderType:'" + type + "',status:5,employId:1,orderNumber:'N" + id + "',fromPlace:'A',toPlace:'B',"
                + "finishTime:" + finishTime + ",settle:{realCash:10.0,due:10.0},paid:true}");
    }

    /** A finger swiping the list up to its end. */
    private static void swipeUp(RecyclerView list) {
        // A drag starts two pixels above the list's bottom and moves up one list height per step
        // over 20 steps. The events are one second apart and end with an up event, so the gesture
        // travels well past the end. Idling the main looper afterwards runs whatever load the
        // scroll triggered.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 2, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, list.getHeight() - 2 - i * list.getHeight(), 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 21000, MotionEvent.ACTION_UP, x, list.getHeight() - 2 - 20 * list.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneTabPerJobTypeOfTheDriverWithTheEmptyState() throws Exception {
        // Job types "zhuanche,paotui" should leave only those two tabs visible, with the first of
        // them checked.
        backend.driver("10001").driverJobType = "zhuanche,paotui";
        LiuShuiActivity statement = today();
        assertEquals(View.GONE, statement.findViewById(R.id.business_daijia).getVisibility());
        assertEquals(View.GONE, statement.findViewById(R.id.business_huoyun).getVisibility());
        assertEquals(View.GONE, statement.findViewById(R.id.business_zhuanxian).getVisibility());
        assertEquals(View.VISIBLE, statement.findViewById(R.id.business_paotui).getVisibility());
        assertTrue(((RadioButton) statement.findViewById(R.id.business_zhuanche)).isChecked());
        assertEquals(Collections.singletonList("ZC5902"), numbers(statement));
        assertEquals(View.GONE, statement.findViewById(R.id.empty_con).getVisibility());

        click(statement.findViewById(R.id.business_paotui));
        idleUntil(() -> statement.findViewById(R.id.empty_con).getVisibility() == View.VISIBLE);
        // The paotui tab is expected to query the backend with orderType=errand and show the empty
        // state.
        assertTrue(backend.requests().get(backend.requests().size() - 1).contains("orderType=errand"));
        assertEquals(0, list(statement).getAdapter().getItemCount());

        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        // With an empty job type, the screen toasts no_job_type and finishes instead of showing
        // any tab.
        info.driverJobType = "";
        info.saveOrUpdate();
        click(work.findViewById(R.id.today_con));
        LiuShuiActivity none = open(nextStarted());
        assertEquals(none.getString(R.string.no_job_type), toast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void thePopupChangesThePeriod() throws Exception {
        // This is midnight on the first day of last month in the local zone; if today is in March,
        // that is 1 February at 00:00. One hour later puts the seeded order inside last month
        // only.
        long lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        settled(5910, "daijia", lastMonth + 3600_000L);
        LiuShuiActivity statement = today();
        assertEquals("流水(今日)", title(statement));
        assertEquals(Collections.singletonList("DJ5901"), numbers(statement));

        // Each pair holds a radio button's id name, resolved at run time through getIdentifier,
        // and the title expected after picking it.
        String[][] periods = {{"radio_yesterday", "流水(昨日)"}, {"radio_last_month", "流水(上月)"}, {"radio_this_month", "流水(本月)"}};
        for (String[] period : periods) {
            click(statement.findViewById(R.id.liushui_window));
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            click(popup.getContentView().findViewById(statement.getResources().getIdentifier(period[0], "id", statement.getPackageName())));
            assertFalse(popup.isShowing());
            assertEquals(period[1], title(statement));
            idleUntil(() -> !refresh(statement).isRefreshing());
            switch (period[0]) {
                case "radio_yesterday":
                    assertEquals(Collections.singletonList("DJ5903"), numbers(statement));
                    break;
                case "radio_last_month":
                    assertEquals(Collections.singletonList("N5910"), numbers(statement));
                    break;
                default:
                    // This month includes today's DJ5901 but not N5910, which finished in the
                    // previous month.
                    assertTrue(numbers(statement).contains("DJ5901"));
                    assertFalse(numbers(statement).contains("N5910"));
            }
        }
    }

    @Test
    public void pagesAtTheBottomAndRefreshesFromTheFirstPage() throws Exception {
        // Twelve records today, one minute apart, plus the backend's DJ5901 make 13. The first
        // page holds 10, and the swipe loads the remaining 3.
        for (int i = 1; i <= 12; i++) {
            settled(5910 + i, "daijia", Backend.dayStart(0) + i * 60_000L);
        }
        LiuShuiActivity statement = today();
        RecyclerView list = list(statement);
        assertEquals(10, list.getAdapter().getItemCount());
        swipeUp(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);

        // N5930 finishes at minute 30, later than every other record seeded today. After a pull
        // the list is back to a 10-item first page, and the test expects N5930 to be on it.
        settled(5930, "daijia", Backend.dayStart(0) + 30 * 60_000L);
        pull(refresh(statement));
        idleUntil(() -> !refresh(statement).isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(numbers(statement).contains("N5930"));
    }

    @Test
    public void aRecordNotYetReimbursedOpensTheReimbursementAndAReimbursedOneSaysSo() throws Exception {
        for (int i = 1; i <= 12; i++) {
            settled(5910 + i, "daijia", Backend.dayStart(0) + i * 60_000L);
        }
        LiuShuiActivity statement = today();
        RecyclerView list = list(statement);
        swipeUp(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);

        // The row is found by its number wherever it is laid out, since numbers() lists children
        // in display order.
        int row = numbers(statement).indexOf("DJ5901");
        click(list.getChildAt(row));
        Intent intent = nextStarted();
        assertEquals(ReimbursedActivity.class.getName(), intent.getComponent().getClassName());
        // The reimbursement screen receives the order id, its type and the driver's employToken as
        // extras.
        assertEquals(5901, intent.getLongExtra("orderId", 0));
        assertEquals("daijia", intent.getStringExtra("orderType"));
        assertEquals(DriverApp.getInstance().getDriverInfo().employToken, intent.getStringExtra("employToken"));
        ReimbursedActivity reimburse = open(intent);
        click(reimburse.findViewById(R.id.action_button));
        idleUntil(reimburse::isFinishing);
        assertEquals(reimburse.getString(R.string.reimburse_success), toast());
        assertTrue(backend.order(5901).get("baoxiao").getAsBoolean());

        returnTo(statement);
        idleUntil(() -> !refresh(statement).isRefreshing());
        List<String> numbers = numbers(statement);
        // After returning, the list reloads. Comparing against a set proves no row was appended
        // twice.
        assertEquals(numbers.size(), new HashSet<>(numbers).size());
        row = numbers.indexOf("DJ5901");
        // The reimbursed row now shows its reimbursed state. Clicking it only toasts baoxiaoguo
        // and starts no activity.
        assertEquals("已报销", ((TextView) list.getChildAt(row).findViewById(R.id.liushui_state)).getText().toString());
        click(list.getChildAt(row));
        assertEquals(statement.getString(R.string.baoxiaoguo), toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
