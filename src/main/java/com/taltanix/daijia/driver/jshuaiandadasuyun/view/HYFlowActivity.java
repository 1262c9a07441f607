/*
 * Drives the screen for a freight order through its stages: accepting or refusing it, heading to
 * the start, waiting for the customer, driving between way points with a running meter, waiting
 * mid-way and confirming settlement. The stage is kept in DynamicOrder.subStatus and re-read from
 * the local store on most steps. On each resume, showWhatBySubStatus maps it to a panel method,
 * and handlers write the new subStatus as they switch panels. FlowPresenter callbacks and location
 * updates through changeMapLocAndMeterMoney refresh the readouts, each with a fresh CalcUtils.
 * hyAddSomeMarkerToMap redraws the map with z-indexes that onMarkerClick decodes, and it ends by
 * requesting the route for the current stage.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.QDAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LocationInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.presenter.FlowPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.LogUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface.DJFlowView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.DriverOverlay;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 货运流程页面
 *
 */
public class HYFlowActivity extends OrderBaseActivity implements View.OnClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, DJFlowView, SlideView.SlideListener {

    /**
     * Request code for picking a new end address. onActivityResult reads the lat, lng, business
     * and detail extras only when a result comes back with this code and RESULT_OK.
     */
    public static final int END_CODE = 1;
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
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @Bind(R.id.begin_map)
    MapView map;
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
    Button taxiGoSettle;
    @Bind(R.id.go_wait)
    TextView goWaitTxt;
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
     * These three flags are passed to QDAdapter.addSomeMarkerToMap to choose which markers it
     * draws. The panel methods set all three before drawing, so their values follow the last panel
     * shown.
     */
    private boolean needVisionStart = true;
    private boolean needVisionEnd = true;
    private boolean startCanShow = true;
    private BaiduMap baiduMap;
    private BeginOrderPopupWindow popupWindow;
    /**
     * Holds the end picked in onActivityResult until changeEndSuccess writes it into the order and
     * its last way point.
     */
    private String toPlace; //终点地址
    private Double toLat, toLng;
    private FlowPresenter presenter;
    private CalcUtils calcUtils;
    /**
     * Latest known position, refreshed by each location update and used as the start for
     * navigation and as an extra point in the map bounds.
     */
    private double myLat, myLng; //我的坐标
    /**
     * True while the detail panel is collapsed. beginXiaLa and collapse both flip it and pass the
     * new value to setSubMenuDisplay.
     */
    private boolean isHide = true;
    /**
     * Way points of the order, loaded at start and reloaded after the end changes.
     * dynamicOrder.pointNo indexes this list, and the code treats the first entry as the start and
     * the last entry as the end.
     */
    private List<WayPoint> allPoints; //所有途经点
    private Handler handler;
    /**
     * Latest fix, converted by EMCoordinateConvert. taximeter stores it as the order's first
     * location record when none exists yet.
     */
    private Location lastLocation;
    /**
     * One pending 500 ms task shared by the mileage and fee overlays. A new tap on either overlay
     * cancels the pending one, and onDestroy cancels the timer.
     */
    private Timer timer;
    private TimerTask timerTask;

    public HYOrder hyOrder;

    InfoWindow infoWindow;
    /**
     * Values parsed from the two adjustment editors. Mileage is in whole kilometres and changes by
     * 1 per button press; the fee changes by 10.
     */
    private int changedFee;
    private int changedMileage;

    /**
     * Reads the order and its way points from the local store by orderId and fills the header, the
     * detail section and the map setup. It writes to bound views, so onCreate calls it only after
     * ButterKnife.bind.
     */
    protected void onInitView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕长亮，不锁屏
        handler = new Handler();
        // The last stored fix gives myLat and myLng a value before the first location update. With
        // no fix they stay 0.
        BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
        if (bdLocation != null) {
            myLat = bdLocation.getLatitude();
            myLng = bdLocation.getLongitude();
        }

        hyOrder = HYOrder.findByID(orderId);
        allPoints = WayPoint.findByOrderId(orderId);

        presenter = new FlowPresenter(this, this);
        // go_settle starts with the click_wait text, and tapping it runs arrive.
        taxiGoSettle.setText(getResources().getString(R.string.click_wait));

        cus_name.setText(hyOrder.passengerName);
        // The address row first shows the pickup address. taximeter later replaces it with the
        // address of the next way point.
        to_place.setText(hyOrder.fromPlace);
        begin_type.setText(hyOrder.getOrderType(this));
        order_remark.setText(hyOrder.memo);
        order_number.setText(hyOrder.orderNumber);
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
        // For collect-on-delivery orders the amount is added in parentheses, for example payMount
        // 200 gives "(200元)". Otherwise the whole row is hidden.
        if (hyOrder.receivedPay) {
            huikuanMoney.setText("(" + hyOrder.payMount + "元)");
        } else {
            need_huikuan.setVisibility(View.GONE);
        }

        call_client.setOnClickListener(this);
        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();

        initBaiduMap();
        // A blank destination hides the address row and the end icon. onActivityResult shows both
        // again once an end is picked.
        if (StringUtils.isBlank(hyOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        // The popup is rebuilt on every tap, so it is created with the current
        // dynamicOrder.subStatus.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
                popupWindow.show(v);
            }
        });
    }


    /**
     * Registers this activity for marker and map clicks and turns on the my-location layer, which
     * hyAddSomeMarkerToMap and location updates fill.
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    private void addOverlyToMap() {
        hyAddSomeMarkerToMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When canNext is false, all order screens are closed and onCreate returns before
        // setContentView, so no views are bound. onDestroy checks the same flag.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_freight_flow);
        // Binding has to come before onInitView, which writes to the bound views right away.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        BDLocation lastBDLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastBDLocation != null) {
            myLat = lastBDLocation.getLatitude();
            myLng = lastBDLocation.getLongitude();
        }
    }

    private void loadTextFont() {
        // Loads the digital-display font from assets once and applies it to the six meter
        // readouts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initPopupWindow() {
        // The popup gets the freight type and the current subStatus. Each menu item opens its
        // screen with orderId, and cancel and transfer also pass orderType. The contact item calls
        // the company phone from the driver info.
        popupWindow = new BeginOrderPopupWindow(this, "freight", dynamicOrder.subStatus);
        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View v) {
                switch (v.getId()) {
                    case R.id.begin_cancel_order:
                        Intent intent = new Intent(HYFlowActivity.this, CancelActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        break;
                    case R.id.begin_assignment_order:
                        Intent intentTurn = new Intent(HYFlowActivity.this, TurnOrderActivity.class);
                        intentTurn.putExtra("orderId", orderId);
                        intentTurn.putExtra("orderType", orderType);
                        startActivity(intentTurn);
                        break;
                    case R.id.begin_same_driver:
                        Intent intentSame = new Intent(HYFlowActivity.this, SameOrderDriverActivity.class);
                        intentSame.putExtra("orderId", orderId);
                        startActivity(intentSame);
                        break;
                    case R.id.begin_contact:
                        Utils.call(HYFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.start_click_go)
    void startGo() {
        // The start upload goes out only when checkGps returns true. Otherwise nothing changes.
        if (checkGps()) {
            presenter.hyUploadStartDrive(orderId);
        }
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        // hyOrder.time is compared with the current time in milliseconds. Before the appointment a
        // toast refuses the wait. After it, beforeOutWait(true) starts the wait and passes true on
        // to presenter.startWait.
        if (System.currentTimeMillis() < hyOrder.time) {
            ToastUtil.showMessage(this, getString(R.string.not_time_cant_wait));
        } else {
            beforeOutWait(true);
        }
    }

    /**
     * 接单
     */
    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        // Shows loading and sends the accept request. On body code 0 it stores subStatus 0 and
        // isCheck 1 locally and shows the go-to-start button. Any other body code is turned into a
        // message by RetrofitUtils.codeString. A non-200 reply goes through onFailure, which shows
        // the message for code -100.
        showLoading(false);
        WorkActivity.doAccept(orderId, orderType, new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() == 200) {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                        order.subStatus = 0;
                        order.isCheck = 1;
                        order.updateSubStatusAndCheck();
                        showToAppointBtn();
                    } else {
                        ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, body.code));
                    }
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, -100));
            }
        });

    }

    /**
     * 拒单
     */
    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The builder is final so the OK listener can read the remark typed into the dialog.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WorkActivity.doRefuse(orderId, orderType, inputBuilder.getEditStr(), new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        if (response.code() == 200) {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                // A successful refusal closes every order screen, including this
                                // one.
                                AppManager.getAppManager().finishAllOrderActivity();
                            } else {
                                ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, body.code));
                            }
                        } else {
                            onFailure(null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, -100));
                    }
                });

            }
        };
        inputBuilder.setPositiveButton(getString(R.string.ok), onClickListener);
        InputRemarkDialog inputRemarkDialog = inputBuilder.create();
        inputRemarkDialog.setCanceledOnTouchOutside(true);
        inputRemarkDialog.show();
    }

    /**
     * 行程明细或备注
     */
    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        // isHide starts true, so the first call sets it to false and expands the panel. onResume
        // calls this after 200 ms when the order has details to show.
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    /**
     * 收起菜单
     */
    @OnClick(R.id.collapse_btn)
    void collapse() {
        // Same toggle as beginXiaLa, so either arrow flips the panel whatever its current state.
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    /**
     * 到达后开始中途等待
     */
    @OnClick(R.id.go_settle)
    void arrive() {
        // Switches to the wait panel with its button set to click_go. It then records subStatus 5
        // and the wait start time, and starts the presenter's wait with true.
        toWhatOld(0);
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        wait_layout_btn.setText(getString(R.string.click_go));

        // Works on a row freshly read from the store instead of the field's copy before writing
        // the new status and timestamp.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();

        presenter.startWait(orderId, orderType, true);
    }

    /**
     * 显示结算确认对话框
     */
    private void showConfirmDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Before settling, the open interval is closed at the current time. A
                        // drive (subStatus 3) gets a pause entry, and a mid-way wait (subStatus 5)
                        // gets an out entry.
                        if (dynamicOrder.subStatus == 3) {
                            long stamp = System.currentTimeMillis();
                            dynamicOrder.addPauseTime(stamp);
                        } else if (dynamicOrder.subStatus == 5) {
                            long stamp = System.currentTimeMillis();
                            dynamicOrder.addOutTime(stamp);
                        }
                        // subStatus 4 with isCheck 2 is stored, the presenter is paused, and
                        // TimeHelper and CalcUtils run on the order before SettleActivity opens
                        // with the same orderId and orderType.
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();
                        presenter.onPause();
                        TimeHelper.adjustingTime(dynamicOrder);
                        new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                        Intent intent = new Intent(HYFlowActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        if (Utils.canVoice()) DriverApp.getInstance().syntheticVoice("完成服务");
                        // Finishing removes this screen from the back stack, so going back from
                        // settlement does not return here.
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 到达途经点或终点
     */
    @OnClick(R.id.go_wait)
    void go_wait() {
        // Reaching a way point or the end is handled by arriveJingPoint.
        arriveJingPoint();
    }

    /**
     * 前往接驾点
     */
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // subStatus 1 is stored before toAppointment runs. That method redraws the map, and
        // hyAddSomeMarkerToMap ends in routeLine, which reads subStatus from the store and routes
        // to the start only for 1.
        dynamicOrder.subStatus = 1;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        toAppointment();
    }

    /**
     * 前往/ 结算
     */
    @OnClick(R.id.wait_layout_btn)
    void waitOrSettle() {
        // The action depends on the button text. click_go is set by arrive, beforeOutWait,
        // arriveJingSuc and showMidWait, and jiesuan is set at the last point by showMidWait and
        // arriveJingPoint. Any other text does nothing.
        String txt = wait_layout_btn.getText().toString();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (txt.equals(getString(R.string.click_go))) {
            // The travel timestamp is stored before either branch, so it records the tap even when
            // the GPS check then stops the upload.
            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateTravelTimestamp();
            // From the wait for the customer (subStatus 2), the start must be uploaded after the
            // GPS check. From a mid-way wait, the meter restarts locally through
            // startDriveSuccess.
            if (dynamicOrder.subStatus == 2) {
                if (checkGps()) {
                    presenter.hyUploadStartDrive(orderId);
                }
            } else {
                startDriveSuccess();
            }
        } else if (txt.equals(getString(R.string.jiesuan))) {
            showConfirmDialog();
        }
    }

    /**
     * 导航
     */
    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint endPoint = null;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The destination depends on the stage. Before and on the way to pickup it is the order's
        // start. For 2, 3 and 7 it is the way point whose sequence is pointNo + 1, and for 5 it is
        // pointNo itself. For example, driving with pointNo 0 targets sequence 1. If nothing
        // matches, an invalid-place toast is shown.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            endPoint = new WayPoint();
            endPoint.address = hyOrder.fromPlace;
            endPoint.lat = hyOrder.startLat;
            endPoint.lng = hyOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            List<WayPoint> points = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : points) {
                if (wayPoint.sequence == dynamicOrder.pointNo + 1) {
                    endPoint = wayPoint;
                }
            }
        } else if (dynamicOrder.subStatus == 5) {
            List<WayPoint> points = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : points) {
                if (wayPoint.sequence == dynamicOrder.pointNo) {
                    endPoint = wayPoint;
                }
            }
        }
        if (endPoint != null) {
            // The dialog gets both ends as doubles in its arguments and the end address through
            // setToPlace.
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", myLat);
            bundle.putDouble("myLng", myLng);
            bundle.putDouble("endLat", endPoint.lat);
            bundle.putDouble("endLng", endPoint.lng);
            dialog.setToPlace(endPoint.address);
            dialog.setContext(this);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_client:
                // The number is chosen the same way as in navigation: the customer's phone before
                // the drive and in 2 or 7, the next way point's phone while driving and the
                // current one while waiting. point starts empty, so no match leaves the phone
                // blank and no call is made.
                WayPoint point = new WayPoint();
                dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 0
                        || dynamicOrder.subStatus == -1 || dynamicOrder.subStatus == 7) {
                    point.phone = hyOrder.passengerPhone;
                } else if (dynamicOrder.subStatus == 3) {
                    for (WayPoint wayPoint : WayPoint.findByOrderId(orderId)) {
                        if (wayPoint.sequence == dynamicOrder.pointNo + 1) {
                            point = wayPoint;
                        }
                    }
                } else if (dynamicOrder.subStatus == 5) {
                    for (WayPoint wayPoint : WayPoint.findByOrderId(orderId)) {
                        if (wayPoint.sequence == dynamicOrder.pointNo) {
                            point = wayPoint;
                        }
                    }
                }
                if (StringUtils.isNotBlank(point.phone)) {
                    Utils.call(this, point.phone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    // Missing extras default to 0. A non-blank business name is preferred over the
                    // detail address.
                    toLat = data.getDoubleExtra("lat", 0);
                    toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    toPlace = "";
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }
                    // changeEndSuccess writes through the current hyOrder, so the order is
                    // reloaded only afterwards to pick up the stored end.
                    changeEndSuccess();
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    hyOrder = HYOrder.findByID(orderId);
                    break;
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map closes any open info window.
        if (baiduMap != null)
            baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps to the map's default handling.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        baiduMap.hideInfoWindow();
        List<WayPoint> points = WayPoint.findByOrderId(orderId);
        // z-indexes come from hyAddSomeMarkerToMap: 1 is the start, shown with the way point of
        // sequence 0, and 2 is the end, shown with sequence size - 1. A way point at index i was
        // drawn with z-index i + 2, so z 3 reads allPoints.get(1). Returning false leaves the
        // map's default marker handling in place.
        if (marker.getZIndex() == 1) {
            for (WayPoint wayPoint : points) {
                if (wayPoint.sequence == 0) {
                    showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() == 2) {
            for (WayPoint wayPoint : points) {
                if (wayPoint.sequence == points.size() - 1) {
                    showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() > allPoints.size()) {
        } else {
            WayPoint wayPoint = allPoints.get(marker.getZIndex() - 2);
            showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
        }
        return false;
    }

    /**
     * 开车前往接驾点
     */
    @Override
    public void toAppointment() {
        // Only the start marker is wanted on the way to pickup. The slider's completion calls
        // onDone, which reports arrival.
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;
        title.setText(getString(R.string.go_place));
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

    /**
     * 流程页流程开始事件
     */
    @Override
    public void startDriveSuccess() {
        // The presenter starts the drive first. A waitTimeStamp of 0 means no wait was recorded,
        // so one is set now together with a pause entry. outsetTime is written only the first
        // time, so restarts after mid-way waits keep the original departure.
        presenter.startDrive(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.waitTimeStamp == 0) {
            long stamp = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = stamp;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(stamp);
        }
        if (0 == dynamicOrder.outsetTime) {
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        // currentFee leaves out the manual fee change. For example, shouldCash 130 with changedFee
        // 30 shows 100.
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        // Mileage is stored in metres and shown in kilometres, so 12345 is passed to Utils.format
        // as 12.345.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        taximeter();
    }

    @Override
    public void startDriveFailed() {
        // do nothing
    }

    @Override
    public void arriveFailed() {
        // Resetting the slider lets the driver slide again after a failed arrival report.
        slideView.reset();
    }

    /**
     * 中途等待
     */
    public void showMidWait() {
        // Every call, including the one from onResume, writes subStatus 5 and a new wait timestamp
        // before the presenter's wait starts with false.
        toWhatOld(0);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();

        presenter.startWait(orderId, orderType, false);
        title.setText(getString(R.string.midway_wait));
        // At the last point the button settles; otherwise it continues. With 4 points, pointNo 3
        // shows jiesuan and pointNo 1 shows click_go.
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
    public void actShowLoading() {
        showLoading(false);
    }

    @Override
    public void actHideLoading() {
        hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter pauses with the screen, and onResume restarts it with the same order.
        presenter.onPause();
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showWhatBySubStatus reloads dynamicOrder and shows the panel for its status before the
        // map and presenter resume.
        showWhatBySubStatus();
        // A missing order row has closed the screen.
        if (dynamicOrder == null) {
            return;
        }
        map.onResume();
        presenter.onResume(orderId, orderType);
        // Overlays and route are drawn once the map has loaded. hyAddSomeMarkerToMap also requests
        // the route itself.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addOverlyToMap();
                routeLine();
            }
        });
        // The detail panel opens on its own when the order has a memo, receipt, moving or
        // collect-on-delivery detail and the panel is still collapsed. The 200 ms delay lets the
        // panel expand after this pass.
        if ((StringUtils.isNotBlank(hyOrder.memo) || hyOrder.receipt || hyOrder.flitting || hyOrder.receivedPay) && isHide) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginXiaLa();
                }
            }, 200);
        }
        // The call button is hidden before the order is accepted.
        if(dynamicOrder.subStatus == -1) {
            call_client.setVisibility(View.GONE);
        } else {
            call_client.setVisibility(View.VISIBLE);
        }
    }

    /**
     * map line
     */
    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Statuses -1 and 0 route through every way point to the end, and 1 routes to the start. 3
        // and 5 route through the remaining points. 2 and any other status draw no route.
        if (dynamicOrder.subStatus == 0) {
            //已经接单，路线到终点，并且经过起点
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            //去往接驾点，路线到起点
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
            //到达接驾点，停止
        } else if (dynamicOrder.subStatus == 3) {
            //去往终点，路线到终点
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {//纯等待状态中
            //去往终点，路线到终点
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            //路线到终点，并且经过起点
            routeLineToEndPassStart();
        }
    }

    private void taximeter() {
        // Shows the meter panel. The arrive label counts way points while pointNo < size - 2 and
        // names the end afterwards. With 4 points, pointNo 0 shows way point 1, pointNo 1 shows
        // way point 2, and pointNo 2 shows the end.
        toWhatOld(1);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        if (dynamicOrder.pointNo < allPoints.size() - 2) {
            goWaitTxt.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            goWaitTxt.setText(getResources().getString(R.string.arrive_end));
        }
        // Contact and address switch to the next point, pointNo + 1.
        cus_name.setText(allPoints.get(dynamicOrder.pointNo + 1).contacts);
        to_place.setText(allPoints.get(dynamicOrder.pointNo + 1).address);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
        // The popup is rebuilt so its menu matches the driving stage.
        initPopupWindow();
        // If this driver and order have no stored location yet, the latest fix is inserted so the
        // trip record starts at the current position. Without a fix nothing is stored.
        if (LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(DriverApp.getInstance().getDriverId(),
                orderId, orderType) == null) {
            if (lastLocation != null) {
                LocService.insertLocationToDB(lastLocation, dynamicOrder);
            }
        }
    }

    /**
     * 根据状态更新
     */
    private void showWhatBySubStatus() {
        // Refreshes every readout from a fresh CalcUtils, then shows the panel for the stored
        // status. Without a loaded order, it shows a toast and closes all order screens.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (baseOrder != null && dynamicOrder != null) {
            calcUtils = new CalcUtils(orderId, orderType);
            go_service_money.setText(String.valueOf(calcUtils.shouldCash));
            go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
            go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
            go_run_time.setText(String.valueOf(dynamicOrder.travelTime));

            wait_money.setText(String.valueOf(calcUtils.waitCost));
            wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
            // Shows mileage without the manual change. For example, mileage 15000 with
            // changedMileage 3000 gives 12 km.
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
            currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));

            if (dynamicOrder.subStatus == 0) {
                //接单后，显示 开始前往起始点
                showToAppointBtn();
            } else if (dynamicOrder.subStatus == 1) {
                //去往起始点，
                toAppointment();
            } else if (dynamicOrder.subStatus == 2) {
                //等乘客上车
                beforeOutWait(false);
            } else if (dynamicOrder.subStatus == 3) {
                //出发，计程中
                taximeter();
            } else if (dynamicOrder.subStatus == 5) {
                //纯等待
                showMidWait();
            } else if (dynamicOrder.subStatus == -1) {
                //未接单
                routeLineToEndPassStart();
                // Not accepted yet: the route was requested above, and the markers show both ends.
                title.setText(getString(R.string.wei_jie_dan));
                needVisionStart = true;
                needVisionEnd = true;
                startCanShow = true;
                hyAddSomeMarkerToMap();
            } else if (dynamicOrder.subStatus == 7) {
                showOutOrWait();
            }
        } else {
            ToastUtil.showMessage(DriverApp.getInstance(), "当前订单不存在");
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        }
    }

    /**
     * Shows only the go-to-start button and the call button, and redraws the map for the accepted
     * state.
     */
    private void showToAppointBtn() {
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
        hyAddSomeMarkerToMap();
    }

    /**
     * 告诉更新的waittime和waitfee
     */
    @Override
    public void changeWaitTimeAndFee(int waitTime) {
        // The presenter passes the wait time it counted. The wait fee is read from a fresh
        // CalcUtils.
        wait_time.setText(String.valueOf(waitTime));
        Log.e("orderMsg", "HYFlow changeWaitTimeAndFee");
        calcUtils = new CalcUtils(orderId, orderType);
        wait_money.setText(String.valueOf(calcUtils.waitCost));
    }

    @Override
    public void showTravelTimeAndFee(int travelTime) {
        // Re-reads the order so waitedTime and changedFee are current for this tick of the travel
        // timer.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        Log.e("orderMsg", "HYFlow showTravelTimeAndFee");
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_time.setText(String.valueOf(travelTime));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    /**
     * 首页更改终点成功
     */
    @Override
    public void changeEndSuccess() {
        // The end is stored on the order and on its last way point, then allPoints is reloaded so
        // markers and route use the new end.
        hyOrder.endLat = toLat;
        hyOrder.endLng = toLng;
        hyOrder.toPlace = toPlace;
        hyOrder.updateEndAddr();
        WayPoint wayPoint = allPoints.get(allPoints.size() - 1);
        wayPoint.lat = toLat;
        wayPoint.lng = toLng;
        wayPoint.address = toPlace;
        wayPoint.update();
        allPoints = WayPoint.findByOrderId(orderId);
        hyAddSomeMarkerToMap();
    }

    @Override
    public void changeEndFailed() {
        //do nothing
    }

    /**
     * 调整订单数据
     */
    @Override
    public void adjustComplete(DynamicOrder dynamicOrder) {
        // The presenter's adjusted order replaces the held one before all readouts are refreshed
        // from it.
        this.dynamicOrder = dynamicOrder;
        Log.e("orderMsg", "HYFlow adjustComplete");
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));

        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    /**
     * 显示已经接单（接单页面)
     */
    @Override
    public void showOutOrWait() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // subStatus 7 is written only if not already stored. Markers come from QDAdapter with the
        // flags, so no route is requested here.
        if (dynamicOrder.subStatus != 7) {
            dynamicOrder.subStatus = 7;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, hyOrder, map, needVisionStart, needVisionEnd, startCanShow);

    }

    /**
     * 等车(即将出发)
     */
    @Override
    public void beforeOutWait(boolean initWaitTime) {
        // initWaitTime is passed to presenter.startWait. It is true when the driver chose to wait,
        // and false when the state is restored on resume.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        // The presenter's wait starts before the status check. subStatus 2 is written only when it
        // differs, and markers come from QDAdapter without a route.
        presenter.startWait(orderId, orderType, initWaitTime);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 2) {
            dynamicOrder.subStatus = 2;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        title.setText(getString(R.string.wait_user));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, hyOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    /**
     * 显示等待秒数
     */
    @Override
    public void showWaitSec(long waitSec) {

    }

    /**
     * 滑动完成，到达起点
     */
    @Override
    public void onDone() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The slider reports arrival only while heading to the start (subStatus 1). In any other
        // status nothing is sent.
        if (dynamicOrder.subStatus == 1) {
            presenter.hyArrivePlace(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed in onCreate for a missing order has bound no views.
        if (!canNext) {
            return;
        }
        map.onDestroy();
        // The overlays' timer must not collapse the panel of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 显示或者隐藏备注信息
     */
    private void setSubMenuDisplay(boolean hide) {
        // When collapsing, the arrows swap only once the panel reaches fraction 0. When expanding,
        // they swap at once, and the listener is replaced with an empty one so the collapse
        // listener cannot swap them back.
        if (hide) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    com.baidu.android.common.logging.Log.e("expansionFraction", "expansionFraction 1 -->" + expansionFraction);
                    if (expansionFraction == 0) {
                        com.baidu.android.common.logging.Log.e("expansionFraction", "expansionFraction a -->" + expansionFraction);
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            rotateView(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            expandableLayout.expand();
        }
    }

    /**
     * 箭头动画
     */
    private void rotateView(View view, int start, int end) {
        if (view != null) {
            // Rotates about the view's centre for 100 ms and keeps the final angle, so the arrow
            // stays turned.
            RotateAnimation rotate = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(100);
            rotate.setFillAfter(true);
            view.startAnimation(rotate);
        }
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        // Keeps the converted fix for taximeter and reloads the order before the readouts use its
        // mileage.
        lastLocation = EMCoordinateConvert.formatToLocation(location);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (baiduMap != null) {
            myLat = location.getLatitude();
            myLng = location.getLongitude();
            MyLocationData data = new MyLocationData
                    .Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection()).build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(data);
            baiduMap.setMyLocationConfigeration(configuration);
            // The map follows the car only while driving or waiting mid-way (3 or 5). In other
            // stages the camera stays where the driver left it.
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5)
                // 在行程中、纯等待等待中
                baiduMap.animateMapStatus(MapStatusUpdateFactory.
                        newLatLng(new LatLng(myLat, myLng)));
        }
        Log.e("orderMsg", "HYFlow changeMapLocAndMeterMoney");
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        // Mileage and fee readouts are refreshed on every fix, with the current values leaving out
        // the manual changes.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
    }

    /**
     * 路径,车-起-终
     */
    private void routeLineToEndPassStart() {
        BDLocation myLocation = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Without a stored fix no route is searched.
        if (myLocation != null) {
            LatLng fromLocation = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(fromLocation));
            // If either end coordinate is 0, only the start is targeted. Otherwise the route
            // passes every way point except the last and ends at the order's end.
            if (hyOrder.endLat == 0 || hyOrder.endLng == 0) {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            } else {
                List<PlanNode> nodes = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    if (i != allPoints.size() - 1) {
                        WayPoint point = allPoints.get(i);
                        nodes.add(PlanNode.withLocation(new LatLng(point.lat, point.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(nodes);
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路径,车-起
     */
    private void routeLineToStart() {
        BDLocation myLocation = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (myLocation != null) {
            LatLng fromLocation = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(fromLocation));
            option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路径,车-中-终
     */
    private void routeLineToEnd() {
        BDLocation myLocation = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (myLocation != null) {
            LatLng fromLocation = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(fromLocation));
            if (hyOrder.endLat == 0 || hyOrder.endLng == 0) {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            } else {
                List<PlanNode> nodes = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    // Only points after the current one and before the end are passed. With 5
                    // points and pointNo 1, indices 2 and 3 are added.
                    if (i > dynamicOrder.pointNo && i != allPoints.size() - 1) {
                        LogUtil.e("tag", i + "-------");
                        WayPoint point = allPoints.get(i);
                        nodes.add(PlanNode.withLocation(new LatLng(point.lat, point.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(nodes);
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * 添加标注
     */
    private void hyAddSomeMarkerToMap() {
        // Clears the map, sets the car position, and adds start (z 1), end (z 2, only when both
        // coordinates are non-zero) and numbered way point markers. It then fits the camera and
        // requests the route.
        baiduMap.clear();
        BDLocation myLocation = DriverApp.getInstance().getmLastBDLocation();
        if (myLocation != null) {
            MyLocationData data = new MyLocationData
                    .Builder()
                    .latitude(myLocation.getLatitude())
                    .longitude(myLocation.getLongitude())
                    .direction(myLocation.getDirection()).build();
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(data);
            baiduMap.setMyLocationConfigeration(configuration);
        }

        //开始点
        BitmapDescriptor startIconDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.freight_start);
        MarkerOptions startOption = new MarkerOptions().position(new LatLng(hyOrder.startLat, hyOrder.startLng))
                .icon(startIconDescriptor).zIndex(1);
        baiduMap.addOverlay(startOption);
        //结束点
        if (!(hyOrder.endLat == 0 || hyOrder.endLng == 0)) {
            BitmapDescriptor endIconDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.freight_end);
            MarkerOptions endOption = new MarkerOptions().position(new LatLng(hyOrder.endLat, hyOrder.endLng))
                    .icon(endIconDescriptor).zIndex(2);
            baiduMap.addOverlay(endOption);
        }

        //途径点
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < allPoints.size(); i++) {
            // Only inner points get a numbered marker labelled with their index, so index 1 shows
            // "1" with z-index 3.
            if (i != 0 && i != allPoints.size() - 1) {
                WayPoint p = allPoints.get(i);
                View layout = LayoutInflater.from(HYFlowActivity.this).inflate(R.layout.freight_jing_layout, null);
                TextView number = (TextView) layout.findViewById(R.id.jing_number);
                number.setText(i + "");
                BitmapDescriptor jingIconDescriptor = BitmapDescriptorFactory.fromView(layout);
                MarkerOptions jingOption = new MarkerOptions().position(new LatLng(p.lat, p.lng))
                        .icon(jingIconDescriptor).zIndex(i + 2);
                baiduMap.addOverlay(jingOption);
                latLngs.add(new LatLng(p.lat, p.lng));
            }
        }
        latLngs.add(new LatLng(hyOrder.startLat, hyOrder.startLng));
        if (!(hyOrder.endLat == 0 || hyOrder.endLng == 0)) {
            latLngs.add(new LatLng(hyOrder.endLat, hyOrder.endLng));
        }
        // The bounds also include myLat and myLng, so the car stays in view with the markers.
        LatLngBounds latlngBounds = DriverOverlay.getBoundsLatLng(latLngs, new LatLng(myLat, myLng));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latlngBounds));

        routeLine();

    }

    /**
     * 显示多点地址
     */
    public void showAddress(String address, String contacts, double lat, double lng, BaiduMap mBaiduMap) {
        View poi = LayoutInflater.from(HYFlowActivity.this).inflate(R.layout.biger_address_pop, null);
        TextView txt_address = (TextView) poi.findViewById(R.id.txt_address);
        TextView txt_name = (TextView) poi.findViewById(R.id.txt_name);
        txt_address.setText(address);
        txt_name.setText(contacts);
        // The info window sits above the point with a y offset of -100, and it is shown without a
        // click handler.
        InfoWindow window = new InfoWindow(BitmapDescriptorFactory.fromView(poi),
                new LatLng(lat, lng), -100, null);
        LogUtil.e("datadata", "showInfoWindow");
        mBaiduMap.showInfoWindow(window);
    }

    /**
     * 到达途经点
     */
    private void arriveJingPoint() {
        // When the next point is the end (pointNo == size - 2), arrival is handled locally without
        // a request. The button text is set after arriveJingSuc because that method sets click_go.
        if (dynamicOrder.pointNo == allPoints.size() - 2) {
            arriveJingSuc();
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            showLoading(false);
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            // The request names the way point after the current one, together with orderId, and
            // sends a signature built from the same two values.
            WayPoint poin = allPoints.get(dynamicOrder.pointNo + 1);
            Map<String, String> params = new HashMap<>();
            params.put("waypointId", String.valueOf(poin.id));
            params.put("orderId", String.valueOf(orderId));
            String sign = Utils.getMapKV(params);
            RetrofitUtilsWx.createApi(ApiService.class).hyReach(poin.id, orderId,
                    "YOUR_APP_KEY", sign, "YOUR_SECRET_KEY").enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    if (response.code() == 200) {
                        hideLoading();
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            arriveJingSuc();
                        } else {
                            ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, body.code));
                        }
                    } else {
                        onFailure(null, null);
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    hideLoading();
                    ToastUtil.showMessage(HYFlowActivity.this, RetrofitUtils.codeString(HYFlowActivity.this, -100));
                }
            });
        }
    }

    /**
     * 到达途经点，成功的回调方法
     */
    public void arriveJingSuc() {
        // Switches to the wait panel and records the wait start with a pause entry, then advances
        // pointNo.
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        long stamp = System.currentTimeMillis();
        dynamicOrder.waitTimeStamp = stamp;
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.addPauseTime(stamp);

        //更新途经点
        if (dynamicOrder.pointNo < allPoints.size() - 1) {
            dynamicOrder.pointNo = dynamicOrder.pointNo + 1;
        }
        dynamicOrder.updatePointNo();
        wait_layout_btn.setText(getString(R.string.click_go));

        // Reads the row again after updatePointNo, then stores subStatus 5 and starts the
        // presenter's wait with false.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        presenter.startWait(orderId, orderType, false);
        toWhatOld(0);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
        routeLineToEnd();
    }

    /**
     * 加
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Reads the editor first so a typed value is the base. For example, 4 in the editor
        // becomes 5.
        getChangedMileage();
        changedMileage = changedMileage + 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    /**
     * 减
     */
    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        getChangedMileage();
        changedMileage = changedMileage - 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    /**
     * 加
     */
    @OnClick(R.id.fee_add)
    void feeAdd() {
        // The fee moves in steps of 10, for example 20 becomes 30.
        getChangedFee();
        changedFee = changedFee + 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    /**
     * 减
     */
    @OnClick(R.id.fee_sub)
    void feeSub() {
        getChangedFee();
        changedFee = changedFee - 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    /**
     * 确认修改
     */
    @OnClick(R.id.sure_change)
    void sureChange() {
        // Both fields are re-read before checking. For example, with 5300 m driven and -6 km,
        // 5300 - 6000 = -700, so the change is rejected.
        getChangedFee();
        getChangedMileage();
        // 输入的里程单位为公里，订单里程单位为米
        if (dynamicOrder.mileage - dynamicOrder.changedMileage + changedMileage * 1000 < 0) {
            ToastUtil.showMessage(HYFlowActivity.this, getString(R.string.mileage_too_small));
        } else if ((dynamicOrder.shouldCash + changedFee < 0)) {
            ToastUtil.showMessage(HYFlowActivity.this, getString(R.string.fee_too_small));
        } else {
            // The change is stored in metres and replaces the one in mileage. shouldCash is saved
            // with the change included, and currentFee shows it without.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            // The new fee change replaces the one stored before, so that one is taken out first.
            dynamicOrder.shouldCash = dynamicOrder.shouldCash - dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash = dynamicOrder.shouldCash + changedFee;
            // Stores the changes, the mileage and the fee, then hides the panel and brings back
            // both overlays.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateMileage();
            dynamicOrder.updateFee();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            calcUtils = new CalcUtils(orderId, orderType);
            go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
            go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        }
    }

    /**
     * 取消修改
     */
    @OnClick(R.id.cancel_change)
    void cancelChange() {
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    /**
     * 调整里程和打车费
     */
    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        // Manual adjustment opens only for orders without a fixed price and when the settings
        // allow it. The long press is always consumed.
        if (!hyOrder.fixPrice && SettingInfo.findOne().justPrice) {
            // The stored change is in metres and integer division shows whole kilometres, so 2500
            // shows 2.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initEdit();
        }
        return true;
    }

    /**
     * Blank or non-numeric text gives 0.
     */
    private void getChangedMileage() {
        try {
            changedMileage = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception e) {
            changedMileage = 0;
        }
    }

    /**
     * Same parsing for the fee, again giving 0 for blank or non-numeric text.
     */
    private void getChangedFee() {
        try {
            changedFee = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception e) {
            changedFee = 0;
        }
    }

    /**
     * Adds watchers that keep the editors in range and sets the overlay taps that collapse the
     * detail panel.
     */
    private void initEdit() {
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
                    int value = Integer.parseInt(s.toString());
                    // A leading zero is removed, so "05" becomes "5". setText re-enters the
                    // watcher, and the second pass finds nothing to change.
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(value));
                    }
                    // Mileage is clamped to 0..1000 km.
                    if (value > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (value < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        // Moves the cursor to the end. When a rewrite has changed the text length,
                        // the out-of-range error is caught.
                        mileageEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ignored) {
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
                    int value = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(value));
                    }
                    // The fee is clamped to 0..10000.
                    if (value > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (value < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            }
        });

        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels a task still pending from an earlier tap on either overlay before
                // scheduling a new one.
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                // After 500 ms the detail panel collapses and the overlay is shown again, both on
                // the UI thread.
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSubMenuDisplay(true);
                                mileageTop.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });

        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                // The fee overlay hides, then after 500 ms collapses the panel and reappears on
                // the UI thread, as the mileage overlay does.
                feeTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSubMenuDisplay(true);
                                feeTop.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
    }
}
