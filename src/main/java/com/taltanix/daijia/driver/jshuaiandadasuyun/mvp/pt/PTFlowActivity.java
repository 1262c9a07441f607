/*
 * Screen a driver uses to run one errand order from acceptance to completion. onCreate loads the
 * order and builds a presenter, while the presenter's callbacks switch between layouts for accept
 * or refuse, heading to the pickup, waiting, driving and on-the-way waits. onResume reads the
 * stored sub-status, picks the matching layout and redraws the Baidu map markers and driving route
 * for that stage. Each location update redraws the driver's own position and refreshes the time,
 * wait, fee and mileage counters from the stored order record. A long-press opens a panel that
 * adds manual mileage and fee offsets to the order, and confirming it restarts the driving timer.
 * dynamicOrder, ptOrder and the marker visibility flags are shared by every layout method and are
 * re-read from storage at many points.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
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
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.AdvAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.QDAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.cache.BitmapCache;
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
 * Acts as the presenter's view and as the map marker listener. It also receives SlideView's onDone
 * once the driver slides to confirm arrival.
 */
public class PTFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener, PTContact.View, SlideView.SlideListener {
    //配置地图引擎===============================
    private BaiduMap baiduMap;
    /**
     * Request code for the destination picker started by changeEnd. onActivityResult matches it to
     * read back the chosen coordinates and names.
     */
    public static final int END_CODE = 1;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.modify)
    ImageView changeEnd;
    // 详细订单的图片=============================
    @Bind(R.id.detail_img_1)
    ImageView detail_img_1;
    @Bind(R.id.detail_img_2)
    ImageView detail_img_2;
    @Bind(R.id.detail_img_3)
    ImageView detail_img_3;
    @Bind(R.id.detail_img_4)
    ImageView detail_img_4;
    @Bind(R.id.detail_img_5)
    ImageView detail_img_5;
    @Bind(R.id.big_imgs_container)
    LinearLayout big_imgs_container;
    /**
     * Holds the five thumbnail views in order, so image entry i is shown in imgViews[i].
     */
    private ImageView[] imgViews;
    private ViewPager advPager;
    private RelativeLayout advpager_container;
    /**
     * Full-size image URLs, in the same order as smallImgUrls. initAdvContainer hands this list to
     * the pager's adapter, so it has to be filled first.
     */
    private List<String> bigImgUrls;
    private List<String> smallImgUrls;
    private String[] imgsUrl;
    private ImageLoader imageLoader;
    private RequestQueue mQueue;
    private BeginOrderPopupWindow popupWindow;
    //作弊模式======================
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

    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.slider)
    SlideView slideView;
    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.to_appointment)
    Button beginGO;
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;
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
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;

    private PTPresenter presenter;
    private PTOrder ptOrder;

    @Bind(R.id.pt_type)
    TextView ptType;
    @Bind(R.id.pt_start_place)
    TextView ptStartPlace;
    @Bind(R.id.pt_end_place)
    TextView ptEndPlace;
    @Bind(R.id.pt_money_1)
    TextView ptThingMoney;
    @Bind(R.id.pt_money_2)
    TextView ptTotalMoney;
    @Bind(R.id.pt_money_3)
    TextView ptServiceMoney;
    @Bind(R.id.pt_money_4)
    TextView ptExtraMoney;
    @Bind(R.id.pt_shouqi_icon)
    ImageView ptShouqiIcon;
    @Bind(R.id.pt_demand)
    TextView ptDemand;
    @Bind(R.id.pt_call_start)
    Button ptCallStart;
    @Bind(R.id.pt_call_end)
    Button ptCallEnd;
    @Bind(R.id.pt_weight)
    TextView ptWeight;
    @Bind(R.id.pt_things)
    TextView ptThings;
    @Bind(R.id.pt_start_detail_place)
    TextView ptStartDetailPlace;
    @Bind(R.id.pt_end_detail_place)
    TextView ptEndDetailPlace;
    @Bind(R.id.pt_yuyue)
    TextView ptYuyue;
    @Bind(R.id.pt_yuyue_time)
    TextView ptYuyueTime;

    /**
     * Marker flags handed to QDAdapter.addSomeMarkerToMap. Every layout method sets all three
     * before redrawing, and the map-loaded callback and changeEndSuc reuse whatever values were
     * last set.
     */
    private boolean needVisionStart, needVisionEnd, startCanShow;

    @OnClick(R.id.pt_shouqi_icon)
    void ptExpOrColl() {
        if (expandableLayout.isExpanded()) {
            expandOrCollsSubInfo(false);
        } else {
            expandOrCollsSubInfo(true);
        }
    }

    @OnClick(R.id.pt_call_start)
    void callStart() {
        Utils.call(PTFlowActivity.this, ptOrder.passengerPhone);
    }

    @OnClick(R.id.pt_call_end)
    void callEnd() {
        Utils.call(PTFlowActivity.this, ptOrder.phone);
    }

    /**
     * canNext comes from OrderBaseActivity. When it is false, no layout is inflated and no
     * presenter is created, which is why onDestroy checks presenter for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            // Closes every order activity before finishing this one, so the driver does not land
            // back on another order screen.
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        } else {
            setContentView(R.layout.activity_pt_up_flow);
            ButterKnife.bind(this);
            setStateBar();
            // init needs the bound views, and showBaseInfo reaches initBaiduMap through it, so
            // this call must come after ButterKnife.bind.
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Markers and the route can only be drawn once the map has loaded. This callback draws
        // them using the flags as they stand when it fires, so the layout method run below usually
        // wins.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                QDAdapter.addSomeMarkerToMap(PTFlowActivity.this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });
        // Re-read on every resume, so a status change made while the screen was hidden picks the
        // right layout.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        // Sub-status values select the stage: 0 shows the go-to-pickup button, 1 the
        // slide-to-arrive layout, 2 and 5 the wait timers, 3 the driving timers, 7 the run-or-wait
        // choice, and -1 the accept or refuse state. Any other value changes nothing here.
        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {
            // Not yet accepted: the destination edit and both call buttons are hidden, and the
            // title shows the not-accepted text. The route goes through the pickup point to the
            // destination.
            changeEnd.setVisibility(View.GONE);
            ptCallStart.setVisibility(View.GONE);
            ptCallEnd.setVisibility(View.GONE);
            routeLineToEndPassStart();

            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(PTFlowActivity.this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }
    }

    /**
     * 派件订单的界面加载
     */
    private void init() {
        // Loads the order and builds the presenter before showBaseInfo runs, since showBaseInfo
        // reads ptOrder throughout.
        ptOrder = PTOrder.findByID(orderId);
        presenter = new PTPresenter(this, orderId);
        presenter.setMV(new PTModel(this), this);
        showBaseInfo();
    }

    //进行提前到达接客的动作
    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.runBeforeDrive();
    }

    //等待客人
    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.runBeforeWait();
    }

    //接单按钮
    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        presenter.acceptOrder();
    }

    //拒单按钮
    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The builder is final so the positive-button callback can read the remark typed into the
        // dialog and pass it to refuseOrder after dismissing.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });
        InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //提前结束订单
    @OnClick(R.id.go_settle)//Go 状态下结束
    void settle() {
        // settleDialog is inherited. It builds the confirmation dialog around this presenter, and
        // showing it is all this handler does.
        settleDialog(presenter).show();
    }

    //中途等待
    @OnClick(R.id.go_wait)
    void go_wait() {
        presenter.middleWait(true);
    }

    @Override
    public void showBaseInfo() {
        // Keeps the screen on for as long as this window is shown, for the whole order flow.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ptStartPlace.setText(ptOrder.fromPlace);
        ptEndPlace.setText(ptOrder.toPlace);
        ptDemand.setText(ptOrder.buyNeeds);
        // Concatenation with an empty string turns the numeric weight into text for setText.
        ptWeight.setText("" + ptOrder.weight);

        ptThingMoney.setText("商品金额" + ptOrder.goodsCash + "元");
        ptTotalMoney.setText("订单总金额" + ptOrder.shouldPay + "元");
        ptServiceMoney.setText("服务费" + ptOrder.realPay + "元");
        ptExtraMoney.setText("额外打赏" + ptOrder.thanksCash + "元");

        ptStartDetailPlace.setText(ptOrder.startDetailed);
        ptEndDetailPlace.setText(ptOrder.endDetailed);

        // Immediate orders show only the immediate label. Scheduled orders also show their booked
        // time in yyyy-MM-dd HH:mm form after a separator.
        if (ptOrder.ifNow) {
            ptYuyue.setText("实时");
            ptYuyueTime.setVisibility(View.GONE);
        } else {
            ptYuyue.setText("预约");
            ptYuyueTime.setVisibility(View.VISIBLE);
            ptYuyueTime.setText("  |  " + Utils.DateFormatUtils.format(ptOrder.getTime(), "yyyy-MM-dd HH:mm"));
        }

        ptThings.setText(ptOrder.content);

        slideView.setSlideListener(this);
        map.showZoomControls(false);
        // Order matters here: initBaiduMap sets baiduMap before any layout method calls clear, and
        // initHideContainer fills bigImgUrls before initAdvContainer passes them to the pager
        // adapter.
        loadTextFont();
        initBaiduMap();
        initHideContainer();
        initAdvContainer();
        // The popup is rebuilt on every menu tap for the errand order type, then anchored to the
        // tapped view.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("errand");
                popupWindow.show(v);
            }
        });
    }

    @Override
    public void expandOrCollsSubInfo(boolean expandOrColls) {
        if (!expandOrColls) {
            ViewUtil.rotateView(ptShouqiIcon, 180, 0);
            expandableLayout.collapse();
        } else {
            ViewUtil.rotateView(ptShouqiIcon, 0, 180);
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

        ptCallEnd.setVisibility(View.VISIBLE);
        ptCallStart.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.yi_jiedan));

        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void showToAppointLayout() {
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void showRunOrWaitLayout() {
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showTaxiLayout() {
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void showWaitLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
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
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void changeEndSuc() {
        ptOrder = PTOrder.findByID(orderId);
        ptEndPlace.setText(ptOrder.toPlace);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(PTFlowActivity.this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void travelingChange() {
        // CalcUtils is built and thrown away; only its constructor's effect on the stored order
        // matters here. The record is re-read right after so the display reflects that effect.
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Stored mileage is shown divided by 1000.00, the same scale sureChange uses when it
        // multiplies the edited value by 1000. For example, 12500 stored shows as the formatted
        // 12.5.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.00));

        // While the adjustment panel is open, its read-outs show the totals with the current
        // offsets removed, meaning mileage minus changedMileage and fee minus changedFee.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.00));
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

    //点击前往预约地按钮
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    //等待后点击出发
    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        // Status 2 means the wait is at the pickup, so tapping the button starts the trip. Any
        // other status ends a midway wait instead.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.runBeforeDrive();
        } else {
            presenter.middleStart(true);
        }
    }

    //改变终点
    @OnClick(R.id.modify)
    void changeEnd() {
        Intent i = new Intent(this, ManuallyLocateActivity.class);
        i.putExtra("hint", getResources().getString(R.string.please_choice_end));
        // The picker returns through onActivityResult with RESULT_OK and END_CODE. The hint tells
        // it a destination is being chosen.
        this.startActivityForResult(i, END_CODE);
    }

    //选择导航
    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint wayPoint = null;
        // Statuses 0, 1 and -1 navigate to the pickup, while 2, 3 and 7 navigate to the
        // destination. Status 5 and any other value leave wayPoint null and show the invalid-place
        // message.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            wayPoint = new WayPoint();
            wayPoint.address = ptOrder.fromPlace;
            wayPoint.lat = ptOrder.startLat;
            wayPoint.lng = ptOrder.startLng;
        } else if (dynamicOrder.subStatus == 3
                || dynamicOrder.subStatus == 7
                || dynamicOrder.subStatus == 2) {
            wayPoint = new WayPoint();
            wayPoint.address = ptOrder.toPlace;
            wayPoint.lat = ptOrder.endLat;
            wayPoint.lng = ptOrder.endLng;
        }
        if (wayPoint != null) {
            // Without a last known location nothing is opened.
            BDLocation location = DriverApp.getInstance().getmLastBDLocation();
            if (location == null) {
                return;
            }
            SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", location.getLatitude());
            bundle.putDouble("myLng", location.getLongitude());
            bundle.putDouble("endLat", wayPoint.lat);
            bundle.putDouble("endLng", wayPoint.lng);
            selectDaohangDialog.setToPlace(wayPoint.address);
            selectDaohangDialog.setContext(PTFlowActivity.this);
            selectDaohangDialog.setArguments(bundle);
            // The dialog gets both coordinate pairs through its arguments bundle, and the
            // destination name and context through setters, before it is shown.
            selectDaohangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(PTFlowActivity.this, getString(R.string.invalid_place));
        }
    }

    //长按访问 作弊模式
    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {//进入作弊模式

        // The panel opens only when the order's valuation flag and the stored setting justPrice
        // are both true. Otherwise the long press does nothing visible, though it is still
        // consumed.
        if (ptOrder.errandValuationMethod && SettingInfo.findOne().justPrice) {
            // Integer division turns the stored offset back into the edited unit, dropping any
            // remainder. For example, 3500 shows as 3.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initCheating();
        }
        return true;
    }

    private void initBaiduMap() {
        baiduMap = map.getMap();
        // Marker clicks come to onMarkerClick, and the my-location layer must be enabled before
        // changeMapLocAndMeterMoney sets location data.
        baiduMap.setOnMarkerClickListener(this);
        // 设置是否显示建筑物
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    /**
     * 设置字体
     */
    private void loadTextFont() {
        // One digital-style font from assets is applied to the six counter views that
        // travelingChange and waitingChange update.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void routeLineToEndPassStart() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng myLoc = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLoc));
            // A zero latitude or longitude is treated as no destination, and the route then ends
            // at the pickup. Otherwise the pickup is added as a pass-by node on the way to the
            // destination.
            if (ptOrder.endLat == 0 || ptOrder.endLng == 0) {
                option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            } else {
                List<PlanNode> passNodes = new ArrayList<>();
                PlanNode startNode = PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng));
                passNodes.add(startNode);
                option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng)));
                option.passBy(passNodes);
            }
            // searchLine is inherited and runs the driving search, then draws the result on
            // baiduMap. With no last known location nothing is searched.
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToStart() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng myLoc = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLoc));
            option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToEnd() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng myLoc = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLoc));
            // Without destination coordinates the method returns before any search, so no route is
            // drawn for this stage.
            if (ptOrder.endLat == 0 || ptOrder.endLng == 0) {
                return;
            }
            option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng)));
            List<PlanNode> passNodes = new ArrayList<>();
            PlanNode startNode = PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng));
            passNodes.add(startNode);
            searchLine(option, baiduMap);
        }
    }

    private void routeLine() {
        // Chooses the route from the freshly stored sub-status: 0 and -1 go via the pickup, 1 goes
        // to the pickup, and 3 and 5 go to the destination. Status 2, 7 and any other value draw
        // no route.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
            // 等待中不规划路线
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers do nothing. For END_CODE, missing coordinates default to 0, and the
        // name prefers the building name, falling back to the detail text when that is blank.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE://获得目的地址
                    double endLat = data.getDoubleExtra("lat", 0);
                    double endLon = data.getDoubleExtra("lng", 0);
                    String buildingName = data.getStringExtra("business");
                    String detailName = data.getStringExtra("detail");
                    String changeName = StringUtils.isNotBlank(buildingName) ? buildingName : detailName;
                    // The order is reloaded before the presenter changes the destination.
                    // changeEndSuc then reloads it again to show the updated name.
                    ptOrder = PTOrder.findByID(orderId);
                    presenter.changeEnd(changeName, endLat, endLon);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the presenter.
        presenter.onPause();
    }

    // 滑动到达提示开始
    @Override
    public void onDone() {
        // Called by SlideView once the driver completes the slide, and reports arrival at the
        // pickup.
        presenter.arriveAppoint();
    }

    private void initAdvContainer() {
        advpager_container = new RelativeLayout(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pager is a square as wide as the screen, and the same layout params, aligned to the
        // parent's bottom, are shared by the container and the pager.
        int width = dm.widthPixels;
        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(params);
        big_imgs_container.addView(advpager_container);

        advPager = new ViewPager(this);
        advPager.setLayoutParams(params);
        advpager_container.addView(advPager);
        // bigImgUrls must already be filled by initHideContainer, since the adapter is created
        // with that list.
        AdvAdapter adapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(adapter);
        advPager.setCurrentItem(0);
    }

    private void initHideContainer() {
        mQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mQueue, new BitmapCache());
        imgViews = new ImageView[]{detail_img_1, detail_img_2, detail_img_3, detail_img_4, detail_img_5};
        smallImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();

        if (StringUtils.isNotBlank(ptOrder.images)) {
            // The images text is a comma-separated list of entries, each with two parts joined by
            // a dash. Part 0 is the full-size image and part 1 the thumbnail, for example
            // big-small.
            if (ptOrder.images.contains(",")) {
                imgsUrl = ptOrder.images.split(",");
            } else {
                imgsUrl = new String[]{ptOrder.images};
            }
            if (StringUtils.isNotBlank(imgsUrl[0])) {
                for (int i = 0; i < imgsUrl.length; i++) {
                    String[] temp = imgsUrl[i].split("-");
                    smallImgUrls.add("http://img.example/" + temp[1]);
                    bigImgUrls.add("http://img.example/" + temp[0]);//显示的大图
                }
            }

            // Each entry reveals the next thumbnail view. Tapping it shows the full-size container
            // and turns the pager to the same index.
            for (int i = 0; i < imgsUrl.length; i++) {
                imgViews[i].setVisibility(View.VISIBLE);
                final int finalI = i;
                imgViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.VISIBLE);
                        advPager.setCurrentItem(finalI);
                    }
                });
                // Thumbnails load through the Volley queue with BitmapCache. A successful bitmap
                // is scaled and given rounded corners, and any error shows the bundled no-image
                // picture treated the same way.
                imageLoader.get(smallImgUrls.get(i), new MyImageListener(imgViews[i]) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            bitmap = Utils.zoomBitmap(bitmap);
                            imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(bitmap));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.no_img);
                        bitmap = Utils.zoomBitmap(bitmap);
                        imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(bitmap));
                    }
                });
            }

            // Tapping anywhere on the full-size container hides it again.
            big_imgs_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    big_imgs_container.setVisibility(View.GONE);
                }
            });
        }
    }

    // volley结合Imageloader异步加载网络图像类
    public abstract static class MyImageListener implements ImageLoader.ImageListener {
        protected ImageView imageView;

        public MyImageListener(ImageView imageView) {
            super();
            this.imageView = imageView;
        }
    }

    @Override
    protected void onDestroy() {
        // Presenter and image queue are released before the activity tears down. Without the
        // order onCreate set up neither.
        if (presenter != null) {
            presenter.onDestroy();
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        if (baiduMap != null) {
            // 在地图上画出当前定位
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection()).build();
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
                    .fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            // 设置定位图层配置
            baiduMap.setMyLocationConfigeration(config);
            // The map follows the driver only while driving or in a midway wait (status 3 or 5).
            // dynamicOrder is the copy last read, not a fresh one.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                // 移动地图到目前的位置
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng
                        (new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }

        // Called even before baiduMap exists, so the counters refresh on every update regardless
        // of the map.
        travelingChange();
    }

    @Override
    public void sendWaitSec(int waitSec) {
    }

    @Override
    public void arriveJingSuc() {
    }

    /*========================================
    以下部分为作弊项的处理
     ========================================*/
    //初始化作弊项数据
    @Override
    public void initCheating() {
        // Each call adds another pair of watchers to the two EditTexts, and each watcher rewrites
        // its own field.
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
                    int temp = Integer.parseInt(s.toString());
                    // Calling setText from inside afterTextChanged triggers the watcher again with
                    // the new text. For example, 05 is rewritten to 5, which then passes every
                    // check.
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(temp));
                    }
                    // Mileage is kept within 0 to 1000, so typing 1500 is replaced with 1000.
                    if (temp > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (temp < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // Moves the cursor to the end after any rewrite, and any exception from the
                    // call is ignored.
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception ignored) {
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
                    int temp = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(temp));
                    }
                    // The fee is kept within 0 to 10000, the same way mileage is clamped.
                    if (temp > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (temp < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            }
        });

        // The read-outs show mileage and fee with the current offsets removed, the same values
        // travelingChange shows while the panel is open.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.00));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        // Posted to the UI thread because the presenter may call these from another thread, and
        // each shows its marker view and collapses the detail section.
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

    @OnClick(R.id.mileage_top)
    void mileageTop() {
        // Hides the marker and tells the presenter to start the mileage timer. feeTop below does
        // the same for the fee.
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }

    //增加里程
    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // getChangedNo reads the current value of the field. Mileage moves by 1 per tap and fee by
        // 10, and the watchers clamp the result.
        int temp = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(temp + 1));
    }

    //减少里程
    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int temp = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(temp - 1));
    }

    //增加费用
    @OnClick(R.id.fee_add)
    void feeAdd() {
        int temp = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(temp + 10));
    }

    //减少费用
    @OnClick(R.id.fee_sub)
    void feeSub() {
        int temp = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(temp - 10));
    }

    //确定更改
    @OnClick(R.id.sure_change)
    void sureChange() {
        int changeMil = presenter.getChangedNo(mileageEdit);
        int changeFee = presenter.getChangedNo(feeEdit);
        // An offset that would make the total negative is refused with a message, and nothing is
        // changed.
        if (changeMil + dynamicOrder.mileage < 0) {
            ToastUtil.showMessage(PTFlowActivity.this, getString(R.string.mileage_too_small));
        } else if (changeFee + dynamicOrder.shouldCash < 0) {
            ToastUtil.showMessage(PTFlowActivity.this, getString(R.string.fee_too_small));
        } else {
            // The previous adjustment is removed before the new one is added, so repeated confirms
            // do not stack mileage or fee. For example, 20000 m with 3000 changed and a new value
            // of 5 gives 17000 + 5000 = 22000.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changeMil * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;

            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changeFee;
            dynamicOrder.shouldCash += changeFee;

            // Saves the offsets first, then the fee and mileage totals, and both values are
            // updated in place before these calls.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();

            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            // After saving, the panel closes, the mileage and fee markers reappear, and the
            // presenter restarts the driving timer so the counters use the new totals.
            presenter.drive_changeUi_startTimer_calcMoney();
        }
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Closes the panel and brings back the markers. Edited values are not saved, and the
        // stored offsets stay as they were.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    // end for 作弊项
}
