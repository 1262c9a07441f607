/*
 * Covers the work screen's notice banner and MessageActivity. openNotices clicks a work-screen
 * view and opens the MessageActivity it started; list and unread lay the RecyclerView out through
 * laidOut so that rows exist. backend.hasRead(driver, id) checks the read state kept on the
 * server, and returning to the work screen refreshes the banner's count.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltanix.daijia.driver.jshuaiandadasuyun.view.MessageActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WebBrowserActivity;

import org.junit.Test;

/** The notices: the work screen's banner, the list with its pages, reading one and reading all. */
public class NoticeTest extends DriverRun {

    private MessageActivity openNotices(int viewId) throws Exception {
        click(work.findViewById(viewId));
        Intent intent = nextStarted();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static RecyclerView list(MessageActivity notices) {
        return laidOut((RecyclerView) notices.findViewById(R.id.message_recyclerView));
    }

    private static boolean unread(RecyclerView list, int position) {
        // getChildAt takes a laid-out child index, which equals the adapter position only while
        // the list is scrolled to the top.
        return laidOut(list).getChildAt(position).findViewById(R.id.message_unread).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bannerCountsUnreadAndReadingOneMarksItReadAndOpensItsLink() throws Exception {
        // Two notices start unread, and the banner shows the newest one's title.
        idleUntil(() -> text(work, R.id.work_msg_number).equals("2"));
        assertEquals("系统升级通知", text(work, R.id.work_msg_text));
        MessageActivity notices = openNotices(R.id.work_msg_text);
        RecyclerView list = list(notices);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(unread(list, 0));
        laidOut(list).getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("通知", web.getStringExtra("title"));
        assertTrue(fetch(web.getStringExtra("url")).contains("<h1>系统升级通知</h1>"));
        idleUntil(() -> !unread(list, 0));
        // The first row is notice 2, so the list is newest first, and reading it leaves notice 1
        // unread.
        assertTrue(backend.hasRead(1, 2));
        assertFalse(backend.hasRead(1, 1));

        notices.finish();
        returnTo(work);
        // Back on the work screen the count falls from 2 to 1, and the drawer banner shows the
        // remaining notice.
        idleUntil(() -> text(work, R.id.work_msg_number).equals("1"));
        assertEquals("春节安全行车提醒", text(work, R.id.drawer_msg_text));
        click(work.findViewById(R.id.drawer_msg_close));
        assertEquals(View.GONE, work.findViewById(R.id.drawer_msg_layout).getVisibility());
    }

    @Test
    public void listPagesAndReadAllMarksEveryNoticeRead() throws Exception {
        // Two seeded notices plus 12 make 14. The first page holds 10, and scrolling to the end
        // loads the other 4.
        for (int i = 0; i < 12; i++) {
            backend.addNotice("路况提醒" + i, "绕行施工路段");
        }
        MessageActivity notices = openNotices(R.id.drawer_msg_text);
        RecyclerView list = list(notices);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        scrolledToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 14);

        click(notices.findViewById(R.id.read_all_menu));
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.read_all).performClick();
        // Read-all reloads the list to its first page of 10, with the top row no longer unread.
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && !unread(list, 0));
        for (long id = 1; id <= 14; id++) {
            assertTrue(backend.hasRead(1, id));
        }
        notices.finish();
        returnTo(work);
        // With nothing unread left, the work screen hides its banner.
        idleUntil(() -> work.findViewById(R.id.work_msg_layout).getVisibility() == View.GONE);
    }

    @Test
    public void readAllFailingIsShown() throws Exception {
        MessageActivity notices = openNotices(R.id.work_msg_text);
        idleUntil(() -> list(notices).getAdapter().getItemCount() == 2);
        // The backend goes down only after the list has loaded, so the read-all call alone fails
        // and shows code_net_failed.
        backend.setDown(true);
        click(notices.findViewById(R.id.read_all_menu));
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.read_all).performClick();
        idleUntil(() -> app().getString(R.string.code_net_failed).equals(toast()));
    }
}
