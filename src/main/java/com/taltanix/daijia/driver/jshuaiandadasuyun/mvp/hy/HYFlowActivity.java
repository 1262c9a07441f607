/*
 * Drives a freight order's screen flow. The stored state of the order picks which panel, title and
 * route are shown, and taps, slides and long presses hand actions to HYPresenter, which calls back
 * into the show, change and arrive methods of this view. onCreate loads the order, its points and
 * the presenter and binds the views. onResume re-reads the state and, once the Baidu map has
 * loaded, draws markers and a driving route. Location updates move the driver icon and refresh the
 * live meters, and a long-press panel adjusts mileage and fee, which are saved on the order and
 * fed back into the driving timer. dynamicOrder is shared by most methods and reloaded from
 * storage wherever current values matter.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.LogUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ViewUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.DriverOverlay;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Serves as the map's marker listener, the presenter's view and the slider's listener. The bound
 * fields are package-private so the generated binder can assign them directly.
 */
public class HYFlowActivity extends OrderBaseActivity implements BaiduMap.OnMarkerClickListener, HYContact.View, SlideView.SlideListener {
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
    @Bind(R.id.cus_name)
    TextView cus_name;
    @Bind(R.id.to_place)
    TextView to_place;
    @Bind(R.id.begin_type)
    TextView begin_type;
    @Bind(R.id.call_client)
    ImageView call_client;
    //等待部分
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;
    //跑单部分
    @Bind(R.id.go_run_time)
    TextView go_run_time;
    @Bind(R.id.go_wait_time)
    TextView go_wait_time;
    @Bind(R.id.go_service_money)
    TextView go_service_money;
    @Bind(R.id.go_run_mileage)
    TextView go_run_mileage;
    //接单部分
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @Bind(R.id.order_remark)
    TextView order_remark;
    @Bind(R.id.order_number)
    TextView order_number;
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.need_move)
    TextView need_move;
    @Bind(R.id.need_huidan)
    TextView need_huidan;
    @Bind(R.id.need_huikuan)
    LinearLayout need_huikuan;
    @Bind(R.id.huikuan_money)
    TextView huikuanMoney;
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @Bind(R.id.go_settle)
    Button middleWait;
    @Bind(R.id.go_wait)
    Button arriveJingBtn;

    @Bind(R.id.begin_map)
    MapView map;
    /**
     * Taken from map in initBaiduMap. Every map call below assumes that has run, which onCreate
     * arranges before onResume.
     */
    private BaiduMap baiduMap;

    private HYPresenter presenter;
    private HYOrder hyOrder;
    private BeginOrderPopupWindow popupWindow;
    /**
     * The order's points in stored order. Markers and routes treat index 0 as the start, the last
     * index as the end and those between as numbered stops, and dynamicOrder.pointNo indexes into
     * this list.
     */
    private List<WayPoint> allPoints;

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
    /**
     * These two views are hidden when tapped and shown again when the adjustment panel closes.
     */
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;

    private boolean needVisionStart;
    private boolean needVisionEnd;
    private boolean startCanShow;

    public final static int END_CODE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canNext comes from the base class and is read after super.onCreate. When it is false the
        // activity leaves before setContentView, so no view is bound and presenter stays null,
        // which onDestroy checks.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_freight_flow);
        // Binding must follow setContentView because every lookup is required, and init reads the
        // bound views right after.
        ButterKnife.bind(this);
        setStateBar();
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set again on each resume. Markers and the route are drawn only when the
        // map reports that it has loaded.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // map loaded
                hyAddSomeMarkerToMap();
                routeLine();

            }
        });
        // Re-read on every resume so that a state changed while paused picks the right panel
        // below.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        //展开信息
        expandOrCollsSubInfo(true);
        // subStatus chooses the screen: 0 shows the appointment button, 1 the slider, 2 and 5 the
        // presenter's wait routine, 3 its drive routine, 7 the run-or-wait layout, and -1 hides
        // the call button and routes through every point. Any other value changes no panel and
        // leaves the layout's defaults.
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
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();//没有接单，由自己的position到end，passStart
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            hyAddSomeMarkerToMap();//未接单显示起点和终点
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }


    }

    /**
     * init some data
     */
    private void init() {

        // The order, its points and the presenter must all exist before showBaseInfo, which reads
        // hyOrder and sets up the map.
        hyOrder = HYOrder.findByID(orderId);
        allPoints = WayPoint.findByOrderId(orderId);
        // The presenter receives both the model and this view, and its callbacks arrive at the
        // View methods below.
        presenter = new HYPresenter(this, orderId);
        presenter.setMV(new HYModel(this), this);

        showBaseInfo();

    }

    @Override
    public void showBaseInfo() {
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        middleWait.setText(getResources().getString(R.string.click_wait));
        cus_name.setText(hyOrder.passengerName);
        to_place.setText(hyOrder.fromPlace);
        begin_type.setText(hyOrder.getOrderType(this));
        //设置先前已经设置好的备注、编号
        order_remark.setText(hyOrder.memo);
        order_number.setText(hyOrder.orderNumber);
        //设置是否有以下
        if (hyOrder.flitting) {
            need_move.setVisibility(View.VISIBLE);
        } else {
            need_move.setVisibility(View.GONE);
        }
        if (hyOrder.receipt) {
            need_huidan.setVisibility(View.VISIBLE);
        } else {
            need_huidan.setVisibility(View.GONE);
        }
        // When payment is to be collected, the amount is wrapped as payMount 200 giving "(200元)".
        // Otherwise the whole row is hidden. The shown case relies on the row's default visibility
        // in the layout.
        if (hyOrder.receivedPay) {
            huikuanMoney.setText("(" + hyOrder.payMount + "元)");
        } else {
            need_huikuan.setVisibility(View.GONE);
        }

        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();
        // Must run here so that baiduMap exists before onResume and the show methods use it.
        initBaiduMap();

        // A blank destination hides both the label and its icon. INVISIBLE keeps their space in
        // the layout.
        if (StringUtils.isBlank(hyOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        // A new popup is built on every tap of the menu.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow = initPopupWindow("freight");
                popupWindow.show(view);
            }
        });

    }


    /**
     * Collapsing keeps the expand icon hidden until the animation reports fraction 0, so the icons
     * swap only once the section is fully closed. Expanding swaps them at once and installs an
     * empty listener. That listener replaces the collapse one, which could otherwise swap the
     * icons back mid-expansion. The collapse icon is rotated through 180 degrees in the matching
     * direction each time.
     */
    @Override
    public void expandOrCollsSubInfo(boolean doExpand) {
        if (!doExpand) {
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
        } else {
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
     * Each of the five show methods makes one panel visible among beginGO, slideView,
     * settleLayout, timeberLayout and notTimeLayout, hides the others and jiedanLayout, and then
     * redraws the map.
     */
    @Override
    public void showToAppointBtn() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        // The redraw ends with routeLine, so the route shown matches the current subStatus.
        hyAddSomeMarkerToMap();
    }

    @Override
    public void showToAppointLayout() {
        //去接客
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;
        title.setText(getString(R.string.go_place));
        // When the slide finishes, the slider's listener calls onDone, which reports the arrival
        // to the presenter.
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    @Override
    public void showRunOrWaitLayout() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    @Override
    public void showTaxiLayout() {
        toWhatOld(1);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        // Example with four points (start, two stops, end): pointNo 0 labels the button with stop
        // 1, pointNo 1 with stop 2, and pointNo 2 with the end text.
        if (dynamicOrder.pointNo < allPoints.size() - 2) {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_end));
        }
        // The contact and address come from the next point, pointNo + 1. A blank contact falls
        // back to the order's passenger name.
        String name = allPoints.get(dynamicOrder.pointNo + 1).contacts;
        if (StringUtils.isNotBlank(name)) {
            cus_name.setText(name);
        } else {
            cus_name.setText(hyOrder.passengerName);
        }


        to_place.setText(allPoints.get(dynamicOrder.pointNo + 1).address);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        hyAddSomeMarkerToMap();

    }

    @Override
    public void showWaitLayout() {
        // Reloaded so that the checks below use stored state rather than the cached copy.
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
        // The button text encodes the next action. At the last point (pointNo equal to size minus
        // 1) it shows the settle string, which startDrive compares against.
        if (dynamicOrder.pointNo == allPoints.size() - 1) {
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            wait_layout_btn.setText(getResources().getString(R.string.click_go));
        }

        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }


    @Override
    public void onDone() {
        // Callback from slideView's listener. The presenter handles arrival at the appointment.
        presenter.arriveAppoint();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation bdLocation) {
        super.changeMapLocAndMeterMoney(bdLocation);
        // baiduMap is null until initBaiduMap runs. Location updates that arrive earlier skip the
        // map but still refresh the meters below.
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .direction(bdLocation.getDirection())
                    .build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            // The camera follows the driver only in subStatus 3 and 5. Other states keep the
            // framing set by hyAddSomeMarkerToMap.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                baiduMap.animateMapStatus(u);
            }
        }

        travelingChange();
    }

    @Override
    public void travelingChange() {
        // The CalcUtils instance is not kept. The order is reloaded right after it is built, so
        // the fields below show stored values and not the previous cached copy.
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Mileage is held in thousandths of the displayed unit, so 12345 is shown as
        // Utils.format(12.345).
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));

        // While the adjustment panel is open, its summary leaves out the saved adjustment. Mileage
        // 13000 with changedMileage 3000 shows Utils.format(10.0), and shouldCash 80 with
        // changedFee 20 shows 60.
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format(((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0)));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }

    }

    @Override
    public void waitingChange() {
        // Same reload pattern as travelingChange, applied to the waiting panel's time and fee.
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    /**
     * changeEndSuc and sendWaitSec belong to the view contract and do nothing on this screen.
     */
    @Override
    public void changeEndSuc() {

    }

    @Override
    public void sendWaitSec(int waitedSec) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }


    /**
     * 加载自定义字体
     */
    private void loadTextFont() {
        //文字的字体
        Typeface typeFace =
                Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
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
        baiduMap.setBuildingsEnabled(true);
        // The location layer must be on for the setMyLocationData calls elsewhere to show the
        // driver icon.
        baiduMap.setMyLocationEnabled(true);
    }


    /**
     * Routes from the last fix through every point except the last and ends at the order's end.
     * With four points, indexes 0, 1 and 2 are pass-bys. If either end coordinate is zero, it
     * routes straight to the start with no pass points. Without a fix, no route is searched.
     */
    private void routeLineToEndPassStart() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (location != null) {
            LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(from));
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> passPoints = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    if (i != allPoints.size() - 1) {
                        WayPoint wayPoint = allPoints.get(i);
                        passPoints.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));

                    }

                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passPoints);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * Used for subStatus 1 and runs straight from the last fix to the order's start. Without a
     * fix, no route is drawn.
     */
    private void routeLineToStart() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(from));
            option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToEnd() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (location != null) {
            LatLng from = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(from));
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> passPoints = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    // Only points after the current pointNo are passed, and the last point is
                    // excluded. With four points and pointNo 1, only index 2 is a pass-by. With
                    // pointNo 2 or more the list is empty and the route goes straight to the end.
                    if (i > dynamicOrder.pointNo && i != allPoints.size() - 1) {
                        LogUtil.e("tag", i + "-------");
                        WayPoint wayPoint = allPoints.get(i);
                        passPoints.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passPoints);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * subStatus 2, 7 and any other unmatched value search no route. Because hyAddSomeMarkerToMap
     * clears the map first, those states show no route line.
     */
    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }

    /**
     * 覆盖物的点击事件
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        baiduMap.hideInfoWindow();
        List<WayPoint> points = WayPoint.findByOrderId(orderId);

        // The z-index identifies the marker as hyAddSomeMarkerToMap set it: 1 is the start, 2 the
        // end, and i + 2 the stop at index i.
        if (marker.getZIndex() == 1) {
            for (WayPoint wayPoint : points) {
                if (wayPoint.sequence == 0) {
                    showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }

        } else if (marker.getZIndex() == 2) {
            for (WayPoint wayPoint : points) {
                // The end is the point whose sequence equals the count minus one, so sequences are
                // expected to run from 0 to n - 1.
                if (wayPoint.sequence == points.size() - 1) {
                    showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() <= allPoints.size()) {
            WayPoint wayPoint = allPoints.get(marker.getZIndex() - 2);
            showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
        }

        return false;
    }

    @OnClick(R.id.call_client)
    void callClient() {
        // Starts as an empty point. When no branch or no sequence matches, this point's phone is
        // what the check below sees.
        WayPoint callWayPoint = new WayPoint();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // subStatus 1, 2, 0, -1 and 7 dial the order's passenger. subStatus 3 dials the contact of
        // the next point, and 5 the contact of the current one.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 2
                || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1 || dynamicOrder.subStatus == 7) {
            callWayPoint.phone = hyOrder.passengerPhone;
        } else if (dynamicOrder.subStatus == 3) {
            //打给下一个点
            List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == dynamicOrder.pointNo + 1) {
                    callWayPoint = wayPoint;
                }
            }
        } else if (dynamicOrder.subStatus == 5) {
            //打给当前点
            List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == dynamicOrder.pointNo) {
                    callWayPoint = wayPoint;
                }
            }

        }
        if (StringUtils.isNotBlank(callWayPoint.phone)) {
            Utils.call(this, callWayPoint.phone);
        }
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
        // The remark typed in the dialog is passed to refuseOrder. Touching outside dismisses the
        // dialog without refusing.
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

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    @OnClick(R.id.go_settle)
    void milldeWait() {
        presenter.middleWait(true);
    }

    @OnClick(R.id.go_wait)
    void arriveJing() {
        // This check uses the cached order. When the next point is the last (pointNo equal to size
        // minus 2), arrival is handled here by arriveJingSuc without arriveJingPoint, and the
        // button switches to settle. With four points, pointNo 2 settles locally and pointNo 1
        // reports allPoints.get(2).id.
        if (dynamicOrder.pointNo == allPoints.size() - 2) {
            arriveJingSuc();
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
            presenter.arriveJingPoint(wayPoint.id);
        }
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The choice rests on the button's text, set by showWaitLayout, arriveJing and
        // arriveJingSuc. Changing those strings changes this branch.
        if (wait_layout_btn.getText().toString().equals(getResources().getString(R.string.jiesuan))) {
            settleDialog(presenter).show();
        } else {
            // subStatus 2 starts the drive through runBeforeDrive. Every other state calls
            // middleStart(true).
            if (dynamicOrder.subStatus == 2) {
                presenter.runBeforeDrive();
            } else {
                presenter.middleStart(true);
            }
        }
    }

    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint wayPoint = null;
        // The destination is the order's start in subStatus 1, 0 and -1, and the order's end in 3,
        // 7 and 2. Other states, such as 5, leave it null and show the invalid-place toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            wayPoint = new WayPoint();
            wayPoint.address = hyOrder.fromPlace;
            wayPoint.lat = hyOrder.startLat;
            wayPoint.lng = hyOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            wayPoint = new WayPoint();
            wayPoint.address = hyOrder.toPlace;
            wayPoint.lat = hyOrder.endLat;
            wayPoint.lng = hyOrder.endLng;
        }
        if (wayPoint != null) {
            BDLocation location = DriverApp.getInstance().getmLastBDLocation();
            if (location == null) {
                return;
            }
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // Reads the app's last fix, without which nothing is opened. The dialog receives both
            // ends of the trip as coordinates.
            bundle.putDouble("myLat", location.getLatitude());
            bundle.putDouble("myLng", location.getLongitude());
            bundle.putDouble("endLat", wayPoint.lat);
            bundle.putDouble("endLng", wayPoint.lng);
            dialog.setToPlace(wayPoint.address);
            dialog.setContext(this);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {

        // The panel opens only for orders without a fixed price and only when the saved setting
        // allows it. The prefill uses integer division, so changedMileage 3500 shows as 3.
        if (!hyOrder.fixPrice && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initCheating();
        }

        // Returning true marks the long press as handled whether or not the panel opened.
        return true;
    }

    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isNotBlank(editable.toString())) {
                    // The text is parsed as an int. A leading zero is stripped ("07" becomes "7"),
                    // values above 1000 become 1000 and negatives become 0. Each setText re-enters
                    // this method with the new text, which then passes unchanged.
                    int no = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(no));
                    }
                    if (no > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (no < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // The cursor goes to the end using the length of the text seen on entry,
                        // which can be longer than the rewritten text. After "07" becomes "7",
                        // selecting 2 on one character throws, and the exception is ignored.
                        mileageEdit.setSelection(editable.toString().length());
                    } catch (Exception e) {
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
                    // Same rules as the mileage field, with a cap of 10000: "12000" becomes
                    // "10000" and "05" becomes "5".
                    int no = Integer.parseInt(editable.toString());

                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(no));
                    }

                    if (no > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (no < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        // Only IndexOutOfBoundsException is caught here, which covers the same
                        // shortened-text case as above.
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }

                }

            }
        });
        // The summary shows the totals with the saved adjustment taken out, as travelingChange
        // does while the panel is open.
        currentMileage.setText(Utils.format(((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0)));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        // Posted to the UI thread so the presenter can call these from any thread. Each one also
        // collapses the sub info.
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
        // The view hides itself, then the presenter's mileage timer routine runs. feeTop does the
        // same for the fee.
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
        // Mileage steps by 1 and fee by 10. The watchers clamp the result, so feeSub from 5 writes
        // -5, which becomes 0.
        int no = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(no + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int no = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(no - 1));

    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        int no = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(no + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int no = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(no - 10));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        int changeMileage = presenter.getChangedNo(mileageEdit);
        int changeFee = presenter.getChangedNo(feeEdit);
        // The new entries are checked against the current totals. On failure a toast is shown and
        // nothing is saved or closed.
        if (dynamicOrder.mileage + changeMileage < 0) {
            ToastUtil.showMessage(HYFlowActivity.this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changeFee < 0) {
            ToastUtil.showMessage(HYFlowActivity.this, getString(R.string.fee_too_small));
        } else {
            // The previous adjustment is removed before the new one is applied, so repeated
            // confirmations do not stack. Example: mileage 12000 with changedMileage 2000 and a
            // new entry of 3 goes 10000, then 13000. The fee is adjusted the same way.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changeMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changeFee;
            dynamicOrder.shouldCash += changeFee;

            // The adjustment, the new totals and the mileage are saved before the driving timer
            // and UI restart.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();
            // The panel closes and the two top views return, as in cancelChange, before the
            // driving routine restarts with the saved totals.
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.drive_changeUi_startTimer_calcMoney();
        }
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Closes without saving. Typed text stays in the fields until toCheating refills them on
        // the next opening.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    /**
     * Called by each show method, by onResume and by the map-loaded callback. Because it ends with
     * routeLine, each call also redraws the route.
     */
    private void hyAddSomeMarkerToMap() {
        // Redraws from scratch: the location icon when there is a fix, the start marker, the end
        // marker when both its coordinates are non-zero, and numbered markers for every point
        // strictly between the first and the last.
        baiduMap.clear();
        BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
        if (bdLocation != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .direction(bdLocation.getDirection())
                    .build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
        }
        BitmapDescriptor startPositionImage = BitmapDescriptorFactory
                .fromResource(R.mipmap.freight_start);
        LatLng startLatLng = new LatLng(hyOrder.startLat, hyOrder.startLng);
        // Z-index 1 is what onMarkerClick reads to recognise the start marker.
        OverlayOptions startOption = new MarkerOptions().position(startLatLng)
                .icon(startPositionImage).zIndex(1);
        baiduMap.addOverlay(startOption);
        if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
            //载入endicon
            BitmapDescriptor endPositionImage = BitmapDescriptorFactory
                    .fromResource(R.mipmap.freight_end);
            LatLng endLatLng = new LatLng(hyOrder.endLat, hyOrder.endLng);
            OverlayOptions endOption = new MarkerOptions().position(endLatLng)
                    .icon(endPositionImage).zIndex(2);
            baiduMap.addOverlay(endOption);
        }
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < allPoints.size(); i++) {
            if (i != 0 && i != allPoints.size() - 1) {
                WayPoint wayPoint = allPoints.get(i);
                //载入途经点icon
                View inflate = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
                TextView jingNo = (TextView) inflate.findViewById(R.id.jing_number);
                // The label is the point's index, so stops read 1, 2 and so on. Z-index i + 2
                // keeps them clear of the start and end values.
                jingNo.setText("" + i);
                BitmapDescriptor jingPositionImage = BitmapDescriptorFactory
                        .fromView(inflate);
                LatLng jingLatLng = new LatLng(wayPoint.lat, wayPoint.lng);
                OverlayOptions jingOption = new MarkerOptions().position(jingLatLng)
                        .icon(jingPositionImage).zIndex(i + 2);
                baiduMap.addOverlay(jingOption);

                LatLng jingLocation = new LatLng(wayPoint.lat,
                        wayPoint.lng);
                points.add(jingLocation);
            }
        }
        // The start is added after the stops. The end is added only when both of its coordinates
        // are non-zero, matching the end marker.
        LatLng start = new LatLng(hyOrder.startLat,
                hyOrder.startLng);
        points.add(start);
        if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
            LatLng end = new LatLng(hyOrder.endLat,
                    hyOrder.endLng);
            points.add(end);
        }

        // The camera bounds cover the waypoints, the start, the end if present, and the driver's
        // last fix when there is one.
        LatLngBounds bounds = DriverOverlay.getBoundsLatLng(points, bdLocation != null ? new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()) : start);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLngBounds(bounds);
        baiduMap.animateMapStatus(mapStatusUpdate);

        // routeLine re-reads the order, so the route follows the latest stored subStatus.
        routeLine();
    }

    /**
     * 详细地址提示
     *
     * @param address   地址
     * @param name      联系人
     * @param lat       纬度
     * @param lng       经度
     * @param baiduMap
     */
    public void showAddress(String address, String name, double lat, double lng, BaiduMap baiduMap) {
        View view = LayoutInflater.from(this).inflate(R.layout.biger_address_pop, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_address);
        TextView txtname = (TextView) view.findViewById(R.id.txt_name);
        textView.setText(address);
        txtname.setText(name);

        // The window is offset by -100 on the y axis from the point and has no click listener.
        // Only one info window shows at a time, and onMarkerClick hides the previous one first.
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), new LatLng(lat, lng), -100, null);
        LogUtil.e("datadata", "showInfoWindow");
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void arriveJingSuc() {
        // middleWait runs while pointNo still holds the old index.
        presenter.middleWait(true);
        // pointNo never goes past the last index. The new value is saved before the button
        // switches back to the go text.
        if (dynamicOrder.pointNo < allPoints.size() - 1) {
            dynamicOrder.pointNo++;
        }
        dynamicOrder.updatePointNo();
        wait_layout_btn.setText(getString(R.string.click_go));
    }

    @Override
    protected void onDestroy() {
        // The presenter and the map are released before the base class tears the activity down.
        // Without the order onCreate set up neither.
        if (presenter != null) {
            presenter.onDestroy();
            // The location layer is switched off before the map view is destroyed.
            baiduMap.setMyLocationEnabled(false);
            map.onDestroy();
        }
        super.onDestroy();
    }
}
