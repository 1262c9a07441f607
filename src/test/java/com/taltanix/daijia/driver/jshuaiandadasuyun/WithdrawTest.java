/*
 * Checks the withdrawal screen opened from the work screen's drawer against the test backend. It
 * covers the saved bank details, the amount rules, the confirmation for a low remaining balance,
 * editing bank details and the request that gets recorded. The @Before opens the screen and waits
 * for the rule hint, which every test needs loaded before it enters an amount. text, amount and
 * illegal read and set the screen's fields, so each test can enter an amount and then check the
 * illegal hint or submit.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ApplyTixian;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;

/** Withdrawing from the balance, from the work screen's drawer. */
public class WithdrawTest extends DriverRun {
    private ApplyTixian tixian;

    @Before
    public void openWithdrawal() throws Exception {
        click(work.findViewById(R.id.tixian));
        tixian = open(nextStarted());
        // The hint is empty until the limits arrive, so waiting for it keeps the amount checks
        // from running before the rules exist.
        idleUntil(() -> text(R.id.tixian_hint).length() > 0);
    }

    private String text(int id) {
        return ((TextView) tixian.findViewById(id)).getText().toString();
    }

    private void amount(String money) {
        ((EditText) tixian.findViewById(R.id.edit_money)).setText(money);
    }

    private boolean illegal() {
        return tixian.findViewById(R.id.illegal_hint).getVisibility() == View.VISIBLE;
    }

    @Test
    public void keptBankDetailsTheAmountRulesAndTheRequestRecordedWithTheBalanceRefreshed() throws Exception {
        // Saved details show read-only: txt_con is shown and edit_con is hidden.
        assertEquals(View.VISIBLE, tixian.findViewById(R.id.txt_con).getVisibility());
        assertEquals(View.GONE, tixian.findViewById(R.id.edit_con).getVisibility());
        assertEquals("中国工商银行", text(R.id.bank_txt));
        assertEquals("6222 0212 3456 7890", text(R.id.card_no_txt));
        assertEquals("张伟", text(R.id.cus_name));
        assertEquals("356.50", text(R.id.pay_balance));
        assertEquals("每次可提现100.00至5000.00元，须为100.00元的整数倍", text(R.id.tixian_hint));

        // The rule is 100 to 5000, in whole hundreds. 50 is below the lowest allowed amount and
        // 250 is not a whole hundred, so both are illegal.
        amount("50");
        assertTrue(illegal());
        amount("250");
        assertTrue(illegal());
        click(tixian.findViewById(R.id.btn_tixian));
        // 500 is more than the 356.50 balance, so the field is rewritten to "356.5", which is
        // still not a whole hundred. 200 passes, but nothing is recorded until the button is
        // tapped.
        amount("500");
        assertEquals("356.5", text(R.id.edit_money));
        assertTrue(illegal());
        amount("200");
        assertFalse(illegal());
        assertTrue(backend.withdrawals().isEmpty());

        // Submitting 200 records it with the saved bank details. 356.50 − 200 = 156.50 becomes the
        // backend balance, and the app's stored driver info catches up to that figure.
        click(tixian.findViewById(R.id.btn_tixian));
        idleUntil(tixian::isFinishing);
        assertEquals(tixian.getString(R.string.apply_success), toast());
        Backend.Withdrawal w = backend.withdrawals().get(0);
        assertEquals(200, w.money, 1e-9);
        assertEquals("中国工商银行", w.bankName);
        assertEquals("6222 0212 3456 7890", w.cardNo);
        assertEquals("156.50", backend.driver("10001").virtual);
        idleUntil(() -> "156.50".equals(DriverApp.getInstance().getDriverInfo().virtual));

        returnTo(work);
        click(work.findViewById(R.id.work_user_center));
        assertEquals("156.50", ((TextView) work.findViewById(R.id.drawer_balance)).getText().toString());
        click(work.findViewById(R.id.my_balance));
        Intent page = nextStarted();
        assertEquals(work.getString(R.string.my_balance), page.getStringExtra("title"));
        // Opens the balance page's URL and reads the whole page, since the \A delimiter makes
        // next() return the entire stream. The page must show the new balance and the pending
        // −200.00 withdrawal.
        try (InputStream in = new URL(page.getStringExtra("url")).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("余额 156.50 元"));
            assertTrue(html.contains("提现（审核中）</td><td>-200.00"));
        }
    }

    @Test
    public void aBalanceLeftBelowTheLowestAsksFirst() throws Exception {
        // 300 leaves 356.50 − 300 = 56.50, below the lowest 100, so lowest_money asks first. The
        // negative button records nothing, and the positive one goes ahead.
        amount("300");
        click(tixian.findViewById(R.id.btn_tixian));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tixian.getString(R.string.lowest_money), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(backend.withdrawals().isEmpty());

        click(tixian.findViewById(R.id.btn_tixian));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idleUntil(tixian::isFinishing);
        assertEquals("56.50", backend.driver("10001").virtual);
    }

    @Test
    public void aBlankBalanceCountsAsZero() throws Exception {
        // A blank balance shows as empty text. 200 then triggers the same low-balance question,
        // because 0 − 200 is below the lowest amount.
        backend.driver("10001").virtual = "";
        tixian = open(new Intent(app(), ApplyTixian.class));
        idleUntil(() -> text(R.id.pay_balance).isEmpty());
        amount("200");
        click(tixian.findViewById(R.id.btn_tixian));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tixian.getString(R.string.lowest_money), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void editedBankDetailsAreCheckedSentAndKept() throws Exception {
        click(tixian.findViewById(R.id.change_info));
        assertEquals(View.VISIBLE, tixian.findViewById(R.id.edit_con).getVisibility());
        EditText card = (EditText) tixian.findViewById(R.id.edit_card_no);
        // The card number is regrouped in fours as it is typed, and the bank name is filled in
        // from it.
        card.setText("6228480012345678");
        assertEquals("6228 4800 1234 5678", card.getText().toString());
        assertEquals("中国农业银行", ((EditText) tixian.findViewById(R.id.edit_bank)).getText().toString());
        ((EditText) tixian.findViewById(R.id.edit_card_name)).setText("");
        amount("200");
        click(tixian.findViewById(R.id.btn_tixian));
        assertEquals(tixian.getString(R.string.please_card_name), toast());
        assertTrue(backend.withdrawals().isEmpty());

        ((EditText) tixian.findViewById(R.id.edit_card_name)).setText("张伟");
        click(tixian.findViewById(R.id.btn_tixian));
        idleUntil(tixian::isFinishing);
        assertEquals("中国农业银行", backend.withdrawals().get(0).bankName);
        // The edited details go with the request, and the backend keeps the grouped card number.
        assertEquals("6228 4800 1234 5678", backend.driver("10001").bankNo);
    }
}
