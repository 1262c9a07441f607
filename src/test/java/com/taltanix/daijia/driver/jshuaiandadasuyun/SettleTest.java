/*
 * Takes a daijia order through driving to the settle screen, then checks what settlement uploads
 * and how each payment choice ends. settle(orderId) starts driving the order, feeds two location
 * fixes and presses go_settle. pay confirms the fees, waits for the button to turn into pay2,
 * presses it again and picks a choice from the action sheet by its visible text. Balance tests
 * rely on driver 10001 starting at 356.50, unless a test overwrites the backend's value before
 * settling.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.DJFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.PayCentreActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ActionSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Settling a driven daijia order. */
@RunWith(RobolectricTestRunner.class)
public class SettleTest extends DriverRun {

    private SettleActivity settle(long orderId) throws Exception {
        DJFlowActivity flow = driving(orderId);
        // The two fixes are 0.037° of latitude apart, about 4.1 km, which gives the upload at
        // least the two track points the first test asserts.
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        return settle(flow, R.id.go_settle);
    }

    /** Confirms the fees and answers the payment choice with the given title. */
    private static void pay(SettleActivity settle, int choice) throws Exception {
        click(settle.findViewById(R.id.btn_settle));
        // The first press uploads the settlement. Only once the button text reads pay2 does a
        // second press open the payment sheet.
        idleUntil(() -> text(settle, R.id.btn_settle).equals(settle.getString(R.string.pay2)));
        click(settle.findViewById(R.id.btn_settle));
        // The sheet is added by a fragment transaction, and running pending transactions lets
        // findFragmentByTag find it right away.
        settle.getSupportFragmentManager().executePendingTransactions();
        ActionSheet sheet = (ActionSheet) settle.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ViewGroup items = (ViewGroup) sheet.getView().findViewById(R.id.action_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Choices are matched by their string resource text. If none matches, the test fails
            // and names the missing choice.
            if (text(items.getChildAt(i)).equals(settle.getString(choice))) {
                click(items.getChildAt(i));
                return;
            }
        }
        fail("no payment choice " + settle.getString(choice));
    }

    private static String text(android.view.View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void feesAndTrackAreUploadedAndTheScreenWaitsForTheCustomersPayment() throws Exception {
        SettleActivity settle = settle(3001);
        double fare = dynamic(3001).shouldCash;
        // The fare is shown with one decimal, so a shouldCash of 38 appears as "38.0".
        assertEquals(String.format("%.1f", fare), text(settle, R.id.post_paid));
        // The assertions below expect two toll presses to give guoluMoney 2 and one other press to
        // give otherMoney 1. The yuanc press is not checked in the upload.
        click(settle.findViewById(R.id.guolu_add));
        click(settle.findViewById(R.id.guolu_add));
        click(settle.findViewById(R.id.yuanc_add));
        click(settle.findViewById(R.id.other_add));
        ((EditText) settle.findViewById(R.id.edit_remark)).setText("走了高速");
        click(settle.findViewById(R.id.btn_settle));
        idleUntil(() -> backend.order(3001).has("settle"));
        JsonObject uploaded = backend.order(3001).getAsJsonObject("settle");
        assertEquals(2, uploaded.get("guoluMoney").getAsDouble(), 1e-9);
        assertEquals(1, uploaded.get("otherMoney").getAsDouble(), 1e-9);
        assertEquals("走了高速", uploaded.get("memo").getAsString());
        assertTrue(uploaded.getAsJsonArray("track").size() >= 2);
        idleUntil(() -> text(settle, R.id.btn_settle).equals(settle.getString(R.string.pay2)));

        backend.customerPays(3001);
        // Advancing the main looper by 25 seconds lets the delayed work queued there run. After
        // that the screen sees the customer's payment, finishes and clears the order's dynamic
        // record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        idleUntil(settle::isFinishing);
        assertNull(dynamic(3001));
        returnTo(work);
        RecyclerView list = (RecyclerView) work.findViewById(R.id.work_order_recyclerView);
        // Back on the work screen, the order list is expected to reload to five entries.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void customerBalanceAndSignForPayments() throws Exception {
        SettleActivity byBalance = settle(3001);
        pay(byBalance, R.string.user_yu_e);
        idleUntil(byBalance::isFinishing);
        assertEquals("balance", backend.order(3001).get("payType").getAsString());

        SettleActivity signed = settle(3002);
        pay(signed, R.string.qiandan);
        idleUntil(signed::isFinishing);
        assertEquals("sign", backend.order(3002).get("payType").getAsString());
    }

    @Test
    public void driverPaysFromHisBalanceWhenAllowedAndCovered() throws Exception {
        SettleActivity settle = settle(3001);
        double due = dynamic(3001).shouldCash;
        pay(settle, R.string.driver_pay);
        idleUntil(settle::isFinishing);
        assertEquals("helppay", backend.order(3001).get("payType").getAsString());
        // The balance should drop by exactly the amount due from 356.50. The 0.005 tolerance
        // allows for the two-decimal string the backend stores.
        assertEquals(356.50 - due, Double.parseDouble(backend.driver("10001").virtual), 0.005);
    }

    @Test
    public void driverPaymentWithTooLowBalanceOpensRecharge() throws Exception {
        // A zero balance cannot cover the fare, so choosing driver_pay opens the recharge screen
        // and leaves the settle screen open.
        backend.driver("10001").virtual = "0.00";
        SettleActivity settle = settle(3001);
        pay(settle, R.string.driver_pay);
        assertEquals(PayCentreActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(settle.isFinishing());
    }
}
