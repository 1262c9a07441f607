/*
 * Shows a driver's transaction records (流水) for one business type and one period, loaded page by
 * page from the server into a RecyclerView. The period comes from the launching intent and can be
 * switched in a popup. The type is chosen with radio buttons, some of which are hidden according
 * to the driver's job types. A change of type or period, a pull to refresh or a resume resets page
 * to 0 and calls businessProcess, which rebuilds the list; reaching the bottom fetches the next
 * page and appends it. The shared fields page, total, orderType and dateType tie these handlers to
 * the request and its response.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.LiuShuiAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LiushuiBean;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LiushuiResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 流水
 */

public class LiuShuiActivity extends BaseActivity {


    /**
     * These fields are filled by the view binder when ButterKnife.bind runs in onCreate, so none
     * may be used before that call.
     */
    @Bind(R.id.liushui_recyclerView)
    RecyclerView liushuiRecyclerView;
    @Bind(R.id.liushui_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.liushui_window)
    ImageView imgPopup;
    @Bind(R.id.business_radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.business_zhuanche)
    RadioButton zhuanche;
    @Bind(R.id.business_paotui)
    RadioButton paotui;
    @Bind(R.id.business_huoyun)
    RadioButton huoyun;
    @Bind(R.id.business_daijia)
    RadioButton daijia;
    @Bind(R.id.business_zhuanxian)
    RadioButton zhuanxian;
    @Bind(R.id.space_0)
    Space space_0;
    @Bind(R.id.space_1)
    Space space_1;
    @Bind(R.id.space_2)
    Space space_2;
    @Bind(R.id.space_3)
    Space space_3;
    @Bind(R.id.space_4)
    Space space_4;
    @Bind(R.id.space_5)
    Space space_5;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    //刷新参数
    private int total;
    /**
     * Zero-based page index sent with each request. A value of 0 means the list is rebuilt rather
     * than appended to.
     */
    private int page = 0;
    /**
     * Rows requested per page. The scroll listener also uses it with total to decide whether
     * another page exists.
     */
    private int limit = 10;
    //日期类型
    private String dateType = "today";

    /**
     * Business type string sent to the server. It starts as daijia and is then set by the radio
     * group listener; the paotui button sends errand and the huoyun button sends freight.
     */
    private String orderType = "daijia";
    private LinearLayoutManager linearLayoutManager;
    private LiuShuiAdapter adapter;
    /**
     * Holds the rows of all pages loaded so far for the current type and period. The adapter is
     * handed this list, and item clicks index into it.
     */
    private List<LiushuiBean> liushuiBeanList;

    private LiuShuiPopupWindow liuShuiPopupWindow;

    /**
     * The layout must be set before ButterKnife.bind, and binding must come before onInitView,
     * which touches the bound views at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_shui);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    protected void onInitView() {
        // The period arrives as the intent extra type and replaces the default. Only today,
        // yesterday, lastmonth and thismonth add a period suffix to the title; any other value
        // leaves the title as the layout sets it.
        dateType = getIntent().getStringExtra("type");
        if (dateType.equals("today")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
        } else if (dateType.equals("yesterday")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
        } else if (dateType.equals("lastmonth")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
        } else if (dateType.equals("thismonth")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
        }
        // Created before any load can run, since businessProcess and the item click handler both
        // use it.
        liushuiBeanList = new ArrayList<>();
        //设置下拉框Window
        initPopupWindow();
        //设置SwipeRefreshLayout
        setRefreshLayout();
        //设置RecyclerView
        initRecyclerView();
        // Maps each button to the type string the server expects, then reloads from page 0 with
        // the current period.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.business_daijia:
                        orderType = "daijia";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_zhuanche:
                        orderType = "zhuanche";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_paotui:
                        orderType = "errand";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_huoyun:
                        orderType = "freight";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                    case R.id.business_zhuanxian:
                        orderType = "zhuanxian";
                        page = 0;
                        businessProcess(orderType, dateType);
                        break;
                }
            }
        });

        // With a blank job type the screen shows a message and finishes without loading anything.
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        if (StringUtils.isBlank(driverInfo.driverJobType)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_job_type));
            finish();
        } else {
            String driverJobType = driverInfo.driverJobType;
            // Job types are matched by substring, so a value such as daijia,zhuanche keeps both
            // buttons. Each hidden button takes its neighbouring space with it.
            if (!driverJobType.contains("daijia")) {
                daijia.setVisibility(View.GONE);
                space_0.setVisibility(View.GONE);
            }
            if (!driverJobType.contains("zhuanche")) {
                zhuanche.setVisibility(View.GONE);
                space_1.setVisibility(View.GONE);
            }
            if (!driverJobType.contains("paotui")) {
                paotui.setVisibility(View.GONE);
                space_2.setVisibility(View.GONE);
            }
            if (!driverJobType.contains("freight")) {
                huoyun.setVisibility(View.GONE);
                space_3.setVisibility(View.GONE);
            }
            if (!driverJobType.contains("zhuanxian")) {
                zhuanxian.setVisibility(View.GONE);
                space_4.setVisibility(View.GONE);
            }
            // Picks the first available job type, in the order daijia, zhuanche, paotui, freight,
            // zhuanxian, as the initial selection. Only the daijia branch sets orderType and loads
            // by itself. For the others, checking the button fires the group listener above, which
            // does both.
            if (driverJobType.contains("daijia")) {
                daijia.setChecked(true);
                orderType = "daijia";
                page = 0;
                businessProcess(orderType, dateType);
            } else if (driverJobType.contains("zhuanche")) {
                zhuanche.setChecked(true);
            } else if (driverJobType.contains("paotui")) {
                paotui.setChecked(true);
            } else if (driverJobType.contains("freight")) {
                huoyun.setChecked(true);
            } else if (driverJobType.contains("zhuanxian")) {
                zhuanxian.setChecked(true);
            }
        }
    }

    /**
     * 设置下拉框Window
     */
    private void initPopupWindow() {
        // Created after dateType has been read from the intent, so the popup receives the starting
        // period.
        liuShuiPopupWindow = new LiuShuiPopupWindow(this, R.layout.liushui_popup, dateType);
        imgPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuShuiPopupWindow.show(v);
            }
        });
        // Each period choice stores the new dateType, restarts at page 0, reloads with the current
        // business type and retitles the screen. Inside every case, the chain of checks matches
        // only the period just set.
        liuShuiPopupWindow.setOnClickListener(new LiuShuiPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.radio_today:
                        dateType = "today";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_yesterday:
                        dateType = "yesterday";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_last_month:
                        dateType = "lastmonth";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_this_month:
                        dateType = "thismonth";
                        page = 0;
                        businessProcess(orderType, dateType);
                        if (dateType.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (dateType.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (dateType.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (dateType.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void initRecyclerView() {
        // A vertical linear list. The adapter is attached empty and receives rows later through
        // setData.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liushuiRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiuShuiAdapter(this);
        liushuiRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LiuShuiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row not yet reimbursed (baoxiao false) opens ReimbursedActivity with the
                // driver's employToken, the row's orderId and the current business type. A row
                // already reimbursed only shows a message.
                if (!liushuiBeanList.get(position).baoxiao) {
                    Intent intent = new Intent(LiuShuiActivity.this, ReimbursedActivity.class);
                    intent.putExtra("employToken", DriverApp.getInstance().getDriverInfo().employToken);
                    intent.putExtra("orderId", liushuiBeanList.get(position).orderId);
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                } else
                    ToastUtil.showMessage(LiuShuiActivity.this, getResources().getString(R.string.baoxiaoguo));
            }
        });
    }

    /**
     * 设置SwipeRefreshLayout
     */
    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh always restarts at the first page of the current type and
                // period.
                page = 0;
                businessProcess(orderType, dateType);
            }
        });
        // Sets the refresh spinner's end position 24 dp down, converted to pixels for this screen;
        // at a density of 2.0 that is 48 px. The first argument, false, means the spinner is not
        // scaled.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                                getResources().getDisplayMetrics()));
        liushuiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each page holds limit rows. With total 25, reaching the bottom loads pages 1,
                // 2 and 3; at page 3, 30 is not below 25, so paging stops. While the list is still
                // moving, no page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page * limit < total) {
                    // page is advanced before the request, so businessProcess sends the new index
                    // and, because it is not 0, appends the rows instead of clearing the list.
                    if (Utils.isSlideToBottom(recyclerView)) {
                        page++;
                        businessProcess(orderType, dateType);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first page with the current type and period. That includes
        // the first resume after onCreate, which repeats the initial load.
        page = 0;
        businessProcess(orderType, dateType);
    }

    /**
     * 业务流程
     * orderType 业务类型
     * dateType  日期类型
     */
    public void businessProcess(String orderType, String dateType) {
        // Shows the spinner for every load, including page loads from scrolling; both callback
        // paths hide it again.
        swipeRefreshLayout.setRefreshing(true);

        // On a first-page load the old rows are dropped at once, before the new ones arrive.
        if (page == 0) {
            liushuiBeanList.clear();
        }
        // The request carries the driver's employToken, the type, the period, page and limit.
        // Retrofit's enqueue delivers the result asynchronously, on the main thread on Android,
        // which lets the callbacks update views.
        RetrofitUtils.createApi(ApiService.class)
                .businessProcess(DriverApp.getInstance().getDriverInfo().employToken, orderType, dateType, page, limit).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Any HTTP status other than 200 is handled as a network failure and shows the
                // same message as onFailure.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                // A body.code of 0 marks success. Any other code is turned into a message by
                // RetrofitUtils.codeString.
                if (body.code == 0) {
                    // data is parsed with Gson into a LiushuiResult. A null result is reported as
                    // a data error and leaves the list and total unchanged.
                    LiushuiResult liushuiResult = new Gson().fromJson(body.data, LiushuiResult.class);
                    if (liushuiResult == null) {
                        ToastUtil.showMessage(LiuShuiActivity.this, getResources().getString(R.string.data_exception));
                    } else {
                        // totalElements is kept for the scroll listener's page check, and here it
                        // decides whether the empty placeholder shows.
                        total = liushuiResult.totalElements;
                        if (total == 0) {
                            empty_con.setVisibility(View.VISIBLE);
                        } else {
                            empty_con.setVisibility(View.GONE);
                        }

                        // page is read again when the response arrives. This repeats the clear
                        // made before the request when page is still 0, so any rows added in
                        // between are dropped before the new ones go in.
                        if (page == 0) {
                            //非上拉刷新
                            liushuiBeanList.clear();
                        }
                        // The adapter receives the whole accumulated list each time, not just the
                        // new page.
                        liushuiBeanList.addAll(liushuiResult.content);
                        adapter.setData(liushuiBeanList);
                    }
                } else {
                    ToastUtil.showMessage(LiuShuiActivity.this, RetrofitUtils.codeString(LiuShuiActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // -100 is the code used here for network failures and for HTTP statuses other than
                // 200 alike. Its text comes from RetrofitUtils.codeString.
                ToastUtil.showMessage(LiuShuiActivity.this, RetrofitUtils.codeString(LiuShuiActivity.this, -100));
            }
        });

    }
}
