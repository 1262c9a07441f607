/*
 * Edits one fare rule: a name, shared base-distance, mileage and waiting-time values, and a list
 * of time-of-day slots, each with its own cost. onCreate either starts a blank CalcRuleBean or,
 * when the intent carries a "jsonStr" extra, parses it, fills the fields and builds one row per
 * stored slot. Text watchers and time pickers write edits into the activity's fields and into the
 * PriceInfo objects in prices as the user works. saveSet validates the input and requires the
 * slots to cover the whole day. It then copies the shared values into every slot in ruleJson and
 * posts the JSON to the add or update API, chosen by isNew.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.CalcRuleBean;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PriceInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeSetActivity extends BaseActivity {
    private static final String TAG = "FeeSetActivity";
    /**
     * Bound fields are package-private so the binder class in the same package can assign them.
     */
    @Bind(R.id.edit_rule_name)
    EditText editRuleName;
    @Bind(R.id.edit_qb_lc)
    EditText qbLc;
    @Bind(R.id.mileage_unit)
    EditText mileageUnit;
    @Bind(R.id.mileage_unit_fee)
    EditText mileageUnitFee;
    @Bind(R.id.wait_time_unit)
    EditText waitTimeUnit;
    @Bind(R.id.wait_time_unit_fee)
    EditText waitTimeUnitFee;
    @Bind(R.id.del_model)
    Button delModelBtn;
    @Bind(R.id.time_zone_con)
    LinearLayout timeZoneCon;
    TimePickerDialog mDialogHourMinute;
    /**
     * The rule being edited; in edit mode it is replaced by the parsed intent JSON. For a new rule
     * its chargeStartTimes is set from prices only when saving.
     */
    private CalcRuleBean pageData;
    /**
     * initData clears this when a rule JSON is passed in, and saveSet then calls the update API
     * instead of the add API.
     */
    private boolean isNew = true;
    /**
     * Slot list with one PriceInfo per row in timeZoneCon; addRule and each row's remove button
     * keep the list and the rows in step.
     */
    private List<PriceInfo> prices;
    /**
     * Shared values parsed from the five numeric fields. They start null, and blank or unparseable
     * text leaves -1 (or null for dhsjUnit), which saveSet rejects.
     */
    private Double qblc;
    private Double djglUnit;
    private Double djglCost;
    private Integer dhsjUnit;
    private Double dhsjCost;
    /**
     * The most recent slot that has an end time; the next picker opened on an empty row defaults
     * to its end plus one minute (start) or plus two minutes (end).
     */
    private PriceInfo lastBean = null;

    /**
     * Checks run in order and the first failure shows its toast and stops: the name, at least one
     * slot, slot coverage, then the five shared numbers.
     */
    @OnClick(R.id.save_set)
    void saveSet() {
        // Re-points the rule at the live slot list so validation and serialization see every row
        // added or removed since loading.
        pageData.chargeStartTimes = prices;
        if (StringUtils.isBlank(pageData.name)) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.please_rule_name));
            return;
        }
        if (pageData.chargeStartTimes.size() <= 0) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.please_timezone));
            return;
        }
        // detailTimeZone sorts this list in place by start time, so the JSON lists slots in start
        // order even though the on-screen rows keep their order.
        if (!detailTimeZone(pageData.chargeStartTimes)) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.illegal_timezone));
            return;
        }
        if (qblc == null || qblc == -1) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.please_qblc));
            return;
        }
        if (djglUnit == null || djglUnit == -1) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.please_mil_unit));
            return;
        }
        if (djglCost == null || djglCost == -1) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.please_mil_unit_fee));
            return;
        }
        if (dhsjUnit == null || dhsjUnit == -1) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.please_time));
            return;
        }
        if (dhsjCost == null || dhsjCost == -1) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.please_time_fee));
            return;
        }

        // A slot can pass detailTimeZone and still be refused here. For example, a single slot
        // 10:30–10:29 counts as a legal wrap-around, but ruleJson returns the "ill timeZone"
        // sentinel because both times share hour 10 and 30 > 29.
        String json = ruleJson(pageData);
        if (json.equals("ill timeZone")) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.ill_same_hour));
            return;
        }
        if (isNew) {
            addNewRule(json);
        } else {
            changeRule(json);
        }
    }

    /**
     * The button is visible only in edit mode, where pageData.id comes from the parsed JSON.
     */
    @OnClick(R.id.del_model)
    void delModel() {
        deleteRule(pageData.id);
    }

    /**
     * Passing null makes addRule create a fresh empty slot, subject to the ten-slot limit.
     */
    @OnClick(R.id.add_rule_btn)
    void addRuleBtn() {
        addRule(null);
    }

    /**
     * Order matters: views must be bound before initData fills them, and prices and pageData must
     * exist before initData may replace them. Watchers are attached last, so the setText calls
     * made while loading do not run through them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_edit);
        ButterKnife.bind(this);
        setStateBar();
        prices = new ArrayList<>();
        pageData = new CalcRuleBean();
        initData();
        initEdit();
    }

    /**
     * A non-blank "jsonStr" extra switches to edit mode and shows the delete button; otherwise the
     * button is hidden and every field starts empty.
     */
    private void initData() {
        String json = getIntent().getStringExtra("jsonStr");
        if (StringUtils.isNotBlank(json)) {
            isNew = false;//编辑状态
            pageData = new Gson().fromJson(json, CalcRuleBean.class);
            initViewByData();
            delModelBtn.setVisibility(View.VISIBLE);
        } else {
            delModelBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shared values are read from the first slot only, so a loaded rule must contain at least one
     * slot; ruleJson writes them back to every slot on save.
     */
    private void initViewByData() {
        editRuleName.setText(pageData.name);
        qblc = pageData.chargeStartTimes.get(0).qblc;
        qbLc.setText(String.valueOf(qblc));
        djglUnit = pageData.chargeStartTimes.get(0).djglUnit;
        mileageUnit.setText(String.valueOf(djglUnit));
        djglCost = pageData.chargeStartTimes.get(0).djglCost;
        mileageUnitFee.setText(String.valueOf(djglCost));
        dhsjUnit = pageData.chargeStartTimes.get(0).dhsjUnit;
        waitTimeUnit.setText(String.valueOf(dhsjUnit));
        dhsjCost = pageData.chargeStartTimes.get(0).dhsjCost;
        waitTimeUnitFee.setText(String.valueOf(dhsjCost));

        //循环添加时间
        prices = pageData.chargeStartTimes;
        // prices is now the same list object as pageData.chargeStartTimes. Each slot's stored hour
        // and minute become millisecond times on today's date, matching how the pickers record
        // times, so detailTimeZone can compare them. addRule with a non-null bean only builds the
        // row and does not add the bean to the list again, so loading is not capped at ten.
        for (PriceInfo priceInfo : prices) {
            String today = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
            priceInfo.startTime = TimeUtil.getTime(today, priceInfo.startHour, priceInfo.startMinute);
            priceInfo.endTime = TimeUtil.getTime(today, priceInfo.endHour, priceInfo.endMinute);
            addRule(priceInfo);
        }

    }

    /**
     * Each watcher reparses on every change, so the stored value always matches the current text;
     * the name goes straight into pageData.
     */
    private void initEdit() {

        editRuleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pageData.name = s.toString();
            }
        });

        qbLc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                qblc = filterDoubleEdit(s, qbLc);
            }
        });

        mileageUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                djglUnit = filterDoubleEdit(s, mileageUnit);
            }
        });

        mileageUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                djglCost = filterDoubleEdit(s, mileageUnitFee);
            }
        });

        waitTimeUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The wait-time unit accepts whole numbers only. Blank text or text such as "2.5"
                // leaves dhsjUnit null, which saveSet rejects.
                String str = s.toString();
                Integer i = null;
                if (StringUtils.isNotBlank(str)) {
                    try {
                        i = Integer.parseInt(str);
                    } catch (Exception ignored) {
                    }
                }
                dhsjUnit = i;
            }
        });

        waitTimeUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dhsjCost = filterDoubleEdit(s, waitTimeUnitFee);
            }
        });
    }

    /**
     * Opens a 24-hour picker preset to defaultTime's hour and minute. On confirm, the row label
     * shows zero-padded HH:mm (hour 9, minute 5 gives "09:05"), and that time on today's date is
     * stored as the slot's start or end.
     */
    private void initTimePicker(final boolean isStartTime, final PriceInfo getBean, final TextView textView, final long defaultTime) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(defaultTime);
        // 创建一个TimePickerDialog实例，并把它显示出来
        mDialogHourMinute = new TimePickerDialog(FeeSetActivity.this,
                // 绑定监听器
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timepicker, int hourOfDay,
                                          int minute) {
                        String showTime = (hourOfDay > 9 ? hourOfDay : ("0" + hourOfDay)) + ":"
                                + (minute > 9 ? minute : ("0" + minute));
                        textView.setText(showTime);
                        long chosenTime = TimeUtil.parseTime("yyyy-MM-dd HH:mm", Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd") + " " + showTime);
                        if (isStartTime) {
                            getBean.startTime = chosenTime;
                        } else {
                            getBean.endTime = chosenTime;
                        }
                        // A slot becomes lastBean only once it has an end time, so later empty
                        // rows default to following it.
                        if (getBean.endTime != null) {
                            lastBean = getBean;
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true);
        mDialogHourMinute.show();
    }

    /**
     * Formats a millisecond time as 24-hour HH:mm in the default time zone; ruleJson splits the
     * result on ':' to get the hour and minute.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }


    /**
     * Parses a money-style field. Returns -1 for blank or unparseable text. Text is cut to one
     * decimal digit, e.g. "12.34" becomes "12.3", and values over 9999.9 are replaced with
     * "9999.9"; a pass that rewrites the field returns the rewritten value. Each rewrite calls
     * setText, which fires the watcher again re-entrantly with the new text.
     */
    private double filterDoubleEdit(Editable s, EditText editText) {

        double money = -1;
        if (s != null) {
            String edit = s.toString();
            if (StringUtils.isBlank(edit)) {
                return money;
            }
            if (edit.contains(".")) {
                // A trailing dot such as "12." splits into one part and is left alone, so the user
                // can keep typing decimals; Double.parseDouble still reads it as 12.0.
                if (edit.split("\\.").length > 1) {
                    String front = edit.split("\\.")[0];
                    String back = edit.split("\\.")[1];
                    if (back.length() >= 2) {
                        editText.setText(front + "." + back.substring(0, 1));
                        return filterDoubleEdit(editText.getText(), editText);
                    }
                }
            }
            if (StringUtils.isNotBlank(edit)) {
                editText.setSelection(edit.length());
                try {
                    double parsed = Double.parseDouble(edit);
                    if (parsed > 9999.9) {
                        editText.setText("9999.9");
                        money = 9999.9;
                    } else {
                        Log.e(TAG, "money-->" + parsed);
                        money = parsed;
                    }
                } catch (Exception e) {
                    // Text such as "1.2.3" has a one-digit second part, so it is not rewritten; it
                    // fails to parse here and leaves money at -1.
                    Log.e(TAG, "parse  exception");
                }

            }
        }
        return money;
    }

    /**
     * Accepts the slots only if every slot has both times and a cost other than -1, and the slots,
     * sorted by start time, tile the day. For example, 00:00–11:59 and 12:00–23:59 are one minute
     * apart, and their lengths 719+719=1438 equal 24*60-2, so they pass.
     */
    private boolean detailTimeZone(List<PriceInfo> zones) {
        boolean isLegal;//是否合法
        //保证1，时间不包含null
        for (PriceInfo pi : zones) {
            if (pi.startTime == null || pi.endTime == null || pi.cost == -1) {
                isLegal = false;
                return isLegal;
            }
        }
        //保证2，时间不重叠
        Collections.sort(zones, new Comparator<PriceInfo>() {
            @Override
            public int compare(PriceInfo p1, PriceInfo p2) {
                return p1.startTime.compareTo(p2.startTime);
            }
        });
        // After sorting, the first slot has the earliest start; if its end is earlier than its
        // start on the same date, it wraps past midnight.
        PriceInfo pi = zones.get(0);
        if (pi.startTime > pi.endTime) {
            long leftTime = (pi.startTime - pi.endTime);
            Log.e(TAG, "leftTime--->" + leftTime);
            // A wrapping first slot is legal only if it is the only slot and ends exactly one
            // minute before it starts, e.g. 08:00–07:59.
            isLegal = zones.size() == 1 && (leftTime) == (60 * 1000);
        } else {
            if (zones.size() > 1) {
                int totalMin = 0;
                boolean conti = true;
                for (int i = 0; i < zones.size(); i++) {
                    PriceInfo curPi = zones.get(i);
                    if (i > 0) {
                        Long startTime = curPi.startTime;
                        Long endTime = zones.get(i - 1).endTime;
                        // conti stays true only while every slot starts exactly one minute after
                        // the previous slot's end.
                        conti = (startTime - endTime) / 1000 / 60 == 1 && conti;
                    }
                    // A slot that ends after its start adds its length in minutes. Otherwise it
                    // wraps: it adds the minutes from its start to tomorrow's midnight plus those
                    // from today's midnight to its end, e.g. 22:00–05:59 adds 120+359.
                    if (curPi.endTime > curPi.startTime) {
                        int curLasted = (int) ((curPi.endTime - curPi.startTime) / 1000 / 60);
                        totalMin += curLasted;
                    } else {
                        Date curDate = new Date();
                        Long curTimeZero = getTime(new SimpleDateFormat("yyyy-MM-dd").format(curDate));
                        int lastedBefore = (int) ((curTimeZero + (24 * 60 * 60 * 1000) - curPi.startTime) / 60 / 1000);
                        totalMin += lastedBefore;
                        int lastedAfter = (int) ((curPi.endTime - curTimeZero) / 60 / 1000);
                        totalMin += lastedAfter;
                    }
                }
                Log.e(TAG, "totalMin--->" + totalMin);
                // Each slot must fall one minute short of its share of the day; together with the
                // one-minute steps between slots, this leaves no gaps and no overlaps.
                isLegal = conti && totalMin == (24 * 60 - zones.size());
            } else {
                //一条的情况下只允许减一分钟的蛋疼情况
                long fullDayLessOneMin = 24 * 60 * 60 * 1000 - 60 * 1000;
                // A single non-wrapping slot must be exactly 1439 minutes long, i.e. 00:00–23:59
                // on the same date.
                isLegal = zones.size() == 1 && (pi.endTime - pi.startTime) == fullDayLessOneMin;
            }
        }
        return isLegal;
    }

    /**
     * Parses a yyyy-MM-dd date as local midnight in milliseconds, and prints the stack trace and
     * returns null if parsing fails. detailTimeZone passes today's date to get the midnight it
     * measures wrapping slots against.
     */
    public static Long getTime(String user_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long l = null;
        try {
            l = sdf.parse(user_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * For each slot, converts the millisecond times back to hour and minute and copies in the
     * shared base, mileage and waiting values, zeroing the threshold and free-time fields. It then
     * serializes the whole rule with Gson. saveSet calls it only after confirming there is at
     * least one slot.
     */
    private String ruleJson(CalcRuleBean pageData) {
        if (pageData == null || pageData.chargeStartTimes.size() == 0)
            return "";
        for (PriceInfo p : pageData.chargeStartTimes) {
            String st = getDateToString(p.startTime);
            // A start time formatting as "07:30" gives startHour 7 and startMinute 30.
            p.startHour = Integer.parseInt(st.split(":")[0]);
            p.startMinute = Integer.parseInt(st.split(":")[1]);
            String et = getDateToString(p.endTime);
            p.endHour = Integer.parseInt(et.split(":")[0]);
            p.endMinute = Integer.parseInt(et.split(":")[1]);

            p.qblc = qblc;
            p.mfdhsj = 0;
            p.dhsjUnit = dhsjUnit;
            p.dhsjThresholdt = 0;
            p.dhsjCost = dhsjCost;
            p.djglUnit = djglUnit;
            p.djglThresholdt = 0.0;
            p.djglCost = djglCost;
            p.qbsj = 0.0;
            p.djsjUnit = 0.0;
            p.djsjThresholdt = 0.0;
            // Slots earlier in the loop have already been updated when the sentinel is returned;
            // saveSet checks for that string and shows an error instead of sending.
            if (p.startHour == p.endHour && p.startMinute > p.endMinute) {
                return "ill timeZone";
            }
        }
        Gson gson = new Gson();
        return gson.toJson(pageData);
    }

    /**
     * Posts the rule JSON together with the driver's employ token. A non-200 HTTP status is routed
     * to onFailure, so it gets the same hide-loading step and toast from codeString(-100) as a
     * network error. On 200, a body code of 0 shows success and closes the screen; any other code
     * is shown through RetrofitUtils.codeString.
     */
    private void addNewRule(String json) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        showLoading(true);
        apiService.saveMyArea(json, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    hideLoading();
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        ToastUtil.showMessage(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                        finish();
                    } else {
                        ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, -100));
            }
        });
    }

    /**
     * Uses the same response handling as addNewRule but calls updateMyArea, for edit mode; the
     * success toast reuses the add message.
     */
    private void changeRule(String json) {
        Log.e("jsonStr", json);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        showLoading(true);
        apiService.updateMyArea(json, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    hideLoading();
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        ToastUtil.showMessage(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                        finish();
                    } else {
                        ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, -100));
            }
        });
    }

    /**
     * Follows the same response pattern as the save calls but sends only the rule id and token,
     * and shows the delete success message.
     */
    private void deleteRule(Long ruleId) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        showLoading(true);
        apiService.deleteMyArea(ruleId, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    hideLoading();
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        ToastUtil.showMessage(FeeSetActivity.this, getResources().getString(R.string.del_rule_suc));
                        finish();
                    } else {
                        ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(FeeSetActivity.this, RetrofitUtils.codeString(FeeSetActivity.this, -100));
            }
        });
    }

    /**
     * Builds one slot row inside timeZoneCon. With null it creates a new PriceInfo and adds it to
     * prices, refusing once ten slots exist. With an existing bean, used when loading, it fills
     * the row from the bean's hour, minute and cost.
     */
    private void addRule(final PriceInfo getBean) {
        if (getBean == null && prices.size() >= 10) {
            ToastUtil.showMessage(FeeSetActivity.this, getString(R.string.most_10_zone));
        } else {
            final LinearLayout viewLayout = (LinearLayout) LayoutInflater.from(FeeSetActivity.this).inflate(R.layout.time_interval_layout, null);
            final TextView start = (TextView) viewLayout.findViewById(R.id.start_time);
            final TextView end = (TextView) viewLayout.findViewById(R.id.end_time);
            final EditText editCost = (EditText) viewLayout.findViewById(R.id.edit_cost);
            ImageButton subRule = (ImageButton) viewLayout.findViewById(R.id.sub_rule_btn);
            // Each row fills the container width with 8dp margins, converted to pixels by screen
            // density; a density of 2.0 gives 16px.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            float scale = getResources().getDisplayMetrics().density;
            int dp = (int) (8 * scale);
            params.setMargins(dp, dp, dp, dp);

            PriceInfo bean;
            if (getBean == null) {
                bean = new PriceInfo();
                prices.add(bean);
            } else {
                bean = getBean;
                // Values up to 9 get a leading zero, so hour 7 and minute 5 show as "07:05".
                start.setText((bean.startHour <= 9 ? ("0" + bean.startHour) : bean.startHour) + ":" + (bean.startMinute <= 9 ? ("0" + bean.startMinute) : ("" + bean.startMinute)));
                end.setText((bean.endHour <= 9 ? ("0" + bean.endHour) : bean.endHour) + ":" + (bean.endMinute <= 9 ? ("0" + bean.endMinute) : ("" + bean.endMinute)));
                editCost.setText(String.valueOf(bean.cost));
            }
            // The listeners below capture this bean, so each row edits its own PriceInfo.
            final PriceInfo fb = bean;

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Long currentTime = System.currentTimeMillis();
                    // With no start time of its own, the picker opens one minute after the last
                    // completed slot's end, or at the current time if no such slot exists.
                    Long dfStartTime = lastBean != null && lastBean.endTime != null ? lastBean.endTime + 60000 : currentTime;
                    Long curTime = fb.startTime != null ? fb.startTime : dfStartTime;
                    initTimePicker(true, fb, start, curTime);
                }
            });
            end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Long currentTime = System.currentTimeMillis();
                    // The end picker defaults to two minutes after lastBean's end, one minute past
                    // where the start picker would default.
                    Long dfEndTime = lastBean != null && lastBean.endTime != null ? lastBean.endTime + (2 * 60 * 1000) : currentTime;
                    Long curTime = fb.endTime != null ? fb.endTime : dfEndTime;
                    initTimePicker(false, fb, end, curTime);
                }
            });
            editCost.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Cost edits go straight into this row's PriceInfo; blank text stores -1,
                    // which detailTimeZone rejects.
                    fb.cost = filterDoubleEdit(s, editCost);
                }
            });
            subRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The row and its bean are removed together so that prices keeps matching the
                    // visible rows.
                    timeZoneCon.removeView(viewLayout);
                    prices.remove(fb);
                }
            });
            timeZoneCon.addView(viewLayout, params);
        }
    }

}
