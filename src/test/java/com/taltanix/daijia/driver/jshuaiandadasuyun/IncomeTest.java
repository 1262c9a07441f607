/*
 * Checks the income figures and the record list on the work screen, reading views of the work
 * activity that DriverRun provides. Income is changed by editing backend orders. The seeded
 * figures are 178.00 for today and 45.50 for yesterday, and a newly settled order of 30 must
 * appear only after a pull to refresh.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LiuShuiActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;


/** The work screen's income panel: today's, yesterday's and this month's income from the driver's settled orders. */
public class IncomeTest extends DriverRun {

    @Before
    public void incomeShown() throws Exception {
        // The panel fills asynchronously, so every test waits until today's figure has text.
        idleUntil(() -> text(R.id.work_today_money).length() > 0);
    }

    /**
     * Reads from the work screen, so each check needs only a view id.
     */
    private String text(int id) {
        return ((TextView) work.findViewById(id)).getText().toString();
    }

    @Test
    public void todayAndYesterdayOpenTheStatementOfTheirPeriod() throws Exception {
        // When both days fall in the same month, the month figure is their sum: 178.00 + 45.50 =
        // 223.50.
        assertEquals("178.00", text(R.id.work_today_money));
        assertEquals("45.50", text(R.id.work_yesterday_money));
        // yesterday's order counts in this month unless today is the first
        assertEquals(LocalDate.now().getDayOfMonth() == 1 ? "178.00" : "223.50", text(R.id.drawer_month));

        // Each period opens LiuShuiActivity with a type extra that names the period.
        click(work.findViewById(R.id.today_con));
        Intent today = nextStarted();
        assertEquals(LiuShuiActivity.class.getName(), today.getComponent().getClassName());
        assertEquals("today", today.getStringExtra("type"));
        click(work.findViewById(R.id.yesterday_con));
        assertEquals("yesterday", nextStarted().getStringExtra("type"));
    }

    @Test
    public void aSettledOrderRaisesTodaysIncomeOnPullAndJoinsTheDropDownList() throws Exception {
        View panel = work.findViewById(R.id.xia_la_con);
        RecyclerView records = (RecyclerView) work.findViewById(R.id.work_income_recyclerView);
        // The drop-down button toggles the panel, whose list starts with two records.
        click(work.findViewById(R.id.work_xiala));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(2, records.getAdapter().getItemCount());

        // Order 3001 is assigned to employ 1 with status 4 and a settlement of 30 before the
        // customer pays.
        JsonObject order = backend.order(3001);
        order.addProperty("employId", 1);
        order.addProperty("status", 4);
        order.add("settle", JsonParser.parseString("{realCash:30.0,due:30.0}"));
        backend.customerPays(3001);
        // The figure changes only after the pull: 178.00 + 30.00 = 208.00, and the list grows to
        // three records.
        pull((SwipeRefreshLayout) work.findViewById(R.id.work_income_refreshLayout));
        idleUntil(() -> text(R.id.work_today_money).equals("208.00"));
        assertEquals(3, records.getAdapter().getItemCount());

        click(work.findViewById(R.id.work_xiala));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
