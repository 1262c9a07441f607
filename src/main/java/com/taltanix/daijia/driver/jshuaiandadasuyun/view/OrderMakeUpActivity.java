/*
 * Lets a driver create an order on a customer's behalf for one of five business types, estimate
 * its fare under a chosen price rule, and submit it. The radio-button handlers call switchType,
 * which stores orderType, shows the inputs that type needs and reloads the price rules from the
 * server. Choosing a rule, time, place, passenger count or route direction calls estimate, which
 * builds a fresh order with newOrder, gets distance and duration from GetDistanceFromBaidu, and
 * has CalcUtils compute the fare. Places come back from ManuallyLocateActivity through
 * onActivityResult and are told apart by request code. createOrder checks the required inputs,
 * posts the order as JSON to the address for its type, saves the returned order locally, updates
 * its DynamicOrder and opens its flow screen.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.BusinessRecyclerAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.DetailAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DetailPayment;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PriceInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.GetDistanceFromBaidu;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.CusBottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 补单：司机为客户补录一张代驾、专车、跑腿、货运或专线订单，按所选收费标准预估费用；提交后订单归本司机、已接单，直接进入订单界面
 */
public class OrderMakeUpActivity extends BaseActivity {
    /** 专车服务类型，与 ZCFlowActivity 显示的名称对应 */
    private static final String[] ZC_TYPES = {"tangzu", "rizu", "banrizu", "jieji", "songji", "jiezhan", "songzhan"};
    /**
     * Paired with ZC_TYPES by index, so entry i names service type i. switchType loops over
     * ZC_TYPES.length, so both arrays must keep the same length and order or labels shift or the
     * loop overruns.
     */
    private static final int[] ZC_NAMES = {R.string.tangzu, R.string.rizu, R.string.banrizu, R.string.jieji, R.string.songji,
            R.string.jiezhan, R.string.songzhan};
    /**
     * Request codes for startActivityForResult. onActivityResult handles RULE_CODE on its own,
     * assigns START_CODE and END_CODE results to start and end, and appends the result of any
     * other code to jings.
     */
    private static final int START_CODE = 1;
    private static final int END_CODE = 2;
    private static final int JING_CODE = 3;
    private static final int RULE_CODE = 4;
    /** 各类订单补单的地址 */
    private static final Map<String, String> CREATE_URLS = new HashMap<>();

    static {
        // Looked up by orderType in createOrder, so the keys must be exactly the strings
        // switchType stores; errand orders use "errand" here, not the "paotui" job name. The
        // daijia entry is a relative path while the others are full addresses.
        CREATE_URLS.put("daijia", "driver/api/rest/v4/createOrder");
        CREATE_URLS.put("zhuanche", "http://web.example/api/zhuanche/v4/create");
        CREATE_URLS.put("errand", "http://web.example/api/errand/v4/create");
        CREATE_URLS.put("freight", "http://web.example/api/freight/v4/create");
        CREATE_URLS.put("zhuanxian", "http://api.example/zhuanxian/api/order/create");
    }

    LinearLayout subclass_layout;
    RecyclerView recyclerView;
    RadioButton zhuancheBtn;
    RadioButton daijiaBtn;
    RadioButton paotuiBtn;
    RadioButton huoyunBtn;
    RadioButton zhuanxianBtn;
    Button orderTimeBtn;
    Button startLoc;
    /**
     * Each Space sits beside one business button, and onCreate hides the two together so the
     * remaining buttons close up.
     */
    Space space0;
    Space space1;
    Space space2;
    Space space3;
    Space space4;
    Space space5;
    Button endLoc;
    TextView mileageTxt;
    LinearLayout es_money_con;
    TextView es_money_txt;
    LinearLayout loading_cash_container;
    ImageView loading_cash;
    LinearLayout rootView;
    EditText editFlightNumber;
    TextView about;
    TextView unit;
    LinearLayout line_con;
    TextView line_start_addr;
    TextView line_end_addr;
    FrameLayout zhuanxian_se_con;
    TextView zhuanxian_start_city;
    TextView zhuanxian_start_addr;
    TextView zhuanxian_end_city;
    TextView zhuanxian_end_addr;
    Button cus_no;
    LinearLayout budan_freight_jing;
    TextView b_start_addr;
    TextView b_start_phone;
    TextView b_start_name;
    TextView b_end_addr;
    TextView b_end_phone;
    TextView b_end_name;
    RecyclerView jing_recycler;
    Button add_jing;
    LinearLayout daijia_xian_con;
    RelativeLayout changeCalcCon;
    LinearLayout budan_freight_remark;
    RelativeLayout need_move;
    ImageView moveJiao;
    ImageView huidanJiao;
    ImageView huikuanJiao;
    TextView ruleNameTxt;
    RelativeLayout need_receipt;
    Button freightContent;
    RelativeLayout need_return_money;
    TextView huikuan_money;
    CheckBox djxCheckBox;
    CheckBox ywxCheckBox;
    Button orderContent;
    EditText orderPhone;
    EditText orderContact;

    /** daijia / zhuanche / errand / freight / zhuanxian，未选时为 null */
    private String orderType;
    /** 预约时间，毫秒 */
    private long time = System.currentTimeMillis();
    /**
     * Both are null until a place is picked. estimate needs both, createOrder needs only start,
     * and changeSe swaps them.
     */
    private WayPoint start;
    private WayPoint end;
    /** 货运途经点 */
    private final List<WayPoint> jings = new ArrayList<>();
    /**
     * Set by chooseSubtype. newOrder reads subtype.type for zhuanche and errand orders, so it must
     * be set before those orders are built.
     */
    private ZCAndPTType subtype;
    /** 备注（跑腿为跑腿内容） */
    private String remark = "";
    /** 专线乘车人数 */
    private int people = 1;
    /**
     * Freight options toggled by needMove, needReceipt and needReturnMoney. newOrder copies them
     * into HYOrder.
     */
    private boolean flitting;
    private boolean receipt;
    private boolean receivedPay;
    private double payMount;
    /** 本类订单可选的收费标准（专线的收费标准即线路，带起止城市 startCity、endCity） */
    private final List<JsonObject> rules = new ArrayList<>();
    /**
     * The selected rule, or null until loadRules gets a non-empty list back. estimate and
     * createOrder both stop without it.
     */
    private JsonObject rule;
    /** 专线反向：从线路的终点城市到起点城市 */
    private boolean reverse;
    /** 最近一次预估 */
    private CalcUtils estimate;
    /**
     * Holds the zhuanche or errand subtypes. Its data is replaced on each switchType.
     */
    private BusinessRecyclerAdapter businessAdapter;
    /**
     * Reads jings directly rather than a copy, so every change to jings must be followed by a
     * notify, which showPlaces does.
     */
    private final JingAdapter jingAdapter = new JingAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_make_up);
        ButterKnife.bind(this);
        setStateBar();
        // 只显示司机能做的业务，和 LiuShuiActivity 一样连同各自的间隔隐藏
        String driverJobType = String.valueOf(DriverApp.getInstance().getDriverInfo().driverJobType);
        // Each row pairs a button with its spacer, matched to jobs by index.
        View[][] buttons = {{daijiaBtn, space0}, {zhuancheBtn, space1}, {paotuiBtn, space2}, {huoyunBtn, space3}, {zhuanxianBtn, space4}};
        String[] jobs = {"daijia", "zhuanche", "paotui", "freight", "zhuanxian"};
        for (int i = 0; i < jobs.length; i++) {
            if (!driverJobType.contains(jobs[i])) {
                buttons[i][0].setVisibility(View.GONE);
                buttons[i][1].setVisibility(View.GONE);
            }
        }
        businessAdapter = new BusinessRecyclerAdapter(this);
        businessAdapter.setOnItemClickListener(new BusinessRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped subtype drives the flight or train number field and the subtype sent
                // with the order.
                chooseSubtype(businessAdapter.getData().get(position));
            }
        });
        // Subtypes scroll horizontally as a row of chips.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(businessAdapter);
        jing_recycler.setLayoutManager(new LinearLayoutManager(this));
        jing_recycler.setAdapter(jingAdapter);
        // Shows the initial time, which is the moment the screen opened.
        orderTimeBtn.setText(Utils.DateFormatUtils.format(time, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Radio handlers fire for both check and uncheck. Only the newly checked button acts, so one
     * switch reloads rules once.
     */
    void zhuanChe(boolean isChecked) {
        if (isChecked) {
            switchType("zhuanche");
        }
    }

    void daiJia(boolean isChecked) {
        if (isChecked) {
            switchType("daijia");
        }
    }

    void paoTui(boolean isChecked) {
        if (isChecked) {
            switchType("errand");
        }
    }

    void huoYun(boolean isChecked) {
        if (isChecked) {
            switchType("freight");
        }
    }

    void zhuanxian(boolean isChecked) {
        if (isChecked) {
            switchType("zhuanxian");
        }
    }

    /**
     * Returns GONE rather than INVISIBLE, so hidden inputs take no layout space.
     */
    private static int visible(boolean shown) {
        return shown ? View.VISIBLE : View.GONE;
    }

    /**
     * 换业务：显示这类订单要填的内容，取它的收费标准
     */
    private void switchType(String type) {
        // Start, end, jings and the freight flags are not cleared here, so places picked under one
        // type carry over to the next.
        orderType = type;
        boolean zc = "zhuanche".equals(type);
        boolean pt = "errand".equals(type);
        boolean hy = "freight".equals(type);
        boolean zx = "zhuanxian".equals(type);
        // Only zhuanche and errand have subtypes.
        subclass_layout.setVisibility(visible(zc || pt));
        // Hidden on every switch. chooseSubtype shows it again only for airport or station
        // transfers.
        editFlightNumber.setVisibility(View.GONE);
        if (zc || pt) {
            // Zhuanche subtypes pair a fixed code with a localized label. Errand subtypes use the
            // localized label as both code and name, so the errand type sent to the server is that
            // label.
            List<ZCAndPTType> types = new ArrayList<>();
            if (zc) {
                for (int i = 0; i < ZC_TYPES.length; i++) {
                    types.add(new ZCAndPTType(ZC_TYPES[i], getString(ZC_NAMES[i])));
                }
            } else {
                for (String name : getResources().getStringArray(R.array.errand_types)) {
                    types.add(new ZCAndPTType(name, name));
                }
            }
            businessAdapter.setData(types);
            businessAdapter.resetData();
            businessAdapter.setOnClickItem(0);
        }
        // Freight and zhuanxian have their own place widgets, so the generic start and end buttons
        // are hidden for them.
        startLoc.setVisibility(visible(!hy && !zx));
        endLoc.setVisibility(visible(!hy && !zx));
        zhuanxian_se_con.setVisibility(visible(zx));
        line_con.setVisibility(visible(zx));
        cus_no.setVisibility(visible(zx));
        budan_freight_jing.setVisibility(visible(hy));
        budan_freight_remark.setVisibility(visible(hy));
        orderContent.setVisibility(visible(!hy));
        // The daijia insurance row also depends on the insurancesShow setting.
        daijia_xian_con.setVisibility(visible("daijia".equals(type) && SettingInfo.findOne().insurancesShow));
        // Called last, after the views are set up. It clears the old rule, so no fare from the
        // previous type stays on screen.
        loadRules();
    }

    /**
     * 专车、跑腿的类型；接送机填航班号，接送站填车次
     */
    private void chooseSubtype(ZCAndPTType type) {
        subtype = type;
        // The hint is set even when the field is hidden, so showing it later never displays a
        // stale hint.
        boolean flight = "jieji".equals(type.type) || "songji".equals(type.type);
        boolean train = "jiezhan".equals(type.type) || "songzhan".equals(type.type);
        editFlightNumber.setVisibility(visible(flight || train));
        editFlightNumber.setHint(flight ? R.string.flight_no_txt : R.string.train_no_txt);
    }

    /**
     * Clears the rule and calls estimate before the request, so the old fare and spinner are
     * hidden while the new rules load.
     */
    private void loadRules() {
        rules.clear();
        rule = null;
        ruleNameTxt.setText("");
        estimate();
        RetrofitUtils.createApi(ApiService.class).queryPriceRules(DriverApp.getInstance().getDriverInfo().employToken, orderType)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // A non-200 response goes through onFailure with a null Throwable, so it
                        // shows the same generic message as a network error.
                        if (response.code() != 200) {
                            onFailure(call, null);
                        } else if (response.body().code != 0) {
                            ToastUtil.showMessage(OrderMakeUpActivity.this, response.body().message);
                        } else {
                            // data must be a JSON array of rule objects, each with at least
                            // "name".
                            for (JsonElement element : response.body().data.getAsJsonArray()) {
                                rules.add(element.getAsJsonObject());
                            }
                            // The first rule is selected automatically. An empty list leaves rule
                            // null, so createOrder stops with no_price_rule.
                            if (!rules.isEmpty()) {
                                chooseRule(0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        // -100 is passed to codeString to get the generic request-failed text.
                        ToastUtil.showMessage(OrderMakeUpActivity.this, RetrofitUtils.codeString(OrderMakeUpActivity.this, -100));
                    }
                });
    }

    /**
     * Resets reverse because a new line starts in its stored direction, then refreshes the line
     * labels and the fare.
     */
    private void chooseRule(int index) {
        rule = rules.get(index);
        ruleNameTxt.setText(rule.get("name").getAsString());
        reverse = false;
        showLine();
        estimate();
    }

    /**
     * 专线的线路：起止城市，反向时对调
     */
    private void showLine() {
        // Only zhuanxian rules carry startCity, so for other types the line views are left
        // untouched.
        if (rule == null || !rule.has("startCity")) {
            return;
        }
        // With startCity A and endCity B, reverse gives from B to A. The city labels also feed
        // choiceStart and choiceEnd as the search city.
        String from = rule.get(reverse ? "endCity" : "startCity").getAsString();
        String to = rule.get(reverse ? "startCity" : "endCity").getAsString();
        line_start_addr.setText(from);
        line_end_addr.setText(to);
        zhuanxian_start_city.setText(from);
        zhuanxian_end_city.setText(to);
    }

    /**
     * 司机自己的收费标准点开后去修改或删除（FeeSetActivity），别的收费标准只能换
     */
    void changeCalc() {
        // A rule with "employId" is treated as the driver's own and opened in FeeSetActivity as a
        // JSON string. Any other rule opens the chooser.
        if (rule != null && rule.has("employId")) {
            startActivityForResult(new Intent(this, FeeSetActivity.class).putExtra("jsonStr", rule.toString()), RULE_CODE);
        } else {
            toSelectCalc();
        }
    }

    void toSelectCalc() {
        // Names are listed in rules order, so the dialog's which index maps straight to
        // chooseRule.
        String[] names = new String[rules.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rules.get(i).get("name").getAsString();
        }
        new AlertDialog.Builder(this).setTitle(R.string.choose_rule).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseRule(which);
            }
        }).show();
    }

    void showTimePickerDialog() {
        // Seeded from the current time value, so only hour and minute change. The date, seconds
        // and milliseconds stay as they were.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                time = calendar.getTimeInMillis();
                orderTimeBtn.setText(Utils.DateFormatUtils.format(time, "yyyy-MM-dd HH:mm"));
                // Re-estimates because the fare depends on which charge period the time falls in.
                estimate();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * A null city leaves the search open. Zhuanxian pickers pass the line's city text to narrow
     * it.
     */
    private void pickPlace(int requestCode, int hint, String city) {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getString(hint));
        intent.putExtra("city", city);
        startActivityForResult(intent, requestCode);
    }

    void startPlace() {
        pickPlace(START_CODE, R.string.please_choice_start, null);
    }

    void endPlace() {
        pickPlace(END_CODE, R.string.please_choice_end, null);
    }

    void choiceStart() {
        pickPlace(START_CODE, R.string.please_choice_start, zhuanxian_start_city.getText().toString());
    }

    void choiceEnd() {
        pickPlace(END_CODE, R.string.please_choice_end, zhuanxian_end_city.getText().toString());
    }

    /**
     * Freight uses the same request codes as the generic buttons, so results land in start and end
     * the same way.
     */
    void hyStart() {
        startPlace();
    }

    void hyEnd() {
        endPlace();
    }

    void addJing() {
        pickPlace(JING_CODE, R.string.add_jing, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before resultCode, so even a cancelled FeeSetActivity reloads rules, because the
        // rule may have been edited or deleted.
        if (requestCode == RULE_CODE) {
            // 收费标准可能已修改或删除
            loadRules();
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // Missing coordinates default to 0.
        WayPoint point = new WayPoint();
        point.lat = data.getDoubleExtra("lat", 0d);
        point.lng = data.getDoubleExtra("lng", 0d);
        String business = data.getStringExtra("business");
        // Prefers the business name and falls back to the detailed address.
        point.address = StringUtils.isNotBlank(business) ? business : data.getStringExtra("detail");
        // Set to empty strings so labels and jing rows never show "null" before a contact is
        // entered.
        point.contacts = "";
        point.phone = "";
        if (requestCode == START_CODE) {
            start = point;
        } else if (requestCode == END_CODE) {
            end = point;
        } else {
            jings.add(point);
        }
        // The contact dialog fills the same object already stored in start, end or jings, so its
        // answers appear without another assignment.
        if ("freight".equals(orderType)) {
            askContact(point);
        }
        // estimate runs right away. Contact details do not affect the fare, so it need not wait
        // for the dialog.
        showPlaces();
        estimate();
    }

    /**
     * 货运的地点还要联系人和电话
     */
    private void askContact(final WayPoint point) {
        // No cancel button is set. Dismissing the dialog leaves contacts and phone empty.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint(R.string.contact_name);
        final EditText phone = new EditText(this);
        phone.setHint(R.string.contact_phone);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        form.addView(name);
        form.addView(phone);
        new AlertDialog.Builder(this).setTitle(point.address).setView(form)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes into the shared WayPoint in place, then refreshes the labels.
                        point.contacts = name.getText().toString().trim();
                        point.phone = phone.getText().toString().trim();
                        showPlaces();
                    }
                }).show();
    }

    /**
     * Writes to the generic, zhuanxian and freight widgets alike, so whichever set is visible
     * after a type switch is already current.
     */
    private void showPlaces() {
        String from = start == null ? "" : start.address;
        String to = end == null ? "" : end.address;
        startLoc.setText(start == null ? getString(R.string.please_choice_start) : from);
        endLoc.setText(end == null ? getString(R.string.please_choice_end) : to);
        zhuanxian_start_addr.setText(from);
        zhuanxian_end_addr.setText(to);
        b_start_addr.setText(from);
        b_end_addr.setText(to);
        b_start_name.setText(start == null ? "" : start.contacts);
        b_start_phone.setText(start == null ? "" : start.phone);
        b_end_name.setText(end == null ? "" : end.contacts);
        b_end_phone.setText(end == null ? "" : end.phone);
        // Redraws the whole jing list, since a point may have been added or changed in place.
        jingAdapter.notifyDataSetChanged();
    }

    /**
     * 专线对调起点和终点
     */
    void changeSe() {
        // Flips the city direction and swaps the picked places together so they stay on the
        // matching sides. Swapping twice restores both, and a null side simply moves across.
        reverse = !reverse;
        WayPoint from = start;
        start = end;
        end = from;
        showLine();
        showPlaces();
        estimate();
    }

    void cusNochange() {
        // Builds labels for 1 to 6 people. The 0-based which becomes the count, so the third item
        // gives people 3.
        String[] counts = new String[6];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = (i + 1) + getString(R.string.ren);
        }
        new AlertDialog.Builder(this).setItems(counts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                people = which + 1;
                cus_no.setText(people + getString(R.string.ren));
                estimate();
            }
        }).show();
    }

    /**
     * Receives the trimmed text, and only when OK is pressed.
     */
    private interface OnInput {
        void onInput(String text);
    }

    /**
     * The negative button has no listener, so Cancel just dismisses and changes nothing.
     */
    private void input(int title, String current, int inputType, final OnInput onInput) {
        final EditText edit = new EditText(this);
        edit.setText(current);
        edit.setInputType(inputType);
        new AlertDialog.Builder(this).setTitle(title).setView(edit)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onInput.onInput(edit.getText().toString().trim());
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Shares remark with freightRemark. newOrder sends remark as memo, and for errands also as
     * content.
     */
    void content() {
        input("errand".equals(orderType) ? R.string.errand_content : R.string.label_remark, remark, InputType.TYPE_CLASS_TEXT, new OnInput() {
            @Override
            public void onInput(String text) {
                remark = text;
                orderContent.setText(text);
            }
        });
    }

    void freightRemark() {
        input(R.string.label_remark, remark, InputType.TYPE_CLASS_TEXT, new OnInput() {
            @Override
            public void onInput(String text) {
                remark = text;
                freightContent.setText(text);
            }
        });
    }

    /**
     * INVISIBLE keeps the mark's space, so the row layout does not jump when it is toggled.
     */
    void needMove() {
        flitting = !flitting;
        moveJiao.setVisibility(flitting ? View.VISIBLE : View.INVISIBLE);
    }

    void needReceipt() {
        receipt = !receipt;
        huidanJiao.setVisibility(receipt ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 代收货款：打开时填金额，再点一次取消
     */
    void needReturnMoney() {
        // A tap while on turns the option off and clears the amount without asking.
        if (receivedPay) {
            receivedPay = false;
            payMount = 0;
            huikuanJiao.setVisibility(View.INVISIBLE);
            huikuan_money.setText("");
            return;
        }
        input(R.string.huikuan_amount, "", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new OnInput() {
            @Override
            public void onInput(String text) {
                // Blank input leaves the option off.
                if (StringUtils.isNotBlank(text)) {
                    receivedPay = true;
                    payMount = Double.parseDouble(text);
                    huikuanJiao.setVisibility(View.VISIBLE);
                    huikuan_money.setText(text + getString(R.string.yuan));
                }
            }
        });
    }

    /**
     * Opens the insurance page in WebBrowserActivity, with the driver's employToken added as a
     * query parameter.
     */
    void baoxianDetail() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("title", getString(R.string.baoxian_detail));
        intent.putExtra("url", "http://api.example/driver/api/rest/v4/insurance?employToken="
                + DriverApp.getInstance().getDriverInfo().employToken);
        startActivity(intent);
    }

    /**
     * 起点、终点和收费标准都有时，经百度路线算出里程和时间，再按收费标准在预约时间的时段预估费用
     */
    private void estimate() {
        // Drops the previous result first, so feeDetail and createOrder never use a fare for stale
        // inputs. createOrder sends 0 while this is null.
        estimate = null;
        es_money_con.setVisibility(View.GONE);
        // The spinner's visibility doubles as the gate: a request starts only when start, end and
        // rule are all set.
        loading_cash_container.setVisibility(visible(start != null && end != null && rule != null));
        if (loading_cash_container.getVisibility() != View.VISIBLE) {
            return;
        }
        // Passes a freshly built order, so the callback has its time, chargeStartTimes and, for
        // zhuanxian, peopleNumber.
        new GetDistanceFromBaidu(PlanNode.withLocation(new LatLng(start.lat, start.lng)), PlanNode.withLocation(new LatLng(end.lat, end.lng)),
                new GetDistanceFromBaidu.onGetDrivingRouteLinsenter() {
                    @Override
                    public void getTimeKm(String time, String km, BaseOrder order) {
                        loading_cash_container.setVisibility(View.GONE);
                        mileageTxt.setText(km);
                        // "未知" means no route was found. The spinner is hidden and no fare is
                        // shown.
                        if ("未知".equals(km)) {
                            return;
                        }
                        // Only zhuanxian orders price by head count. All other types count as one
                        // passenger.
                        int passengers = order instanceof ZXOrder ? ((ZXOrder) order).peopleNumber : 1;
                        // km is parsed as a decimal and time as a whole number, as
                        // GetDistanceFromBaidu gives them.
                        estimate = new CalcUtils(order.chargeStartTimes, order.time, Double.parseDouble(km), Integer.parseInt(time), passengers);
                        es_money_txt.setText(Utils.format(estimate.shouldCash));
                        es_money_con.setVisibility(View.VISIBLE);
                    }
                }, newOrder());
    }

    /**
     * 预估费用的明细
     */
    void feeDetail() {
        // Uses the latest estimate, which is set only after a route result arrives. The rows are
        // start fee, distance cost and travel-time cost.
        List<DetailPayment> rows = new ArrayList<>();
        rows.add(new DetailPayment(time, getString(R.string.settle_qb), estimate.qbCost));
        rows.add(new DetailPayment(time, getString(R.string.settle_lc), estimate.disCost));
        rows.add(new DetailPayment(time, getString(R.string.settle_travel_time), estimate.travalTimeCost));
        DetailAdapter adapter = new DetailAdapter(this);
        adapter.setData(rows);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        CusBottomSheetDialog dialog = new CusBottomSheetDialog(this);
        dialog.setContentView(list);
        dialog.show();
    }

    /**
     * 按填写的内容生成这类订单
     */
    private BaseOrder newOrder() {
        // Builds a new order on every call. estimate and createOrder both use it, so the estimated
        // and submitted orders match the inputs at that moment.
        BaseOrder order;
        if ("zhuanche".equals(orderType)) {
            ZCOrder zc = new ZCOrder();
            zc.serviceType = subtype.type;
            String number = editFlightNumber.getText().toString().trim();
            // "jieji" and "songji" end in "ji" and get a flight number. "jiezhan" and "songzhan"
            // end in "zhan" and get a train number. Other services send neither.
            if (subtype.type.endsWith("ji")) {
                zc.flightNo = number;
            } else if (subtype.type.endsWith("zhan")) {
                zc.trainNo = number;
            }
            order = zc;
        } else if ("errand".equals(orderType)) {
            PTOrder pt = new PTOrder();
            pt.errandType = subtype.type;
            // Errand orders always send true here.
            pt.errandValuationMethod = true;
            pt.content = remark;
            order = pt;
        } else if ("freight".equals(orderType)) {
            HYOrder hy = new HYOrder();
            hy.flitting = flitting;
            hy.receipt = receipt;
            hy.receivedPay = receivedPay;
            hy.payMount = payMount;
            // Points go in route order: start, then jings in the order added, then end. With two
            // jings that gives sequences 0, 1, 2, 3. sequence is written onto the shared WayPoint
            // objects.
            hy.wayPoints = new ArrayList<>();
            if (start != null) {
                hy.wayPoints.add(start);
            }
            hy.wayPoints.addAll(jings);
            if (end != null) {
                hy.wayPoints.add(end);
            }
            for (int i = 0; i < hy.wayPoints.size(); i++) {
                hy.wayPoints.get(i).sequence = i;
            }
            order = hy;
        } else if ("zhuanxian".equals(orderType)) {
            ZXOrder zx = new ZXOrder();
            zx.peopleNumber = people;
            order = zx;
        } else {
            // Daijia orders, and any unset type, fall back to DJOrder.
            order = new DJOrder();
        }
        order.time = time;
        if (start != null) {
            order.fromPlace = start.address;
            order.startLat = start.lat;
            order.startLng = start.lng;
        }
        if (end != null) {
            order.toPlace = end.address;
            order.endLat = end.lat;
            order.endLng = end.lng;
        }
        order.passengerPhone = orderPhone.getText().toString().trim();
        order.passengerName = orderContact.getText().toString().trim();
        order.memo = remark;
        // The rule's "chargeStartTimes" is parsed into PriceInfo periods, which CalcUtils uses to
        // price by time of day.
        if (rule != null) {
            order.chargeStartTimes = new Gson().fromJson(rule.get("chargeStartTimes"), new TypeToken<List<PriceInfo>>() {
            }.getType());
        }
        return order;
    }

    /**
     * 提交补单：服务器建好的订单存到本地、记为已接单，打开它的订单界面
     */
    void createOrder() {
        // The first missing input wins, checked in this order: business, phone, start, rule. An
        // end place is not required.
        int missing = orderType == null ? R.string.please_choose_business
                : StringUtils.isBlank(orderPhone.getText().toString()) ? R.string.please_input_phone
                : start == null ? R.string.please_choice_start
                : rule == null ? R.string.no_price_rule : 0;
        if (missing != 0) {
            ToastUtil.showMessage(this, getString(missing));
            return;
        }
        final BaseOrder order = newOrder();
        // Sends 0 as the budget when no fare has been estimated.
        order.budgetPay = estimate == null ? 0 : estimate.shouldCash;
        Map<String, String> fields = new HashMap<>();
        fields.put("employToken", DriverApp.getInstance().getDriverInfo().employToken);
        // Each rule must carry an "id". The whole order is sent as one JSON string field.
        fields.put("ruleId", rule.get("id").getAsString());
        fields.put("order", new Gson().toJson(order));
        // Insurance choices are sent only for daijia orders.
        if ("daijia".equals(orderType)) {
            fields.put("daijiaInsurance", String.valueOf(djxCheckBox.isChecked()));
            fields.put("accidentInsurance", String.valueOf(ywxCheckBox.isChecked()));
        }
        // Every callback path calls hideLoading, so the loading view never stays up.
        showLoading(false);
        RetrofitUtils.createApi(ApiService.class).postForm(CREATE_URLS.get(orderType), fields).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    onFailure(call, null);
                } else if (response.body().code != 0) {
                    ToastUtil.showMessage(OrderMakeUpActivity.this, response.body().message);
                } else {
                    // The returned data is parsed into the same concrete class that was sent, such
                    // as ZCOrder, so type() and the flow screen match.
                    BaseOrder made = new Gson().fromJson(response.body().data, order.getClass());
                    made.saveOrder();
                    // Looks up the DynamicOrder by the returned id and type, then sets subStatus 0
                    // and isCheck 1 before opening the flow.
                    DynamicOrder dynamic = DynamicOrder.findByIDAndType(made.id, made.type());
                    dynamic.subStatus = 0;
                    dynamic.isCheck = 1;
                    dynamic.updateSubStatusAndCheck();
                    startActivity(OrderBaseActivity.flowIntent(OrderMakeUpActivity.this, made.id, made.type()));
                    // Finishes so Back from the order screen does not return to this form.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(OrderMakeUpActivity.this, RetrofitUtils.codeString(OrderMakeUpActivity.this, -100));
            }
        });
    }

    /**
     * 货运途经点：地址、联系人、电话
     */
    private class JingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the business_item layout. The empty anonymous subclass is needed because
            // ViewHolder is abstract.
            return new RecyclerView.ViewHolder(View.inflate(OrderMakeUpActivity.this, R.layout.business_item, null)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Shows address, contact and phone separated by two spaces. Contact and phone stay
            // blank until the contact dialog is confirmed.
            WayPoint point = jings.get(position);
            ((TextView) holder.itemView.findViewById(R.id.business_item_text)).setText(point.address + "  " + point.contacts + "  " + point.phone);
        }

        @Override
        public int getItemCount() {
            return jings.size();
        }
    }
}
