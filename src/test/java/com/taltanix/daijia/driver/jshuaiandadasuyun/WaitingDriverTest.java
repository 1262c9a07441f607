/*
 * Checks the list of waiting drivers against the test backend and the three ways it refreshes: the
 * timed tick, a server push and the refresh button or pull-down. It also checks the hand-off to
 * navigation, closing on a lost work car, and a failed refresh. Each test first calls openList,
 * which stores the screen in waiting so that closeList can finish it afterwards. names lays the
 * list out and reads it back. soon bounds a wait tightly enough to tell a triggered refresh apart
 * from the timed one.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WaitingDriverActivity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The waiting list: the company's drivers on duty with a work car and no order in hand, reached from the work screen. */
public class WaitingDriverTest extends DriverRun {
    /**
     * Set only by openList. A null value means the test never opened the screen, so closeList has
     * nothing to finish.
     */
    private WaitingDriverActivity waiting;

    @After
    public void closeList() throws Exception {
        // Finishing and waiting for destruction keeps the screen's timed refresh from running on
        // into the next test.
        if (waiting != null) {
            waiting.finish();
            idleUntil(waiting::isDestroyed);
        }
    }

    private WaitingDriverActivity openList() throws Exception {
        click(work.findViewById(R.id.toCity));
        waiting = open(nextStarted());
        return waiting;
    }

    /**
     * A RecyclerView creates no children until it is measured and laid out, so without these two
     * calls getChildCount would be 0. The names come back in the order they are shown.
     */
    private List<String> names() {
        RecyclerView list = (RecyclerView) waiting.findViewById(R.id.picker_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.waiting_name)).getText().toString());
        }
        return names;
    }

    /** Well before the next 10 s tick, so that only the trigger can have refreshed the list. */
    private static void soon(Callable<Boolean> done) throws Exception {
        // The loop sleeps 10 ms and then drains the main looper on each pass. The assertion fails
        // with "no refresh" once 3000 ms have passed without the condition holding.
        long deadline = System.currentTimeMillis() + 3000;
        while (!done.call()) {
            assertTrue("no refresh", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listFollowsTheDriversEveryTenSecondsOnThePushOnTheButtonAndOnPullDown() throws Exception {
        openList();
        idleUntil(() -> names().equals(Arrays.asList("王强")));
        assertEquals(View.GONE, waiting.findViewById(R.id.empty_con).getVisibility());

        // The backend is changed with no push and no tap, so only the timed refresh can pick the
        // change up. Requiring more than 8000 ms proves the list did not refresh sooner.
        Backend.Driver lina = backend.driver("10002");
        lina.status = 1;
        lina.workCar = true;
        long changed = System.currentTimeMillis();
        idleUntil(() -> names().equals(Arrays.asList("李娜", "王强")));
        assertTrue(System.currentTimeMillis() - changed > 8000);

        // Giving order 3001 status 1 and employId 3 puts an order in one driver's hands. The push
        // then drops that driver, and soon proves the push itself caused the refresh.
        backend.order(3001).addProperty("status", 1);
        backend.order(3001).addProperty("employId", 3);
        push(backend.message("workcar_new"));
        soon(() -> names().equals(Arrays.asList("李娜")));

        // With the remaining driver off duty, the button refresh empties the list, and empty_con
        // must show in its place.
        lina.status = 0;
        waiting.findViewById(R.id.waiting_driver_refresh).performClick();
        soon(() -> names().isEmpty() && waiting.findViewById(R.id.empty_con).getVisibility() == View.VISIBLE);

        // Calling the listener read from mListener imitates a pull-down, because setRefreshing
        // does not call the listener. The spinner must also end.
        backend.order(3001).addProperty("status", 5);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) waiting.findViewById(R.id.wait_pick_swipe);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        soon(() -> names().equals(Arrays.asList("王强")) && !pull.isRefreshing());
        assertEquals(View.GONE, waiting.findViewById(R.id.empty_con).getVisibility());
    }

    @Test
    public void navigatesToADriverFromTheFixAndClosesWhenTheWorkCarIsLost() throws Exception {
        openList();
        idleUntil(() -> names().size() == 1);
        // The route goes from the driver's own fix to the listed driver's backend position.
        click(((RecyclerView) waiting.findViewById(R.id.picker_recyclerView)).getChildAt(0).findViewById(R.id.waiting_nav));
        waiting.getFragmentManager().executePendingTransactions();
        android.os.Bundle route = waiting.getFragmentManager().findFragmentByTag("snai").getArguments();
        assertEquals(30.6570, route.getDouble("myLat"), 1e-9);
        assertEquals(backend.driver("10003").lat, route.getDouble("endLat"), 1e-9);
        assertEquals(backend.driver("10003").lng, route.getDouble("endLng"), 1e-9);

        // A lose_workcar push finishes only the list, and the work screen below it stays open.
        push(backend.message("lose_workcar"));
        idleUntil(waiting::isFinishing);
        assertFalse(work.isFinishing());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndTellsTheDriver() throws Exception {
        openList();
        idleUntil(() -> names().size() == 1);
        // A failed refresh shows code_net_failed, stops the spinner and keeps the list from
        // before.
        backend.setDown(true);
        waiting.findViewById(R.id.waiting_driver_refresh).performClick();
        idleUntil(() -> app().getString(R.string.code_net_failed).equals(toast()));
        assertFalse(((SwipeRefreshLayout) waiting.findViewById(R.id.wait_pick_swipe)).isRefreshing());
        assertEquals(Arrays.asList("王强"), names());
    }
}
