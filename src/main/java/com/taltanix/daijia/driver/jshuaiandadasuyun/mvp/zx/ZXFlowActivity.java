/*
 * Runs the on-screen flow of a single order of the zx kind: order details, a Baidu map with
 * markers and a driving route, and the controls for each stage from accepting through driving to
 * settling. onCreate loads the order and creates a ZXPresenter. The presenter handles the actions
 * and calls back the show* and *Change methods, which swap which layouts are visible and redraw
 * the map. The stored DynamicOrder subStatus decides which layout appears on each resume, which
 * route is drawn and where navigation points. Three marker flags hold the last stage's choice of
 * what to show, so redraws after a map load or a destination change look the same. A manual
 * adjustment panel lets the mileage and fee be changed by whole steps, and the changes are written
 * back to the DynamicOrder.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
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
 * Acts as the presenter's view and as the listener for the arrival slider and for map marker
 * clicks. orderId, orderType, dynamicOrder and canNext come from OrderBaseActivity.
 */
public class ZXFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener, ZXContact.View,
        SlideView.SlideListener {


    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.begin_title)
    TextView title;//标题
    @Bind(R.id.to_appointment)
    Button beginGO;//开始去接驾按钮
    private BaiduMap baiduMap;
    @Bind(R.id.slider)
    SlideView slideView;//开始前的滑动
    @Bind(R.id.to_place)
    TextView to_place;
    @Bind(R.id.from_place)
    TextView from_place;
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;//结束的页面
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;//接驾页面
    @Bind(R.id.appoint_time)
    TextView appoint_time;//预约时间
    @Bind(R.id.begin_type)
    TextView begin_type;
    @Bind(R.id.order_number)
    TextView order_number;
    @Bind(R.id.order_company)
    TextView order_company;
    @Bind(R.id.order_name)
    TextView orderName;//乘客姓名
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;
    @Bind(R.id.call_client)
    ImageView call_client;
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
    LinearLayout jiedanLayout;//接单的布局
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;//不能设置预约时间的
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;

    @Bind(R.id.modify)
    ImageView changeEnd;

    @Bind(R.id.person_no)
    TextView person_no;
    @Bind(R.id.p_container)
    LinearLayout p_container;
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



    /**
     * Request code for the place picker started by changeEnd. onActivityResult matches on it.
     */
    public static final int END_CODE = 0X01;//修改目的地的标志


    /**
     * Created in init, so it stays null if onCreate stops early. onDestroy checks for this case.
     */
    private ZXPresenter presenter;
    private BeginOrderPopupWindow popupWindow;
    private ZXOrder zxOrder;
    /**
     * needVisionStart, needVisionEnd and startCanShow are passed unchanged to
     * QDAdapter.addSomeMarkerToMap. Every show* method sets all three before redrawing, and later
     * redraws reuse whatever was set last.
     */
    private boolean needVisionStart;

    private boolean needVisionEnd;
    private boolean startCanShow;

    /**
     * When canNext is false the activity finishes before setContentView. Android then skips
     * onResume and onPause, so only onDestroy runs on an unbound activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_flow);
        ButterKnife.bind(this);
        setStateBar();
        init();
    }


    /**
     * The map-loaded callback is set again on every resume, and the new callback uses the marker
     * flags current when it fires. The order is then reread so that status changes made while
     * paused select the right layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                QDAdapter.addSomeMarkerToMap(ZXFlowActivity.this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The detail panel is expanded on every resume, whatever state the user left it in.
        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {//前去接单
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {//到达起点按钮
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {//到达起点后（等待乘客）
            // Status 2 and status 5 both start the waiting timer. showWaitLayout then tells them
            // apart by title.
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {//行驶中
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {//行驶中暂停
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {//待接单
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {//已接单
            showRunOrWaitLayout();
        }
    }

    /**
     * zxOrder must be loaded before showBaseInfo reads its fields. setMV gives the presenter its
     * model and this view before any action can reach it.
     */
    private void init() {
        zxOrder = ZXOrder.findByID(orderId);
        presenter = new ZXPresenter(this, orderId);
        presenter.setMV(new ZXModel(this), this);
        showBaseInfo();//initview
    }


    @Override
    public void showBaseInfo() {

        //保持屏幕不熄灭
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getTime is formatted to minute precision, for example a value on 5 March at 14:07 shows
        // as "...-03-05 14:07".
        appoint_time.setText(Utils.DateFormatUtils.format(zxOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zxOrder.fromPlace);
        to_place.setText(zxOrder.toPlace);
        begin_type.setText(zxOrder.getZxOrderType(this));
        order_remark.setText(zxOrder.memo);
        order_company.setText(zxOrder.companyAbbreviation);
        order_number.setText(zxOrder.orderNumber);
        orderName.setText(zxOrder.passengerName);
        // The passenger-count row exists only for zxOrderType 0. For example, a peopleNumber of 3
        // shows as 3 followed by the ren string.
        if (zxOrder.zxOrderType == 0) {
            p_container.setVisibility(View.VISIBLE);
            person_no.setText(zxOrder.peopleNumber + getString(R.string.ren));
        } else {
            p_container.setVisibility(View.GONE);
        }
        // A blank destination hides both the label and its icon. INVISIBLE keeps their space so
        // the layout does not shift. onActivityResult shows them again once a destination is
        // picked.
        if (StringUtils.isBlank(zxOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        slideView.setSlideListener(this);

        map.showZoomControls(false);
        loadTextFont();
        // baiduMap is only set here. onResume, the show* methods and the location updates all
        // depend on this having run in onCreate.
        initBaiduMap();

        if (StringUtils.isBlank(zxOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        // A new popup window is built on every menu tap, and the field keeps only the most recent
        // one.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("zhuanxian");
                popupWindow.show(v);
            }
        });
    }

    /**
     * Expanding swaps the icons at once. Collapsing swaps them only when the animation reports a
     * fraction of 0, so the expand icon appears after the panel has closed. The no-op listener on
     * expand replaces a pending collapse listener, so a collapse interrupted by an expand cannot
     * flip the icons back.
     */
    @Override
    public void expandOrCollsSubInfo(boolean expand) {

        if (!expand) {//将要收起
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    if (expansionFraction == 0) {
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            ViewUtil.rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {//将要展开
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            expandableLayout.expand();
        }
    }

    /**
     * 接单后（前去接驾）
     */
    @Override
    public void showToAppointBtn() {
        // Accepted but not yet heading out: only the start button shows, and the route goes from
        // the driver through the pickup to the destination.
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
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();//加载当前位置到起点和终点路线
    }


    /**
     * 显示到达起点等相关动作
     */
    @Override
    public void showToAppointLayout() {
        // Heading to the pickup: needVisionEnd is false so the destination marker is left out, the
        // route ends at the start point, and the arrival slider is shown.
        needVisionStart = true;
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();//加载起点路线

    }

    /**
     * 接单后 滑动之前
     */
    @Override
    public void showRunOrWaitLayout() {
        // Accepted state in which the pre-trip notTimeLayout choices are shown. No route is drawn
        // here, only markers.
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
        //添加地图上的各种点
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }


    /**
     * 显示 开始用车 过程中操作
     */
    @Override
    public void showTaxiLayout() {
        // Driving: needVisionStart is false because the pickup is behind the driver, and
        // timeberLayout with the live meters is the only panel shown.
        toWhatOld(1);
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();//加载终点路线
    }


    @Override
    public void showWaitLayout() {
        // The order is reread because the title depends on the current subStatus: status 2 means
        // waiting at the pickup, and any other status means a stop during the trip. The
        // destination route is drawn in both cases.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        if (dynamicOrder.subStatus == 2) {//等待乘客上车（到达起点之后直接等待）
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
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }


    /**
     * The order is reread from storage to pick up the new destination. The map is rebuilt with the
     * current marker flags, and the route is chosen by status.
     */
    @Override
    public void changeEndSuc() {
        zxOrder = ZXOrder.findByID(orderId);
        to_place.setText(zxOrder.toPlace);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zxOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }


    /**
     * The CalcUtils instance is thrown away, so only its constructor's effect matters. It runs
     * before the order is reread so that the labels show the recalculated values. The mileage
     * label shows mileage divided by 1000.
     */
    @Override
    public void travelingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(dynamicOrder.travelTime + "");
        go_wait_time.setText(dynamicOrder.waitedTime + "");
        go_service_money.setText(dynamicOrder.shouldCash + "");
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000));
        // The adjustment panel shows values without the manual change. For example, mileage 15000
        // with changedMileage 3000 displays Utils.format(12000 / 1000), and shouldCash 120 with
        // changedFee 20 displays 100.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
            currentFee.setText((dynamicOrder.shouldCash - dynamicOrder.changedFee) + "");
        }

    }

    /**
     * Same recalculate-then-reread order as travelingChange, but only for the waiting time and the
     * waiting fee.
     */
    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(dynamicOrder.waitedTime + "");
        wait_money.setText(dynamicOrder.waitFee + "");
    }

    /**
     * Both watchers keep the edits to whole numbers within a range: 0 to 1000 for mileage and 0 to
     * 10000 for fee. Each setText inside afterTextChanged runs the watcher again on the corrected
     * text.
     */
    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int i = Integer.parseInt(s.toString());
                    // Removes leading zeros: "05" becomes "5". Checking length > 1 keeps a single
                    // "0".
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(i));
                    }
                    // Values over the limit are clamped. For example, 1001 is rewritten as 1000,
                    // and a value such as "-5" becomes 0 below.
                    if (i > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (i < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // s can still hold the text from before a setText. For example, after "05"
                    // becomes "5", the old length 2 is past the end, and the exception is ignored.
                    // The nested watcher run has already placed the cursor correctly.
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
                    }
                }
            }
        });
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int i = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(i));
                    }
                    if (i > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (i < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        // Labels start from the values without the current manual change, matching what
        // travelingChange shows while the panel is open.
        currentMileage.setText((Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000)));
        currentFee.setText((dynamicOrder.shouldCash - dynamicOrder.changedFee) + "");
    }

    /**
     * Wrapped in runOnUiThread so the presenter may call it from any thread. Collapsing the detail
     * panel keeps the overlay visible.
     */
    @Override
    public void showMileageTop() {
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
    public void sendWaitSec(int sec) {

    }


    @Override
    public void arriveJingSuc() {

    }


    /**
     * 滑动 到达起点
     */
    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }


    /**
     * The base class handles the location first. baiduMap is checked for null because a location
     * can arrive when it has not been set. The camera follows the car only in status 3 or 5, and
     * the meters are refreshed on every location update.
     */
    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection())
                    .build();
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(config);
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {//行驶中地图跟随当前位置
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                        location.getLongitude())));
            }
        }
        travelingChange();
    }


    /**
     * Loads the font from assets, which throws if the file is missing. Only the six counter labels
     * use it.
     */
    private void loadTextFont() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeFace);
        go_wait_time.setTypeface(typeFace);
        go_service_money.setTypeface(typeFace);
        go_run_mileage.setTypeface(typeFace);
        wait_time.setTypeface(typeFace);
        wait_money.setTypeface(typeFace);
    }

    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        // 开启定位图层
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Without a last known location no route is drawn. An end coordinate of 0 counts as no
     * destination: the route then stops at the pickup, and otherwise it reaches the destination
     * with the pickup as a pass-by point.
     */
    private void routeLineToEndPassStart() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption op = new DrivingRoutePlanOption();
            op.from(PlanNode.withLocation(from));
            if (zxOrder.endLat != 0 && zxOrder.endLng != 0) {
                List<PlanNode> passbyPlan = new ArrayList<>();
                passbyPlan.add(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
                op.to(PlanNode.withLocation(new LatLng(zxOrder.endLat, zxOrder.endLng)));
                op.passBy(passbyPlan);
            } else {
                op.to(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
            }
            searchLine(op, baiduMap);
        }

    }


    /**
     * 绘制车辆当前位置到预约地点路线
     */
    private void routeLineToStart() {
        // Same location requirement: the route goes from the car's last fix straight to the pickup
        // coordinates.
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption op = new DrivingRoutePlanOption();
            op.from(PlanNode.withLocation(from));
            op.to(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
            searchLine(op, baiduMap);
        }


    }

    /**
     * 绘制车辆当前位置到下车地点的路线
     */
    private void routeLineToEnd() {
        // Draws nothing when the destination latitude or longitude is 0. Unlike
        // routeLineToEndPassStart, there is no fallback to the pickup.
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption op = new DrivingRoutePlanOption();
            op.from(PlanNode.withLocation(from));
            if (zxOrder.endLat != 0 && zxOrder.endLng != 0) {
                op.to(PlanNode.withLocation(new LatLng(zxOrder.endLat, zxOrder.endLng)));
                List<PlanNode> passbyPlan = new ArrayList<>();
                passbyPlan.add(PlanNode.withLocation(new LatLng(zxOrder.startLat, zxOrder.startLng)));
                searchLine(op, baiduMap);
            }
        }
    }

    /**
     * Rereads the status and picks the route. Status 2 and status 7, or any status not listed,
     * leave the map without a route.
     */
    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {//前去接单
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {//到达起点按钮
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {//到达起点后（等待乘客）

        } else if (dynamicOrder.subStatus == 3) {//行驶中

            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {//等待中
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {//待接单
            routeLineToEndPassStart();
        }
    }


    /**
     * Dials the passenger's phone number as stored on the order when it was loaded.
     */
    @OnClick(R.id.call_client)
    void callClient() {
        Utils.call(this, zxOrder.passengerPhone);
    }


    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.runBeforeDrive();
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.runBeforeWait();
    }

    /**
     * 收到网络推送消息 点击 接单
     */
    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        presenter.acceptOrder();
    }


    /**
     * The remark is read from the dialog only when OK is pressed. Closing it by touching outside
     * sends no refusal.
     */
    @OnClick(R.id.refuse_btn)
    void refuse() {

        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(ZXFlowActivity.this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });

        InputRemarkDialog remarkDialog = inputBuilder.create();
        remarkDialog.setCanceledOnTouchOutside(true);
        remarkDialog.show();
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    /**
     * settleDialog comes from the base class and receives the presenter, which performs the
     * settlement.
     */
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


    /**
     * One button for both wait states: at the pickup (status 2) it starts the trip, and after a
     * stop during the trip it resumes driving.
     */
    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.runBeforeDrive();
        } else {
            presenter.middleStart(true);
        }
    }

    /**
     * The picker's result returns through onActivityResult with END_CODE.
     */
    @OnClick(R.id.modify)
    void changeEnd() {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(intent, END_CODE);
    }

    /**
     * Uses dynamicOrder as last loaded, without rereading it. Statuses before pickup (-1, 0, 1)
     * point to the start and the others listed point to the destination. Any other status shows an
     * invalid-place toast. With no known location nothing happens.
     */
    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint wayPoint = null;
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {//指向起点
            wayPoint = new WayPoint();
            wayPoint.address = zxOrder.fromPlace;
            wayPoint.lat = zxOrder.startLat;
            wayPoint.lng = zxOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {//等候和开车 指向终点
            wayPoint = new WayPoint();
            wayPoint.address = zxOrder.toPlace;
            wayPoint.lat = zxOrder.endLat;
            wayPoint.lng = zxOrder.endLng;
        }
        if (wayPoint != null) {
            BDLocation location = DriverApp.getInstance().getmLastBDLocation();
            if (location == null) {
                return;
            }
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", location.getLatitude());
            bundle.putDouble("myLng", location.getLongitude());
            bundle.putDouble("endLat", wayPoint.lat);
            bundle.putDouble("endLng", wayPoint.lng);
            dialog.setToPlace(wayPoint.address);
            dialog.setContext(this);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this,getString(R.string.invalid_place));
        }


    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        return true;
    }


    /**
     * Hides the shortcut and lets the presenter start its mileage timer. showMileageTop shows it
     * again later.
     */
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

    /**
     * Changes the value by 1 from the parsed current text. The watcher then clamps it, so 1000 + 1
     * shows 1000 and 0 - 1 shows 0.
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        int changedNo = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedNo + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int changedNo = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedNo - 1));
    }

    /**
     * Fee steps are 10. The watcher keeps the result between 0 and 10000.
     */
    @OnClick(R.id.fee_add)
    void feeAdd() {
        int changedNo = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changedNo + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int changedNo = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changedNo - 10));
    }

    /**
     * The entered values replace any earlier manual change instead of adding to it. For example,
     * mileage 20000 with changedMileage 2000 and an entry of 5 gives 18000 + 5000 = 23000, and
     * changedMileage becomes 5000. An entry of -19 would give -1000, so the toast is shown and
     * nothing is changed.
     */
    @OnClick(R.id.sure_change)
    void sureChange() {
        int changedMileage = presenter.getChangedNo(mileageEdit);
        int changedFee = presenter.getChangedNo(feeEdit);
        if (dynamicOrder.mileage - dynamicOrder.changedMileage + changedMileage * 1000 < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
            return;
        }
        // Fee works the same way in whole units with no scaling: shouldCash 120 with changedFee 20
        // and an entry of -30 gives 70.
        if (dynamicOrder.shouldCash - dynamicOrder.changedFee + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
            return;
        }
        dynamicOrder.mileage -= dynamicOrder.changedMileage;
        dynamicOrder.changedMileage = changedMileage * 1000;
        dynamicOrder.mileage += dynamicOrder.changedMileage;
        dynamicOrder.shouldCash -= dynamicOrder.changedFee;
        dynamicOrder.changedFee = changedFee;
        dynamicOrder.shouldCash += changedFee;
        // The change is persisted before the panel closes, so a later reread by the presenter sees
        // the adjusted totals.
        dynamicOrder.updateChangedMileageAndFee();
        dynamicOrder.updateFee();
        dynamicOrder.updateMileage();
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
        presenter.drive_changeUi_startTimer_calcMoney();

    }

    /**
     * Closes the panel without touching the order. Values typed into the edits stay there until
     * the next change.
     */
    @OnClick(R.id.cancel_change)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }


    /**
     * lat and lng default to 0, which the routing code treats as no destination. business is shown
     * in preference to detail when it is not blank. The order is reread before presenter.changeEnd
     * receives the new place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断请求码 与返回码
        switch (requestCode) {
            case END_CODE:
                if (resultCode == RESULT_OK) {
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    String address = detail;
                    if (StringUtils.isNotBlank(business)) {
                        address = business;
                    }
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    zxOrder = ZXOrder.findByID(orderId);
                    presenter.changeEnd(address, lat, lng);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returning false leaves marker clicks unconsumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }


    /**
     * presenter is null when onCreate stopped before init. It is released before the base class is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }


}
