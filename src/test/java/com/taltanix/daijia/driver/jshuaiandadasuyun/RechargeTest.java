/*
 * Drives the recharge screen opened from the work screen's drawer against a local backend,
 * checking amount validation and each payment channel: Alipay, UnionPay and WeChat. start logs
 * driver 10001 in, skips the first-run guide, opens the work screen and then the recharge screen.
 * It then waits until the backend's latest request is the getEmploy call, so every test begins
 * with the driver's data loaded; stop shuts the backend down afterwards. The payment SDK classes
 * expose what they were handed through static accessors, which the tests read after each
 * confirmation.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.PayCentreActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Recharging the driver's balance from the work screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private Backend backend;
    private PayCentreActivity pay;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        loggedIn(backend, "10001");
        // Clearing isFirstIn skips the first-run path, so launch yields the work screen whose
        // drawer holds the recharge button.
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        WorkActivity work = launch();
        click(work.findViewById(R.id.recharge));
        pay = open(nextStarted());
        // Only the most recent request is tested, so the wait ends once the recharge screen's own
        // getEmploy call has gone out, not on any earlier request.
        idleUntil(() -> !backend.requests().isEmpty() && backend.requests().get(backend.requests().size() - 1).contains("getEmploy"));
    }

    @After
    public void stop() {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /** Picks a channel and confirms the amount. */
    private void payWith(int channel) {
        click(pay.findViewById(channel));
        // Picking a channel only shows a confirmation dialog. Its positive button is what starts
        // the payment, so tests go through payWith rather than clicking the channel alone.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void amountsKeepTheMinimumAndAskForAnAmount() throws Exception {
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_100yuan)).isChecked());
        assertEquals("100.0", text(R.id.pay_100yuan));
        click(pay.findViewById(R.id.pay_300yuan));
        assertFalse(((CheckBox) pay.findViewById(R.id.pay_100yuan)).isChecked());
        EditText custom = (EditText) pay.findViewById(R.id.pay_custom);
        custom.requestFocus();
        // A lone "." in the focused custom field is no usable amount and yields the recharge_sum
        // toast. Then "50" falls below the preselected 100.0 minimum, so the toast joins
        // zhishaochong, "100.0" and yuan.
        custom.setText(".");
        click(pay.findViewById(R.id.pay_zhiFuBao));
        assertEquals(pay.getString(R.string.recharge_sum), toast());
        custom.setText("50");
        click(pay.findViewById(R.id.pay_zhiFuBao));
        assertEquals(pay.getString(R.string.zhishaochong) + "100.0" + pay.getString(R.string.yuan), toast());
    }

    @Test
    public void alipayUnpaidThenPaidRefreshesTheBalance() throws Exception {
        payWith(R.id.pay_zhiFuBao);
        idleUntil(() -> pay.getString(R.string.cancel_pay).equals(toast()));
        // With no preset result, the Alipay task reports unpaid. The recharge stays pending, and
        // the order info carries total_amount=100 from the default checkbox.
        assertEquals("pending", backend.lastRecharge().status);
        assertTrue(PayTask.lastOrderInfo().contains("total_amount=100"));

        // This result string is handed to the next PayTask call, which the screen treats as paid:
        // it finishes and shows pay_succeed.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(R.id.pay_zhiFuBao);
        idleUntil(pay::isFinishing);
        assertEquals(pay.getString(R.string.pay_succeed), toast());
        // The balance changes only once the backend marks the recharge paid, so a fresh screen is
        // opened to fetch it. 456.50 is the 356.50 that the settle tests take as driver 10001's
        // balance, plus this 100.
        backend.rechargePaid(backend.lastRecharge().id);
        PayCentreActivity again = open(new android.content.Intent(app(), PayCentreActivity.class));
        idleUntil(() -> "456.50".equals(((TextView) again.findViewById(R.id.pay_balance)).getText().toString()));
        assertEquals("456.50", DriverApp.getInstance().getDriverInfo().virtual);
    }

    @Test
    public void unionPayAnswersThroughTheScreensResult() throws Exception {
        payWith(R.id.pay_union);
        idleUntil(() -> UPPayAssistEx.pendingTn() != null);
        assertEquals("unionpay", backend.lastRecharge().channel);
        // Request code 10 returns the UnionPay result data to the screen. With no preset result it
        // shows the cancel toast, and after setNextResult("success") the same path shows the
        // success toast.
        shadowOf(pay).callOnActivityResult(10, Activity.RESULT_OK, UPPayAssistEx.resultData());
        assertEquals("你已取消了本次订单的支付！", toast());
        UPPayAssistEx.setNextResult("success");
        payWith(R.id.pay_union);
        idleUntil(() -> UPPayAssistEx.pendingTn() != null);
        shadowOf(pay).callOnActivityResult(10, Activity.RESULT_OK, UPPayAssistEx.resultData());
        assertEquals("支付成功", toast());
    }

    @Test
    public void weixinNeedsTheAppThenGetsThePaymentOrder() throws Exception {
        payWith(R.id.pay_wenXin);
        // Without a package named com.tencent.mm the screen refuses with no_wx. Installing a bare
        // PackageInfo under that name is enough for the second attempt to go ahead.
        assertEquals(pay.getString(R.string.no_wx), toast());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weixin);
        payWith(R.id.pay_wenXin);
        idleUntil(() -> WXAPIFactory.lastRequest() instanceof PayReq);
        // The prepayId is expected to be "R" followed by the recharge id; for recharge 7 that is
        // "R7".
        assertEquals("R" + backend.lastRecharge().id, ((PayReq) WXAPIFactory.lastRequest()).prepayId);
    }
}
