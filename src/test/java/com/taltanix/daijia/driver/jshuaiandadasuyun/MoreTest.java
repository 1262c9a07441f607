/*
 * Checks the More grid, the drawer's entries and the weather screen. labels reads the grid's items
 * as label strings, and entries are reached by label through tap. Web entries must start
 * WebBrowserActivity with their label as the title and a URL built by pageUrl from the page name
 * and the current driver's token; fetch then loads that page from the backend to confirm it
 * exists. The weather tests reach WeatherActivity through More and wait until its city is filled.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.view.AboutUsActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.FeeSetActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.MessageActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.MoreActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WCActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WaitingDriverActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WeatherActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WebBrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The More menu and the drawer's pages; about; the weather. */
public class MoreTest extends DriverRun {

    private static List<String> labels(MoreActivity more) {
        GridView grid = (GridView) more.findViewById(R.id.grid_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid items are the label strings themselves; a non-String item would make this cast
            // throw.
            labels.add((String) grid.getAdapter().getItem(i));
        }
        return labels;
    }

    private String pageUrl(String page) {
        // The token is read at call time from the current driver info, so the URL always matches
        // the logged-in driver.
        return "http://web.example/driver/page/" + page + "?employToken=" + DriverApp.getInstance().getDriverInfo().employToken;
    }

    @Test
    public void everyEntryOpensItsScreenOrItsPageOnTheBackend() throws Exception {
        MoreActivity more = openMore(work);
        // With the default company settings, all 13 entries show in this order.
        assertEquals(Arrays.asList("消息中心", "操作指南", "收费标准", "帮助中心", "保险流程", "联系我们", "天气", "附近厕所", "附近司机",
                "公告", "设置", "商城", "自定义收费"), labels(more));
        int[] screens = {R.string.more_message, R.string.notice_title, R.string.more_weather, R.string.more_toilet,
                R.string.near_driver, R.string.cus_calc};
        // Parallel to screens: the entry at index i must start the activity at index i.
        Class<?>[] targets = {MessageActivity.class, MessageActivity.class, WeatherActivity.class, WCActivity.class,
                WaitingDriverActivity.class, FeeSetActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(targets[i].getName(), tap(more, screens[i]).getComponent().getClassName());
        }
        int[] entries = {R.string.more_operation, R.string.more_fees, R.string.more_help, R.string.more_flow,
                R.string.more_contact2, R.string.more_setting, R.string.more_mall};
        // Parallel to entries: each web entry maps to the page name at the same index.
        String[] pages = {"operation", "fees", "help", "flow", "contact", "setting", "mall"};
        for (int i = 0; i < entries.length; i++) {
            Intent web = tap(more, entries[i]);
            assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(more.getString(entries[i]), web.getStringExtra("title"));
            assertEquals(pageUrl(pages[i]), web.getStringExtra("url"));
            // The fetched page's h1 must equal the entry's label, which ties the page served to
            // the entry tapped.
            assertTrue(fetch(web.getStringExtra("url")).contains("<h1>" + more.getString(entries[i]) + "</h1>"));
        }
    }

    @Test
    public void insuranceAndFareRuleEntriesNeedTheirSettings() throws Exception {
        backend.data().company.insurancesShow = false;
        backend.data().company.allowPayRule = false;
        // The work screen is relaunched so that the changed company settings are loaded before
        // More is built.
        work = launch();
        List<String> labels = labels(openMore(work));
        assertFalse(labels.contains("保险流程"));
        assertFalse(labels.contains("自定义收费"));
        // Both flags off remove exactly their two entries: 13 - 2 = 11.
        assertEquals(11, labels.size());
    }

    @Test
    public void drawerEntriesOpenTheDriversPagesAndAboutShowsTheVersion() throws Exception {
        int[] entries = {R.id.drawer_account, R.id.drawer_referrer, R.id.drawer_rebate, R.id.drawer_password};
        String[] pages = {"account", "referrer", "rebate", "password"};
        String[] titles = {"我的账户", "我的推荐", "我的返利", "修改密码"};
        for (int i = 0; i < entries.length; i++) {
            click(work.findViewById(entries[i]));
            Intent web = nextStarted();
            assertEquals(titles[i], web.getStringExtra("title"));
            assertEquals(pageUrl(pages[i]), web.getStringExtra("url"));
        }
        // The pages are fetched with the same URLs the drawer produced, so their content belongs
        // to this driver.
        assertTrue(fetch(pageUrl("account")).contains("余额：356.50 元"));
        assertTrue(fetch(pageUrl("referrer")).contains("http://web.example/share?employCode=10001"));

        click(work.findViewById(R.id.drawer_us));
        AboutUsActivity about = open(nextStarted());
        assertEquals("1.0", text(about, R.id.about_version));
    }

    private WeatherActivity weather() throws Exception {
        WeatherActivity weather = open(tap(openMore(work), R.string.more_weather));
        // Weather loads asynchronously, and the city is the last thing checked as a sign that it
        // has arrived.
        idleUntil(() -> !text(weather, R.id.weather_city).isEmpty());
        return weather;
    }

    private static int icon(WeatherActivity weather, int id) {
        // Compares the resource the drawable was made from, so the test checks which mipmap was
        // set, not its pixels.
        return shadowOf(((ImageView) weather.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weatherShowsTodayAndTomorrowWithTheirIcons() throws Exception {
        WeatherActivity weather = weather();
        assertEquals("成都", text(weather, R.id.weather_city));
        assertEquals("18°", text(weather, R.id.today_temperature));
        assertEquals("小雨", text(weather, R.id.today_type));
        assertEquals("11°/21°", text(weather, R.id.tomorrow_temperature));
        assertEquals("晴", text(weather, R.id.tomorrow_type));
        assertEquals(R.mipmap.icon_rainy, icon(weather, R.id.today_pic));
        assertEquals(R.mipmap.icon_sunshine2, icon(weather, R.id.tomorrow_pic));
        click(weather.findViewById(R.id.weather_back));
        assertTrue(weather.isFinishing());
    }

    @Test
    public void weatherOfTheSavedCityShowsFrostAsItIs() throws Exception {
        // A city saved in preferences replaces the default city, and negative temperatures keep
        // their sign in the text.
        App.me().getSharedPreferences().edit().putString("city", "哈尔滨").apply();
        WeatherActivity weather = weather();
        assertEquals("哈尔滨", text(weather, R.id.weather_city));
        assertEquals("-5°", text(weather, R.id.today_temperature));
        assertEquals("-16°/-3°", text(weather, R.id.tomorrow_temperature));
        assertEquals(R.mipmap.icon_cloudy, icon(weather, R.id.today_pic));
        assertEquals(R.mipmap.icon_cloudy2, icon(weather, R.id.tomorrow_pic));
    }

    @Test
    public void weatherServerFailingEndsTheLoading() throws Exception {
        MoreActivity more = openMore(work);
        // The backend goes down after More is open, so only the weather request fails; the loading
        // dialog must still close.
        backend.setDown(true);
        open(tap(more, R.string.more_weather));
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
