/*
 * Drives a chauffeur-order screen through its stages: accepted, heading to pickup, waiting,
 * driving, midway wait, not yet taken and a status-7 layout. It shows the order details, draws
 * markers and a route on a Baidu map, and forwards the driver's actions to ZCPresenter. The
 * presenter calls back through the ZCContact.View methods to switch layouts and refresh the meter
 * values. Layout choice keys off dynamicOrder.subStatus, re-read from storage in onResume and
 * again before each decision. The three marker flags set by each show method are read again later,
 * when the map finishes loading and when the destination changes. A long-press panel lets the
 * driver adjust the stored mileage and fee.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.QDAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ViewUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Acts as its own map marker listener, presenter view and slide listener. The slide's onDone is
 * what reports arrival at the pickup point.
 */
public class ZCFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener, ZCContact.View, SlideView.SlideListener {


    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.slider)
    SlideView slideView;
    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.to_appointment)
    Button beginGO; //去接人按钮
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;
    @Bind(R.id.appoint_time)
    TextView appoint_time;
    @Bind(R.id.from_place)
    TextView from_place;
    @Bind(R.id.to_place)
    TextView to_place;
    @Bind(R.id.begin_type)
    TextView begin_type;
    @Bind(R.id.call_client)
    ImageView call_client;
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.wait_layout_btn)//开始行驶
            Button wait_layout_btn;
    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;
    @Bind(R.id.go_run_time)
    TextView go_run_time;
    @Bind(R.id.go_wait_time)
    TextView go_wait_time;
    @Bind(R.id.go_service_money)
    TextView go_service_money;
    @Bind(R.id.go_run_mileage)
    TextView go_run_mileage;
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.order_company)
    TextView order_company;
    @Bind(R.id.order_name)
    TextView orderName;
    @Bind(R.id.order_number)
    TextView order_number;
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.modify)
    ImageView changeEnd;
    @Bind(R.id.f_container)
    LinearLayout f_container;
    @Bind(R.id.flight_no_txt)
    TextView flight_txt;
    @Bind(R.id.flight_no)
    TextView flight_no;
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    @Bind(R.id.current_mileage)
    TextView currentMileage;
    @Bind(R.id.current_fee)
    TextView currentFee;
    @Bind(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;
    private BaiduMap baiduMap;
    private BeginOrderPopupWindow popupWindow;
    private ZCPresenter presenter;
    private ZCOrder zcOrder;
    /**
     * These three flags are passed to QDAdapter.addSomeMarkerToMap each time markers are redrawn.
     * Each show method sets them so that later redraws, from the map-loaded callback or after a
     * destination change, keep the same marker set.
     */
    private boolean needVisionStart;
    private boolean needVisionEnd;
    private boolean startCanShow;

    /**
     * Request code for the destination picker started by changeEnd and handled in
     * onActivityResult.
     */
    public static final int END_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(ZCFlowActivity.this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            this.finish();
        } else {
            setContentView(R.layout.activity_new_flow);
            ButterKnife.bind(this);
            setStateBar();
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is re-registered on every resume, so markers and the route are redrawn once
        // the map tiles are ready, using whatever flags the status branch below has just set.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                QDAdapter.addSomeMarkerToMap(ZCFlowActivity.this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });

        // Re-reads the order so that a status changed while the screen was paused picks the right
        // layout. Statuses not listed below, such as 4 or 6, leave the layout untouched.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {
            // Statuses 2 and 5 share the presenter's wait path; showWaitLayout later tells them
            // apart by the title it sets.
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {//调度中途等待
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {
            //未抢单
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            // The untaken order draws the same full route as the accepted state, but hides the
            // destination editor and the call button, so the driver can neither edit nor dial.
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {
            //跑单
            showRunOrWaitLayout();
        }
    }

    /**
     * Order matters: zcOrder must be loaded before showBaseInfo reads it, and showBaseInfo sets
     * baiduMap, which onResume then uses straight away.
     */
    private void init() {
        zcOrder = ZCOrder.findByID(orderId);
        presenter = new ZCPresenter(this, orderId);
        presenter.setMV(new ZCModel(this), this);
        showBaseInfo();
    }

    @Override
    public void showBaseInfo() {
        // Keeps the screen on for as long as the window shows this order.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);
        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);
        // An unrecognised service type leaves begin_type with whatever text the layout gave it.
        if (zcOrder.serviceType.equals("tangzu")) {
            begin_type.setText(getString(R.string.tangzu));
        } else if (zcOrder.serviceType.equals("rizu")) {
            begin_type.setText(getString(R.string.rizu));
        } else if (zcOrder.serviceType.equals("banrizu")) {
            begin_type.setText(getString(R.string.banrizu));
        } else if (zcOrder.serviceType.equals("jieji")) {
            begin_type.setText(getString(R.string.jieji));
        } else if (zcOrder.serviceType.equals("songji")) {
            begin_type.setText(getString(R.string.songji));
        } else if (zcOrder.serviceType.equals("jiezhan")) {
            begin_type.setText(getString(R.string.jiezhan));
        } else if (zcOrder.serviceType.equals("songzhan")) {
            begin_type.setText(getString(R.string.songzhan));
        }
        // When both numbers are present, the flight number wins and the train number is not shown.
        if (StringUtils.isNotBlank(zcOrder.flightNo) || StringUtils.isNotBlank(zcOrder.trainNo)) {
            f_container.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(zcOrder.flightNo)) {
                flight_txt.setText(getString(R.string.flight_no_txt));
                flight_no.setText(zcOrder.flightNo);
            } else {
                flight_txt.setText(getString(R.string.train_no_txt));
                flight_no.setText(zcOrder.trainNo);
            }

        } else {
            f_container.setVisibility(View.GONE);
        }
        order_remark.setText(zcOrder.memo);
        order_company.setText(zcOrder.companyAbbreviation);
        order_number.setText(zcOrder.orderNumber);
        orderName.setText(zcOrder.passengerName);
        // A blank destination hides its text and pin but keeps their space, since INVISIBLE is
        // used rather than GONE, so the layout does not shift.
        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();


        initBaiduMap();

        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is rebuilt on every tap, and the field only keeps the latest one.
                popupWindow = initPopupWindow("zhuanche");
                popupWindow.show(view);
            }
        });
    }

    @Override
    public void expandOrCollsSubInfo(boolean expand) {
        // On collapse, the icons are swapped only when the animation reports a fraction of 0, so
        // the expand arrow appears once the panel is fully closed.
        if (!expand) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float v) {
                    if (v == 0) {
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            ViewUtil.rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            // On expand, the icons swap at once, and the collapse listener is replaced with a
            // no-op so that a stale one cannot swap them back during the expansion.
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float v) {
                }
            });
            expandableLayout.expand();
        }
    }

    @Override
    public void showToAppointBtn() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        // clear removes the old markers and route overlay before the redraw; without it, each
        // state change would stack overlays.
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }


    @Override
    public void showToAppointLayout() {
        needVisionStart = true;
        // Heading to the pickup point, the destination marker is hidden and only the route to the
        // pickup is drawn.
        needVisionEnd = false;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void showRunOrWaitLayout() {
        // Status-7 layout: markers are drawn but no route is requested.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);

    }

    @Override
    public void showTaxiLayout() {
        // toWhatOld is inherited and is given 1 here and 0 in the midway-wait branch of
        // showWaitLayout.
        toWhatOld(1);
        // From the start of the trip onward, only the destination marker is kept, with
        // startCanShow still true.
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void showWaitLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        // Status 2 is waiting for the passenger; any other status reaching here is treated as a
        // midway wait and gets the midway title plus toWhatOld(0).
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            toWhatOld(0);
        }
        changeEnd.setVisibility(View.VISIBLE);
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void changeEndSuc() {
        //切换终点地址
        zcOrder = ZCOrder.findByID(orderId);
        to_place.setText(zcOrder.toPlace);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void travelingChange() {
        // The CalcUtils instance is not kept; the order is re-read right after so the fields show
        // the stored values.
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Mileage is divided by 1000 for display, e.g. a stored 12500 is formatted from 12.5.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000d));
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            // 作弊中 。。。
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000d));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void initCheating() {
        // Each call adds another pair of watchers, and toCheating calls this on every qualifying
        // long press.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        //设置监听
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped, so the box can be cleared while typing.
                if (StringUtils.isNotBlank(editable.toString())) {
                    int mileageInput = Integer.parseInt(editable.toString());
                    // Strips leading zeros by rewriting the text. The rewrite re-enters this
                    // watcher with the corrected text, which then passes the checks unchanged;
                    // e.g. 007 becomes 7.
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(mileageInput));
                    }
                    // The mileage input is capped at 1000; e.g. typing 1500 rewrites the box to
                    // 1000.
                    if (mileageInput > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (mileageInput < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // The length comes from the Editable passed in, before any rewrite above.
                        // After a shortening rewrite, such as 0012 to 12, position 4 is past the
                        // end and the exception is caught.
                        mileageEdit.setSelection(editable.toString().length());
                    } catch (Exception e) {
                        Log.e("exception", e.toString());
                    }
                }
            }
        });
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    int feeInput = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(feeInput));
                    }
                    // The fee input has the same rules as the mileage input, but is capped at
                    // 10000.
                    if (feeInput > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (feeInput < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        // Fills the readouts once when the panel opens; travelingChange keeps them current while
        // it stays visible.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000d));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        // The work is posted to the UI thread, so the presenter can call this from a non-UI
        // thread; it also collapses the details panel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mileageTop.setVisibility(View.VISIBLE);
                expandOrCollsSubInfo(false);
            }
        });
    }

    @Override
    public void showFeeTop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                expandOrCollsSubInfo(false);
            }
        });
    }

    @Override
    public void arriveJingSuc() {

    }

    @Override
    public void sendWaitSec(int second) {
    }

    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker tap to the map's default handling.
        return false;
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        // Location updates can arrive before initBaiduMap has run, or when it never ran, so the
        // map is only touched once it exists.
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection())
                    .build();
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(config);
            // The map follows the driver only in statuses 3 and 5; in the other statuses the
            // driver can pan freely.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                baiduMap.animateMapStatus(u);
            }
        }
        // The meter readouts refresh on every location fix, whatever the status.
        travelingChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    // Missing coordinates fall back to 0, and the route methods treat a 0 latitude
                    // or longitude as no destination.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    String location;
                    // The business name is preferred, with the detailed address used only when the
                    // name is blank.
                    if (StringUtils.isNotBlank(business)) {
                        location = business;
                    } else {
                        location = detail;
                    }
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    zcOrder = ZCOrder.findByID(orderId);
                    // The presenter receives the new destination; the displayed text and route are
                    // updated in changeEndSuc.
                    presenter.changeEnd(location, lat, lng);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // presenter is null when onCreate finished early because canNext was false.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    private void loadTextFont() {
        // 设置时间金额字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initBaiduMap() {
        //地图
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * With no location fix yet, nothing is requested. When the destination has both coordinates,
     * the route goes from the driver via the pickup point as a pass-by node to the destination;
     * otherwise it ends at the pickup point.
     */
    private void routeLineToEndPassStart() {
        //规划去往起点的路线 规划要去往终点的路线
        BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
        if (myLoc != null) {
            LatLng latLng = new LatLng(myLoc.getLatitude(), myLoc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latLng));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                List<PlanNode> way = new ArrayList<>();
                way.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                option.passBy(way);
            } else {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToStart() {
        //规划去往起点的路线
        BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
        if (myLoc != null) {
            LatLng latLng = new LatLng(myLoc.getLatitude(), myLoc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latLng));
            option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * Draws nothing when the destination latitude or longitude is 0. The route goes straight from
     * the driver's last fix to the destination.
     */
    private void routeLineToEnd() {
        //规划要去往终点的路线
        BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
        if (myLoc != null) {
            LatLng latLng = new LatLng(myLoc.getLatitude(), myLoc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latLng));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                List<PlanNode> way = new ArrayList<>();
                way.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    /**
     * Picks the route for the current status. Statuses 7 and any value not listed draw no route.
     */
    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
            // no route while waiting for the passenger
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }


    @OnClick(R.id.call_client)
    void callClient() {
        Utils.call(this, zcOrder.passengerPhone);
    }

    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.runBeforeDrive();
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.runBeforeWait();
    }

    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        final InputRemarkDialog.Builder builder = new InputRemarkDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.refuseOrder(builder.getEditStr());
            }
        });
        InputRemarkDialog inputRemarkDialog = builder.create();
        inputRemarkDialog.setCanceledOnTouchOutside(true);
        inputRemarkDialog.show();
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    @OnClick(R.id.go_settle)
    void settle() {
        settleDialog(presenter).show();
    }

    @OnClick(R.id.go_wait)
    void go_wait() {
        presenter.middleWait(true);
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        // Re-reads the status on each tap: 2 starts the trip from the pickup wait, and anything
        // else resumes after a midway wait.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2)
            presenter.runBeforeDrive();
        else
            presenter.middleStart(true);
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(intent, END_CODE);
    }

    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint wayPoint = null;
        // Statuses 0, 1 and -1 navigate to the pickup point, and 2, 3 and 7 to the destination.
        // Any other status, including 5, leaves wayPoint null and shows the invalid-place toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            wayPoint = new WayPoint();
            wayPoint.address = zcOrder.fromPlace;
            wayPoint.lat = zcOrder.startLat;
            wayPoint.lng = zcOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            wayPoint = new WayPoint();
            wayPoint.address = zcOrder.toPlace;
            wayPoint.lat = zcOrder.endLat;
            wayPoint.lng = zcOrder.endLng;
        }
        if (wayPoint != null) {
            BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
            // Without a known location, the tap does nothing and shows no message.
            if (myLoc == null) {
                return;
            }
            SelectDaohangDialog daoHangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", myLoc.getLatitude());
            bundle.putDouble("myLng", myLoc.getLongitude());
            bundle.putDouble("endLat", wayPoint.lat);
            bundle.putDouble("endLng", wayPoint.lng);
            daoHangDialog.setToPlace(wayPoint.address);
            daoHangDialog.setContext(ZCFlowActivity.this);
            daoHangDialog.setArguments(bundle);
            daoHangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(ZCFlowActivity.this, getString(R.string.invalid_place));
        }
    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        // Opens the panel only when the order is not fixed-price and the stored setting's
        // justPrice is true. Either way the long press is consumed.
        if (!zcOrder.fixPrice && SettingInfo.findOne().justPrice) { // 一口价不允许 作弊
            // changedMileage is divided by 1000 with integer division, e.g. 2500 pre-fills 2.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initCheating();
        }
        return true;
    }

    @OnClick(R.id.mileage_top)
    void mileageTop() {
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        int changed = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changed + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int changed = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changed - 1));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        int changed = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changed + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int changed = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changed - 10));
    }


    @OnClick(R.id.sure_change)
    void sureChange() {
        int mileageNo = presenter.getChangedNo(mileageEdit);
        int feeNo = presenter.getChangedNo(feeEdit);
        // Rejects the change when the stored mileage or fare plus the entered value would be
        // negative, and leaves the panel open.
        if (dynamicOrder.mileage + mileageNo < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + feeNo < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            // The previous adjustment is removed before the new one is applied, so repeated
            // confirms replace it rather than stack. Example: mileage 11000 with changedMileage
            // 2000 and input 3 becomes 9000, then 12000.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = mileageNo * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            // The fare follows the same rule: shouldCash 60 with changedFee 10 and input 20
            // becomes 50, then 70.
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = feeNo;
            dynamicOrder.shouldCash += feeNo;
            // Saves the adjustment and the new totals, then restarts the presenter's drive UI and
            // timer.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.drive_changeUi_startTimer_calcMoney();
        }
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }
}
