/*
 * Exercises FeeSetActivity, where a driver creates, edits or deletes a fare rule, against the fake
 * backend's priceRules list. New rules are opened from the More menu. Existing ones are seeded
 * straight onto the backend and reached by choosing them in the make-up order screen. Tests fill
 * zone times through the time picker and other fields directly, tap save and read the toast. own()
 * then narrows the backend list to rules of employee 1 to check what was stored.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.FeeSetActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderMakeUpActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The driver's own fare rules: time zones covering the day, each with its start fee, and the shared fees. */
public class FeeRuleTest extends DriverRun {
    /**
     * The fields every seeded zone shares, matching the values shared() types into the form: 5, 2,
     * 4, 5 and 2.
     */
    private static final String SHARED = "qblc:5.0,djglUnit:2.0,djglCost:4.0,dhsjUnit:5,dhsjCost:2.0";

    /**
     * The fare rule screen: for a new rule from the More menu's custom-fare entry; for the driver's own rule (seeded
     * on the backend) from the make-up order, choosing the rule and tapping its row.
     */
    private FeeSetActivity openFeeSet(WorkActivity work, String ruleJson) throws Exception {
        if (ruleJson == null) {
            return open(tap(openMore(work), R.string.cus_calc));
        }
        // Only the rule's name is read from the JSON; it is used to pick the rule out of the
        // make-up screen's chooser.
        String name = JsonParser.parseString(ruleJson).getAsJsonObject().get("name").getAsString();
        click(work.findViewById(R.id.work_create));
        OrderMakeUpActivity makeUp = open(nextStarted());
        click(makeUp.findViewById(R.id.business_daijia));
        // The rule name fills in once the make-up screen has loaded its rule, so the test waits
        // for it before opening the chooser.
        idleUntil(() -> !((TextView) makeUp.findViewById(R.id.rule_name)).getText().toString().isEmpty());
        click(makeUp.findViewById(R.id.change_calc));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Confirming the choice starts the fare rule screen for the chosen rule, which the next
        // started intent opens.
        click(makeUp.findViewById(R.id.change_calc_con));
        return open(nextStarted());
    }

    /** A rule of the driver's on the backend, with a zone for each "HH:mm-HH:mm=cost". */
    private String seedRule(long id, String... zones) {
        JsonArray list = new JsonArray();
        for (String zone : zones) {
            // Splitting on '-', ':' and '=' turns "00:00-11:59=20" into 00, 00, 11, 59 and 20.
            String[] z = zone.split("[-:=]");
            list.add(JsonParser.parseString("{startHour:" + z[0] + ",startMinute:" + z[1] + ",endHour:" + z[2] + ",endMinute:" + z[3]
                    + ",cost:" + z[4] + "," + SHARED + "}"));
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("id", id);
        rule.addProperty("name", "日夜");
        rule.add("chargeStartTimes", list);
        // The JSON is taken before employId is added, so the returned copy lacks the owner while
        // the backend copy belongs to employee 1.
        String json = rule.toString();
        rule.addProperty("employId", 1);
        backend.data().priceRules.add(rule);
        return json;
    }

    /** The driver's own rules on the backend, beside the company's. */
    private java.util.List<JsonObject> own() {
        java.util.List<JsonObject> own = new java.util.ArrayList<>();
        for (JsonObject rule : backend.data().priceRules) {
            // Rules without employId, the company's, are skipped.
            if (rule.has("employId") && rule.get("employId").getAsLong() == 1) own.add(rule);
        }
        return own;
    }

    private static void type(FeeSetActivity fee, int id, String text) {
        ((EditText) fee.findViewById(id)).setText(text);
    }

    private static View row(FeeSetActivity fee, int i) {
        return ((ViewGroup) fee.findViewById(R.id.time_zone_con)).getChildAt(i);
    }

    private static int rows(FeeSetActivity fee) {
        return ((ViewGroup) fee.findViewById(R.id.time_zone_con)).getChildCount();
    }

    /** Taps the time and sets it in the picker. */
    private static void pick(View time, int hour, int minute) {
        click(time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's time is set directly, and the positive button then hands it to the row.
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Adds a zone row and fills it. */
    private static void zone(FeeSetActivity fee, int startHour, int startMinute, int endHour, int endMinute, String cost) {
        click(fee.findViewById(R.id.add_rule_btn));
        // A new row is always appended last, so the last row is the one filled.
        View row = row(fee, rows(fee) - 1);
        pick(row.findViewById(R.id.start_time), startHour, startMinute);
        pick(row.findViewById(R.id.end_time), endHour, endMinute);
        ((EditText) row.findViewById(R.id.edit_cost)).setText(cost);
    }

    private static void shared(FeeSetActivity fee) {
        type(fee, R.id.edit_qb_lc, "5");
        type(fee, R.id.mileage_unit, "2");
        type(fee, R.id.mileage_unit_fee, "4");
        type(fee, R.id.wait_time_unit, "5");
        type(fee, R.id.wait_time_unit_fee, "2");
    }

    private static String save(FeeSetActivity fee) {
        click(fee.findViewById(R.id.save_set));
        return toast();
    }

    private JsonObject zoneOnBackend(int rule, int zone) {
        return own().get(rule).getAsJsonArray("chargeStartTimes").get(zone).getAsJsonObject();
    }

    @Test
    public void aNewRuleWhoseZonesCoverTheDayAcrossMidnightIsSaved() throws Exception {
        FeeSetActivity fee = openFeeSet(work, null);
        assertEquals(View.GONE, fee.findViewById(R.id.del_model).getVisibility());
        type(fee, R.id.edit_rule_name, "夜间加价");
        // The night zone crosses midnight, and together with 06:00–21:59 the two zones cover all
        // 24 hours.
        zone(fee, 22, 0, 5, 59, "40");
        zone(fee, 6, 0, 21, 59, "30");
        // The screen keeps the rows in entry order, while the backend lists the 06:00 zone first,
        // as asserted below.
        assertEquals("22:00", ((TextView) row(fee, 0).findViewById(R.id.start_time)).getText().toString());
        shared(fee);
        // These reach the backend as 4 and 9999.9, not as typed.
        type(fee, R.id.mileage_unit_fee, "4.05");
        type(fee, R.id.wait_time_unit_fee, "12000");
        save(fee);
        // Saving goes through the backend, so the test waits for the screen to finish before
        // reading the toast.
        idleUntil(fee::isFinishing);
        assertEquals(fee.getString(R.string.add_rule_suc), toast());

        JsonObject rule = own().get(0);
        assertEquals("夜间加价", rule.get("name").getAsString());
        assertEquals(1, rule.get("employId").getAsLong());
        JsonObject day = zoneOnBackend(0, 0);
        JsonObject night = zoneOnBackend(0, 1);
        assertEquals(6, day.get("startHour").getAsInt());
        assertEquals(30, day.get("cost").getAsDouble(), 1e-9);
        assertEquals(22, night.get("startHour").getAsInt());
        assertEquals(5, night.get("endHour").getAsInt());
        assertEquals(59, night.get("endMinute").getAsInt());
        assertEquals(4, night.get("djglCost").getAsDouble(), 1e-9);
        assertEquals(9999.9, night.get("dhsjCost").getAsDouble(), 1e-9);
        assertEquals(5, night.get("dhsjUnit").getAsInt());
    }

    @Test
    public void anEditedRuleIsUpdated() throws Exception {
        // A loaded rule shows its delete button, its two zones and its shared values, with 5 shown
        // as "5.0".
        FeeSetActivity fee = openFeeSet(work, seedRule(7, "00:00-11:59=20", "12:00-23:59=25"));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.del_model).getVisibility());
        assertEquals(2, rows(fee));
        assertEquals("12:00", ((TextView) row(fee, 1).findViewById(R.id.start_time)).getText().toString());
        assertEquals("5.0", ((EditText) fee.findViewById(R.id.edit_qb_lc)).getText().toString());

        // Moving the boundary to 12:59 and 13:00 keeps the day covered.
        pick(row(fee, 0).findViewById(R.id.end_time), 12, 59);
        pick(row(fee, 1).findViewById(R.id.start_time), 13, 0);
        ((EditText) row(fee, 1).findViewById(R.id.edit_cost)).setText("35");
        save(fee);
        idleUntil(fee::isFinishing);
        assertEquals(fee.getString(R.string.add_rule_suc), toast());
        // The stored rule keeps id 7, so saving updated the rule rather than adding one.
        assertEquals(7, own().get(0).get("id").getAsLong());
        assertEquals(12, zoneOnBackend(0, 0).get("endHour").getAsInt());
        assertEquals(13, zoneOnBackend(0, 1).get("startHour").getAsInt());
        assertEquals(35, zoneOnBackend(0, 1).get("cost").getAsDouble(), 1e-9);
    }

    @Test
    public void aRuleIsDeleted() throws Exception {
        FeeSetActivity fee = openFeeSet(work, seedRule(7, "00:00-23:59=20"));
        click(fee.findViewById(R.id.del_model));
        idleUntil(fee::isFinishing);
        assertEquals(fee.getString(R.string.del_rule_suc), toast());
        assertTrue(own().isEmpty());
    }

    @Test
    public void eachMissingOrIllegalPartHasItsMessage() throws Exception {
        FeeSetActivity fee = openFeeSet(work, null);
        // Saving checks the name first, then that at least one zone exists.
        assertEquals(fee.getString(R.string.please_rule_name), save(fee));
        type(fee, R.id.edit_rule_name, "白天");
        assertEquals(fee.getString(R.string.please_timezone), save(fee));
        // 11:59 falls in neither zone, so the day is not covered.
        zone(fee, 0, 0, 11, 58, "20");
        zone(fee, 12, 0, 23, 59, "25");
        assertEquals(fee.getString(R.string.illegal_timezone), save(fee));
        // Row 0 is removed twice because the second row moves into its place.
        click(row(fee, 0).findViewById(R.id.sub_rule_btn));
        click(row(fee, 0).findViewById(R.id.sub_rule_btn));
        assertEquals(0, rows(fee));
        zone(fee, 0, 0, 23, 59, "20");

        String[][] fields = {{"edit_qb_lc", "please_qblc"}, {"mileage_unit", "please_mil_unit"},
                {"mileage_unit_fee", "please_mil_unit_fee"}, {"wait_time_unit", "please_time"}, {"wait_time_unit_fee", "please_time_fee"}};
        // Each pass refills every shared field and then empties one, so only that field's message
        // can appear.
        for (String[] field : fields) {
            shared(fee);
            type(fee, fee.getResources().getIdentifier(field[0], "id", fee.getPackageName()), "");
            assertEquals(fee.getString(fee.getResources().getIdentifier(field[1], "string", fee.getPackageName())), save(fee));
        }
        type(fee, R.id.edit_qb_lc, "12.34");
        // The field keeps a single decimal, cutting 12.34 to 12.3.
        assertEquals("12.3", ((EditText) fee.findViewById(R.id.edit_qb_lc)).getText().toString());

        click(row(fee, 0).findViewById(R.id.sub_rule_btn));
        shared(fee);
        // 10:30–10:29 wraps round the whole day, yet starts and ends within hour 10, which has its
        // own message.
        zone(fee, 10, 30, 10, 29, "20");
        assertEquals(fee.getString(R.string.ill_same_hour), save(fee));
        // None of the refused saves stored a rule.
        assertTrue(own().isEmpty());
    }

    @Test
    public void aRuleHoldsAtMostTenZones() throws Exception {
        FeeSetActivity fee = openFeeSet(work, null);
        for (int i = 0; i < 10; i++) {
            click(fee.findViewById(R.id.add_rule_btn));
        }
        // The eleventh tap is refused with a toast, and the row count stays at ten.
        click(fee.findViewById(R.id.add_rule_btn));
        assertEquals(fee.getString(R.string.most_10_zone), toast());
        assertEquals(10, rows(fee));

        String[] zones = new String[10];
        for (int i = 0; i < 10; i++) {
            // Zone i runs from 2i:00 to (2i+1):59 and the last ends at 23:59; for example, i = 3
            // gives "06:00-07:59=23".
            zones[i] = String.format("%02d:00-%02d:59=%d", i * 2, i == 9 ? 23 : i * 2 + 1, 20 + i);
        }
        FeeSetActivity saved = openFeeSet(work, seedRule(8, zones));
        assertEquals(10, rows(saved));
        // A loaded rule that already has ten zones also refuses another.
        click(saved.findViewById(R.id.add_rule_btn));
        assertEquals(10, rows(saved));
    }
}
