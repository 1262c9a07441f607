/*
 * Main screen for a working driver. onCreate binds views, registers two broadcast receivers and
 * starts LocService. onResume reloads orders, income and notices from the server; each loader
 * returns at once when driverInfo is null. Orders arrive as JSON tagged by orderType, are parsed
 * into the matching BaseOrder subclass via ORDER_CLASSES and saved locally, and the same type
 * string picks the accept and refuse addresses in ORDER_URLS for the static doAccept and doRefuse.
 * The driverInfo field caches DriverApp's driver info and is re-read only in onCreate and
 * openDrawer, so startOrOffWork writes the new status into that same object and saves it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.LiuShuiAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.QDAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LiushuiResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.Notice;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.NoticeResult2;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.push.GDetailService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.DrConstants;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工作主界面：上下班、订单、抽屉菜单
 */
public class WorkActivity extends BaseActivity {
    /**
     * Keys are the orderType values in the server's order JSON. ORDER_URLS uses the same keys, so
     * adding an order type means an entry in both maps.
     */
    private static final Map<String, Class<? extends BaseOrder>> ORDER_CLASSES = new HashMap<>();

    static {
        ORDER_CLASSES.put("daijia", DJOrder.class);
        ORDER_CLASSES.put("zhuanche", ZCOrder.class);
        ORDER_CLASSES.put("errand", PTOrder.class);
        ORDER_CLASSES.put("freight", HYOrder.class);
        ORDER_CLASSES.put("zhuanxian", ZXOrder.class);
    }

    RecyclerView orderRecyclerView;
    SwipeRefreshLayout orderSwipeRefreshLayout;
    RecyclerView incomeRecyclerView;
    SwipeRefreshLayout incomeSwipeRefreshLayout;
    ImageView workXiaLa;
    TextView workStart;
    FrameLayout frameLayout;
    ImageView workRing;
    DrawerLayout myDrawerLayout;
    Button btn_create;
    Button btn_toCity;
    MapView workMap;
    TextView on_off_map;
    RelativeLayout mapLayout;
    ImageView gpsIcon;
    TextView work_yesterday_money;
    TextView work_today_money;
    LinearLayout workMsgLayout;
    TextView workMsgNumber;
    LinearLayout drawer_MsgLayout;
    TextView drawerMsgNumber;
    TextView driverName;
    TextView driverCompany;
    ImageView driverQR;
    ImageView driverImg;
    TextView carName;
    TextView cartype;
    TextView carNumber;
    LinearLayout carContainer;
    TextView noOrderOrIncome;
    TextView drawer_month;
    TextView drawer_balance;
    TextView encouragingWord;
    View yes_today_line;
    LinearLayout yesterDayCon;
    LinearLayout todayCon;
    LinearLayout xialaCon;
    FrameLayout guideLayout;
    TextView workExplain;
    Button nextStep;
    TextView drawerExplain;
    TextView settingExplain;
    TextView workMsgText;
    TextView drawerMsgText;
    TextView cuurentAddr;
    TextView gpsNumber;

    /**
     * Cached from DriverApp. Null means no driver is loaded and makes loadOrders, loadIncome,
     * refreshNotice, startOrOffWork and showWorkStatus take their do-nothing or off-work path.
     */
    private DriverInfo driverInfo;
    private QDAdapter orderAdapter;
    private LiuShuiAdapter incomeAdapter;
    /** 结算完成或推送新订单后刷新订单列表 */
    private final BroadcastReceiver orderRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers registered with registerReceiver run on the main thread, so loadOrders can
            // touch the refresh spinner directly from here.
            loadOrders();
        }
    };

    /** 新定位：GPS 卫星数和当前位置 */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read; the fix is always taken from DriverApp's last
            // stored BDLocation, which LocService is expected to have updated before broadcasting.
            BDLocation location = DriverApp.getInstance().getmLastBDLocation();
            gpsNumber.setText(String.valueOf(location.getSatelliteNumber()));
            // Locale.CHINA fixes the decimal point, and %.5f pads or rounds to five decimals; for
            // example, latitude 31.2304 and longitude 121.4737 show as 31.23040, 121.47370.
            cuurentAddr.setText(String.format(Locale.CHINA, "%.5f, %.5f", location.getLatitude(), location.getLongitude()));
            workMap.getMap().setMyLocationData(new MyLocationData.Builder()
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        // Binding must come right after setContentView and before any view field is used by the
        // steps below.
        ButterKnife.bind(this);
        driverInfo = DriverApp.getInstance().getDriverInfo();
        // The ring and label reflect the status last saved in driverInfo, before any server call
        // confirms it.
        showWorkStatus();
        initGuide();
        orderAdapter = new QDAdapter(this);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setAdapter(orderAdapter);
        orderSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        orderAdapter.setOnItemClickListener(new QDAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseOrder order) {
                // Opens the flow screen for the tapped order by its id and its type string.
                startActivity(OrderBaseActivity.flowIntent(WorkActivity.this, order.id, order.type()));
            }
        });
        // Both receivers stay registered from here until onDestroy, so they also fire while the
        // screen is in the background.
        registerReceiver(orderRefreshReceiver, new IntentFilter(GDetailService.ORDER_REFRESH));
        registerReceiver(locationReceiver, new IntentFilter(LocService.LOCATION_CHANGED));
        // LocService is what sends the LOCATION_CHANGED broadcasts that locationReceiver listens
        // for.
        startService(new Intent(this, LocService.class));
        initIncome();
        // 桌面小部件和快捷方式的“附近司机”（flag 3）
        if (getIntent().getIntExtra("flag", 0) == WidgetProvider.NEAR_DRIVER) {
            startToCity();
        }
        // 桌面小部件的“补单”（和上班时快捷方式的补单，flag 1）
        if (getIntent().getIntExtra("flag", 0) == WidgetProvider.MAKE_UP_ORDER) {
            startCreate();
        }
    }

    /** 回到工作界面时订单可能已结算、取消或转走，公告可能已读 */
    @Override
    protected void onResume() {
        super.onResume();
        // The three loads are asynchronous and independent, so their replies can arrive and update
        // the screen in any order.
        loadOrders();
        loadIncome();
        refreshNotice();
    }

    @Override
    protected void onDestroy() {
        // These must pair with the registrations in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(orderRefreshReceiver);
        unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    /**
     * 取回后台派给本司机的订单，存到本地并列出
     */
    void loadOrders() {
        if (driverInfo == null) {
            return;
        }
        // The spinner is switched on for pull-to-refresh, broadcasts and onResume alike, and both
        // callbacks switch it off.
        orderSwipeRefreshLayout.setRefreshing(true);
        RetrofitUtils.createApi(ApiService.class).queryOrders(driverInfo.employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                orderSwipeRefreshLayout.setRefreshing(false);
                // Non-200 statuses reuse onFailure with a null throwable, so the user sees the
                // generic -100 text.
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code != 0) {
                    ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, body.code));
                    return;
                }
                List<BaseOrder> orders = new ArrayList<>();
                Gson gson = new Gson();
                // data is a JSON array of order objects. Each orderType picks the class from
                // ORDER_CLASSES; for example, daijia gives DJOrder.
                for (JsonElement element : body.data.getAsJsonArray()) {
                    BaseOrder order = gson.fromJson(element, ORDER_CLASSES.get(element.getAsJsonObject().get("orderType").getAsString()));
                    // Each order is saved through saveOrder as it is parsed, before the adapter
                    // gets the list.
                    order.saveOrder();
                    orders.add(order);
                }
                // A fresh list is built for every reply and handed to the adapter whole, then the
                // empty text is shown only when it has no orders.
                orderAdapter.setOrders(orders);
                noOrderOrIncome.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                orderSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, -100));
            }
        });
    }

    /**
     * 首次使用的引导：依次显示三张说明，最后关闭并记下已引导
     */
    private void initGuide() {
        // isFirstIn defaults to true, so the guide keeps appearing on every launch until its last
        // step stores false.
        if (!App.me().getSharedPreferences().getBoolean("isFirstIn", true)) {
            guideLayout.setVisibility(View.GONE);
            return;
        }
        guideLayout.setVisibility(View.VISIBLE);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current step is read from which explanation is visible: work, then drawer,
                // then setting. This relies on the layout starting with workExplain visible and
                // the other two hidden.
                if (workExplain.getVisibility() == View.VISIBLE) {
                    workExplain.setVisibility(View.GONE);
                    drawerExplain.setVisibility(View.VISIBLE);
                } else if (drawerExplain.getVisibility() == View.VISIBLE) {
                    drawerExplain.setVisibility(View.GONE);
                    settingExplain.setVisibility(View.VISIBLE);
                    // The label changes on the last explanation, so the next tap reaches the else
                    // branch and closes the guide.
                    nextStep.setText(R.string.guide_done);
                } else {
                    guideLayout.setVisibility(View.GONE);
                    // apply writes in the background; the flag is only read again by initGuide on
                    // a later onCreate.
                    App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
                }
            }
        });
    }

    private void showWorkStatus() {
        // Any nonzero status counts as on work; null info shows the off-work state.
        boolean onWork = driverInfo != null && driverInfo.status != 0;
        workStart.setText(onWork ? R.string.off_work : R.string.start_work);
        if (onWork) {
            // Pivots of 0.5 relative to the view spin the ring about its centre, one full turn
            // every 3 seconds, repeating until clearAnimation.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(3000);
            rotate.setRepeatCount(Animation.INFINITE);
            workRing.startAnimation(rotate);
        } else {
            workRing.clearAnimation();
        }
    }

    /** 各类订单接单、拒单的地址 */
    private static final Map<String, String[]> ORDER_URLS = new HashMap<>();

    static {
        // Index 0 is the accept address and index 1 the refuse address. The daijia entry is a
        // relative path and the others are full addresses; postForm receives them as given.
        ORDER_URLS.put("daijia", new String[]{"driver/api/rest/v4/acceptTask", "driver/api/rest/v4/refuseTask"});
        ORDER_URLS.put("zhuanche", new String[]{"http://web.example/api/zhuanche/v4/jiedan", "http://web.example/api/zhuanche/v4/refuse"});
        ORDER_URLS.put("errand", new String[]{"http://web.example/api/errand/v4/jiedan", "http://web.example/api/errand/v4/refuse"});
        ORDER_URLS.put("freight", new String[]{"http://web.example/api/freight/v4/jiedan", "http://web.example/api/freight/v4/refuse"});
        ORDER_URLS.put("zhuanxian", new String[]{"http://api.example/zhuanxian/api/order/jiedan", "http://api.example/zhuanxian/api/order/refuse"});
    }

    private static Map<String, String> orderFields(long orderId) {
        // Reads DriverApp directly because the static callers have no instance field; driver info
        // must be non-null when an order is accepted or refused.
        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        Map<String, String> fields = new HashMap<>();
        fields.put("orderId", String.valueOf(orderId));
        fields.put("employToken", info.employToken);
        fields.put("employId", String.valueOf(info.id));
        fields.put("operator", info.realName);
        fields.put("appKey", DrConstants.APPKEYS);
        return fields;
    }

    /**
     * 接单
     */
    public static void doAccept(long orderId, String orderType, Callback<NormalBody> callback) {
        // orderType must be a key of ORDER_URLS. The caller's callback gets the raw reply, and
        // nothing on this screen is refreshed by it.
        RetrofitUtils.createApi(ApiService.class).postForm(ORDER_URLS.get(orderType)[0], orderFields(orderId)).enqueue(callback);
    }

    /**
     * 拒单
     */
    public static void doRefuse(long orderId, String orderType, String cause, Callback<NormalBody> callback) {
        Map<String, String> fields = orderFields(orderId);
        // Same fields as accepting, plus the cause text.
        fields.put("cause", cause);
        RetrofitUtils.createApi(ApiService.class).postForm(ORDER_URLS.get(orderType)[1], fields).enqueue(callback);
    }

    void startOrOffWork() {
        if (driverInfo == null) {
            return;
        }
        showLoading(false);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        // status 0 means off work, so the call starts work; any other value ends it.
        Call<NormalBody> call = driverInfo.status == 0 ? api.startWork(driverInfo.employToken) : api.offWork(driverInfo.employToken);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    // The new status is taken from the server's reply rather than flipped locally.
                    // It is then saved, the ring redrawn and the home-screen widget told to
                    // refresh.
                    driverInfo.status = body.data.getAsJsonObject().get("status").getAsInt();
                    driverInfo.saveOrUpdate();
                    showWorkStatus();
                    DriverApp.getInstance().sendAppWidgetBroadcast();
                } else {
                    ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, -100));
            }
        });
    }

    void openDrawer() {
        // Re-read so the drawer shows driver info saved since onCreate, and the field is updated
        // for later calls too.
        driverInfo = DriverApp.getInstance().getDriverInfo();
        if (driverInfo != null) {
            driverName.setText(driverInfo.realName);
            driverCompany.setText(driverInfo.companyName);
            carName.setText(driverInfo.carName);
            cartype.setText(driverInfo.carType);
            carNumber.setText(driverInfo.carNo);
            // The car block is hidden only when carNo is null; an empty string still shows it.
            carContainer.setVisibility(driverInfo.carNo == null ? View.GONE : View.VISIBLE);
            drawer_balance.setText(driverInfo.virtual);
        }
        myDrawerLayout.openDrawer(GravityCompat.START);
    }

    void logout() {
        // Only the isLogin flag is written here. The widget is told to refresh, then the login
        // screen opens and this one finishes, so Back does not return to it.
        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
        editor.putBoolean("isLogin", false);
        editor.apply();
        DriverApp.getInstance().sendAppWidgetBroadcast();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    void showNoInternet() {
        ToastUtil.showMessage(this, getString(R.string.no_net));
    }

    void showInternetReconned() {
        ToastUtil.showMessage(this, getString(R.string.net_reconnected));
    }

    /**
     * 未读公告数和最新一条未读公告
     */
    void refreshNotice() {
        if (driverInfo == null) {
            return;
        }
        // The arguments 0 and 10 are passed as given. Only the notices in this reply are counted,
        // so the unread count never exceeds what the server returned in this batch.
        RetrofitUtils.createApi(ApiService.class).queryNotice(driverInfo.employToken, 0, 10).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Errors are silent here; the badges keep whatever state they had.
                if (response.code() != 200 || response.body().code != 0) {
                    return;
                }
                NoticeResult2 result = new Gson().fromJson(response.body().data, NoticeResult2.class);
                Notice latest = null;
                int unread = 0;
                for (Notice notice : result.notice.content) {
                    if (!notice.hasRead) {
                        unread++;
                        // Keeps the first unread notice in reply order as the one shown; for
                        // example, unread notices at positions 2 and 5 show the title at position
                        // 2.
                        latest = latest == null ? notice : latest;
                    }
                }
                int visibility = unread > 0 ? View.VISIBLE : View.GONE;
                workMsgLayout.setVisibility(visibility);
                drawer_MsgLayout.setVisibility(visibility);
                // latest is non-null exactly when unread is above 0, so counts and titles are only
                // set when the badges are visible.
                if (latest != null) {
                    workMsgNumber.setText(String.valueOf(unread));
                    drawerMsgNumber.setText(String.valueOf(unread));
                    workMsgText.setText(latest.title);
                    drawerMsgText.setText(latest.title);
                }
            }

            // Does nothing; a network failure leaves the notice badges unchanged.
            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
            }
        });
    }

    /**
     * 收入面板：展开后列出今日的流水，下拉重新取收入
     */
    private void initIncome() {
        // Sets up the adapter and pull-to-refresh once; the first data arrives from loadIncome in
        // onResume.
        incomeAdapter = new LiuShuiAdapter(this);
        incomeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        incomeRecyclerView.setAdapter(incomeAdapter);
        incomeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIncome();
            }
        });
    }

    /**
     * 后台按已结算的订单算出的今日、昨日、本月收入，和今日的流水
     */
    void loadIncome() {
        if (driverInfo == null) {
            return;
        }
        incomeSwipeRefreshLayout.setRefreshing(true);
        RetrofitUtils.createApi(ApiService.class).queryIncome(driverInfo.employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                incomeSwipeRefreshLayout.setRefreshing(false);
                // On any error the spinner stops, but the shown amounts and list keep their
                // previous values.
                if (response.code() != 200 || response.body().code != 0) {
                    return;
                }
                // data is one object holding today, yesterday and month, shown as strings, plus
                // the fields LiushuiResult reads; its content list feeds the adapter.
                JsonObject income = response.body().data.getAsJsonObject();
                work_today_money.setText(income.get("today").getAsString());
                work_yesterday_money.setText(income.get("yesterday").getAsString());
                drawer_month.setText(income.get("month").getAsString());
                incomeAdapter.setData(new Gson().fromJson(income, LiushuiResult.class).content);
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                incomeSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    void doXiaLa() {
        // Each call flips the panel between shown and hidden.
        xialaCon.setVisibility(xialaCon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void startCreate() {
        startActivity(new Intent(this, OrderMakeUpActivity.class));
    }

    void startToCity() {
        startActivity(new Intent(this, WaitingDriverActivity.class));
    }

    void onOrOffMap() {
        // Toggles the map, then recentres it only when it has just become visible.
        mapLayout.setVisibility(mapLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (mapLayout.getVisibility() == View.VISIBLE) {
            rePosition();
        }
    }

    void startQR() {
        startActivity(new Intent(this, MyQRCodeActivity.class));
    }

    void yesterdayCon() {
        startActivity(new Intent(this, LiuShuiActivity.class).putExtra("type", "yesterday"));
    }

    void todayCon() {
        startActivity(new Intent(this, LiuShuiActivity.class).putExtra("type", "today"));
    }

    void startMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    void startDrawerMessage() {
        startMessage();
    }

    void closeMsg() {
        workMsgLayout.setVisibility(View.GONE);
    }

    /** 余额明细：后台的页面 */
    void myBalcnce() {
        startActivity(new Intent(this, WebBrowserActivity.class).putExtra("title", getString(R.string.my_balance))
                .putExtra("url", "http://driver.example/driver/api/rest/v4/balanceDetail?employToken=" + driverInfo.employToken));
    }

    void toRecharge() {
        startActivity(new Intent(this, PayCentreActivity.class));
    }

    void closeDrawerMsg() {
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    void startAccount() {
        // These page screens all go through WebBrowserActivity.page with a fixed name; the token
        // is read when the intent is built.
        startActivity(WebBrowserActivity.page(this, getString(R.string.my_account), "account"));
    }

    void startReferrer() {
        startActivity(WebBrowserActivity.page(this, getString(R.string.my_referrer), "referrer"));
    }

    void startRebate() {
        startActivity(WebBrowserActivity.page(this, getString(R.string.my_rebate), "rebate"));
    }

    void startPassword() {
        startActivity(WebBrowserActivity.page(this, getString(R.string.change_password), "password"));
    }

    void startUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    void startMore() {
        startActivity(new Intent(this, MoreActivity.class));
    }

    void tixian() {
        startActivity(new Intent(this, ApplyTixian.class));
    }

    /**
     * 地图回到当前位置
     */
    void rePosition() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            // Animates to the last stored fix; if there is none yet, the map stays where it is.
            workMap.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
}
