/*
 * Runs the driver's screen for one chartered order, from acceptance through waiting and metered
 * driving to settlement, keyed by the inherited orderId and orderType. onResume reloads the stored
 * DynamicOrder, and showWhatBySubStatus picks one display method per subStatus; each display
 * method sets panel visibility, title, map markers and a driving route. Button handlers save the
 * next subStatus and isCheck on the stored order and call a FlowPresenter that was built with this
 * activity as its DJFlowView. Location updates and the time callbacks rebuild CalcUtils to refresh
 * fare, mileage and time figures. A long-press panel lets the driver store a manual mileage and
 * fee change.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LocationInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.presenter.FlowPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface.DJFlowView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SlideView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements SlideListener so that a completed slide reaches onDone. It implements OnClickListener
 * only for the call_client icon.
 */
public class ZCFlowActivity extends OrderBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, DJFlowView, SlideView.SlideListener {


    /**
     * Every field annotated with Bind is filled by the generated binder during ButterKnife.bind in
     * onCreate, so these fields must stay non-private.
     */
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
    @Bind(R.id.order_company)
    TextView order_company;
    @Bind(R.id.order_name)
    TextView orderName;
    @Bind(R.id.order_number)
    TextView order_number;
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @Bind(R.id.b_location)
    ImageView endIcon;
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout; //下拉显示
    @Bind(R.id.f_container)
    LinearLayout f_container; //航班号容器
    @Bind(R.id.flight_no_txt)
    TextView flight_txt;
    @Bind(R.id.flight_no)
    TextView flight_no;
    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;
    @Bind(R.id.modify)
    ImageView changeEnd;//修改终点

    /**
     * True while the detail panel is collapsed. beginXiaLa and collapse both flip it, and the
     * mileage and fee tap timers force it back to true before collapsing the panel.
     */
    private boolean isHide = true;
    @Bind(R.id.begin_map)
    MapView map;
    private BaiduMap baiduMap;
    private FlowPresenter presenter;
    private BeginOrderPopupWindow popupWindow;
    /**
     * These three flags are passed to QDAdapter.addSomeMarkerToMap. Each state display sets them
     * before redrawing markers, and changeEndSuccess and addOverlyToMap reuse whatever the last
     * state left.
     */
    private boolean needVisionStart = true;
    private boolean needVisionEnd = true;
    private boolean startCanShow = true;
    /**
     * Loaded in onInitView from orderId and reloaded in onActivityResult. changeEndSuccess writes
     * the new end point into this instance.
     */
    public ZCOrder zcOrder;
    /**
     * Pending new destination from the picker, held until changeEndSuccess copies it into zcOrder.
     * changeEndFailed leaves zcOrder untouched.
     */
    private Double toLat;
    private Double toLng;
    private String toPlace;
    /**
     * Driver position, seeded in onCreate from the app's last fix and updated on every location
     * callback. It stays 0 until one of those supplies a value, and it is handed to the navigation
     * dialog.
     */
    private double myLat;
    private double myLng;
    /**
     * Request code for the destination picker, matched in onActivityResult.
     */
    public static final int END_CODE = 1;
    InfoWindow infoWindow;
    /**
     * Rebuilt from orderId and orderType each time figures are shown; shouldCash and waitCost are
     * then read from the new instance.
     */
    private CalcUtils calcUtils;
    /**
     * Latest fix after conversion by EMCoordinateConvert. taximeter stores it when the order has
     * no saved location record yet.
     */
    private Location lastLocation;

    //即时费用调整
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    /**
     * Working values parsed from the adjustment edits: changedMileage is in whole kilometres as
     * typed, and changedFee is in the fee's own units. They reach the stored order only in
     * sureChange.
     */
    private int changedMileage;
    private int changedFee;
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
     * One timer pair shared by the mileageTop and feeTop taps. A new tap cancels the pending task,
     * and onDestroy cancels the timer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Starts the trip from the not-yet-time panel; the upload happens only after checkGps passes.
     */
    @OnClick(R.id.start_click_go)
    void startGo() {
        if (checkGps())
            presenter.ZCuploadStartDrive(orderId);
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        // zcOrder.time is compared with currentTimeMillis, so it holds epoch milliseconds. With an
        // appointment at 10:00, a tap at 9:55 only shows a toast, while a tap at or after 10:00
        // enters the waiting state with initWaitTime true.
        if (System.currentTimeMillis() < zcOrder.time) {
            ToastUtil.showMessage(this, getString(R.string.not_time_cant_wait));
        } else beforeOutWait(true);
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        // Both the expand and collapse buttons toggle, so whichever one is visible flips the panel
        // to the other state.
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        isHide = !isHide;
        setSubMenuDisplay(isHide);
    }

    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint wayPoint = null;
        // Sub-status -1, 0 and 1 lead to the pickup point, and 2, 3 and 7 lead to the destination.
        // Any other value, such as 4 or 5, leaves wayPoint null and ends in the invalid-place
        // toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {//状态为已接单或未抢单状态--导航到接乘客
            wayPoint = new WayPoint();
            wayPoint.address = zcOrder.fromPlace;
            wayPoint.lat = zcOrder.startLat;
            wayPoint.lng = zcOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {//即时计价--导航到目的地
            wayPoint = new WayPoint();
            wayPoint.address = zcOrder.toPlace;
            wayPoint.lat = zcOrder.endLat;
            wayPoint.lng = zcOrder.endLng;
        }
        if (wayPoint != null) {//选择导航方式
            SelectDaohangDialog fragment = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The dialog gets the driver's position and the target coordinates as arguments, and
            // the address and this activity through setters, all before show.
            bundle.putDouble("myLat", myLat);
            bundle.putDouble("myLng", myLng);
            bundle.putDouble("endLat", wayPoint.lat);
            bundle.putDouble("endLng", wayPoint.lng);
            fragment.setToPlace(wayPoint.address);
            fragment.setContext(ZCFlowActivity.this);
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        // The loading indicator stays up until the callback runs. A non-200 HTTP code is routed
        // into onFailure(null, null), so it shows the same -100 message as a network failure.
        showLoading(false);
        WorkActivity.doAccept(orderId, orderType, new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() == 200) {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        // Updates a freshly loaded copy of the order to subStatus 0 with isCheck
                        // 1. The dynamicOrder field keeps its old value until showWhatBySubStatus
                        // reloads it.
                        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                        order.subStatus = 0;
                        order.isCheck = 1;
                        order.updateSubStatusAndCheck();
                        showToAppointBtn();
                    } else {
                        ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, body.code));
                    }
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, -100));
            }
        });
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The builder is final so the OK listener can read the typed remark from it. The remark is
        // sent with the refuse request, and a zero body code closes the screen.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WorkActivity.doRefuse(orderId, orderType, inputBuilder.getEditStr(), new retrofit2.Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        if (response.code() == 200) {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                finish();
                            } else {
                                ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, body.code));
                            }
                        } else {
                            // Non-200 responses reuse the failure branch and its -100 message.
                            onFailure(null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(ZCFlowActivity.this, RetrofitUtils.codeString(ZCFlowActivity.this, -100));
                    }
                });

            }
        });
        InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(R.id.go_settle)
    void goSettle() {
        showConfirmDialog();

    }

    //显示确认结算对话框
    private void showConfirmDialog() {
        // On OK, the stored order gets a pause stamped at the current time, moves to subStatus 4
        // with isCheck 2 and is persisted. The presenter is then paused and TimeHelper corrects
        // the times, all before SettleActivity starts, so the settle screen opens on the finished
        // order. Cancel or a touch outside only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(ZCFlowActivity.this)
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //保存订单
                        long nowTIme = System.currentTimeMillis();
                        dynamicOrder.addPauseTime(nowTIme);
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();
                        presenter.onPause();
                        //校正时间
                        TimeHelper.adjustingTime(dynamicOrder);
                        new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                        Intent intent = new Intent(ZCFlowActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        // Speaks the completion phrase only when Utils.canVoice allows it.
                        if (Utils.canVoice()) {
                            DriverApp.getInstance().syntheticVoice("完成服务");
                        }
                        // finish runs after startActivity, so this screen leaves the stack once
                        // the settle screen is open.
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @OnClick(R.id.go_wait)
    void go_wait() {// 途中等待
        // Switches to the wait panel and labels its button click_go, the text waitOrSettle checks
        // to resume driving. The order is reloaded, moved to subStatus 5 with isCheck 1 and
        // stamped with the wait start time before presenter.startWait runs with initWaitTime true.
        toWhatOld(0);
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        wait_layout_btn.setText(getString(R.string.click_go));
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();

        presenter.startWait(orderId, orderType, true);
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // The display switches first, then subStatus 1 is saved on the current dynamicOrder field,
        // so onResume later reopens this same state.
        toAppointment();
        dynamicOrder.subStatus = 1;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();//状态改为前往预约地点
    }

    @OnClick(R.id.wait_layout_btn)
    void waitOrSettle() {
        // The action is chosen by the button's current label, which the state methods set. A label
        // matching neither string does nothing.
        String strBtn = wait_layout_btn.getText().toString();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (strBtn.equals(getString(R.string.click_go))) {
            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateTravelTimestamp();
            // Only from subStatus 2, the first departure from the pickup point, is the start
            // uploaded and gated on GPS. From other states, such as a midway wait,
            // startDriveSuccess runs directly with no server call.
            if (dynamicOrder.subStatus == 2) {//等待乘客状态下点击出发 需上传开始行程
                if (checkGps()) {
                    presenter.ZCuploadStartDrive(orderId);
                }
            } else {
                startDriveSuccess();
            }
        } else if (strBtn.equals(getString(R.string.jiesuan))) {
            // Settle path: status 4 with isCheck 2 is saved and the presenter paused before
            // SettleActivity opens. This is the same order of steps as the confirm dialog, but
            // without the pause stamp or the time correction.
            dynamicOrder.subStatus = 4;
            dynamicOrder.isCheck = 2;
            dynamicOrder.updateSubStatusAndCheck();//跳转到结算界面
            presenter.onPause();
            Intent intent = new Intent(this, SettleActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        // The picker's result comes back in onActivityResult under END_CODE.
        Intent intent = new Intent(ZCFlowActivity.this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(intent, END_CODE);
    }

    protected void onInitView() {
        // Keeps the screen on for the whole flow. zcOrder must load first because every text below
        // reads from it, and the presenter is created here because later handlers call it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        zcOrder = ZCOrder.findByID(orderId);
        presenter = new FlowPresenter(this, this);
        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);
        // Maps the stored service type code to its label. A code outside these seven leaves
        // begin_type showing its layout text.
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
        // The number row shows when either number is set, and a flight number takes precedence
        // when both are.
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
        this.order_remark.setText(zcOrder.memo);
        order_company.setText(zcOrder.companyAbbreviation);
        this.order_number.setText(zcOrder.orderNumber);
        orderName.setText(zcOrder.passengerName);
        // A blank destination hides both the label and its icon. INVISIBLE is used rather than
        // GONE, so both views keep their space in the layout.
        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        call_client.setOnClickListener(this);
        slideView.setSlideListener(this);
        this.map.showZoomControls(false);
        // initPopupWindow reads dynamicOrder.subStatus, so the inherited dynamicOrder must already
        // be loaded when onCreate reaches this point.
        initPopupWindow();
        loadTextFont();
        initBaiduMap();
        initEdit();
    }

    private void initBaiduMap() {
        // Enables the my-location layer that changeMapLocAndMeterMoney feeds.
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    private void addOverlyToMap() {
        // Draws markers using the flags left by the last state display.
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canNext is inherited. When it is false, every order screen is closed and this one
        // returns before setContentView, so no views are bound.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        // Order matters here: the layout must be set before ButterKnife.bind, and bind must finish
        // before onInitView touches the fields.
        setContentView(R.layout.activity_new_flow);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        // Seeds myLat and myLng so that navigation has a start point before the first location
        // callback.
        BDLocation lastBDLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastBDLocation != null) {
            myLat = lastBDLocation.getLatitude();
            myLng = lastBDLocation.getLongitude();
        }
    }

    private void loadTextFont() {
        // Loads the digital-display font from assets and applies it to the six figure fields.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initPopupWindow() {
        // The popup is built for the current subStatus, so taximeter rebuilds it after the state
        // changes; each call also replaces the menu icon's listener. The contact option dials the
        // company telephone from the driver info.
        popupWindow = new BeginOrderPopupWindow(this, "zhuanche", dynamicOrder.subStatus);
        this.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.show(v);
            }
        });
        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                switch (view.getId()) {
                    case R.id.begin_cancel_order:
                        //跳转到取消订单界面
                        Intent intent = new Intent(ZCFlowActivity.this, CancelActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        break;
                    case R.id.begin_assignment_order:
                        // The assignment option only shows a toast.
                        Toast.makeText(ZCFlowActivity.this, getString(R.string.turn_order), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.begin_contact:
                        Utils.call(ZCFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only call_client is registered with this listener, in onInitView.
        switch (v.getId()) {
            case R.id.call_client:
                Utils.call(this, zcOrder.passengerPhone);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and a missing lat or lng extra becomes 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    toLat = data.getDoubleExtra("lat", 0);
                    toLng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    toPlace = "";

                    // The destination name prefers the business name and falls back to the detail
                    // text when the business name is blank.
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = detail;
                    }
                    // The change request goes out first. zcOrder is reloaded from storage here and
                    // receives the new end point only in changeEndSuccess.
                    presenter.ZCchangeEnd(orderId, toPlace, toLng, toLat);
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    zcOrder = ZCOrder.findByID(orderId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    @Override
    public void toAppointment() {//更新Ui界面
        // Pickup leg: start marker only, a slider to confirm arrival, and a route from the current
        // fix to the pickup point. Completing the slide reaches onDone.
        needVisionStart = true;//显示起点标签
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
        this.baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void startDriveSuccess() {
        presenter.startDrive(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.waitTimeStamp == 0) {
            long nowTIme = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = nowTIme;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(nowTIme);
        }
        if (0 == dynamicOrder.outsetTime) {
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }

        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        // currentFee shows the fare without the manual change: shouldCash 58 with changedFee 10
        // shows 48.
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        // Mileage is stored in metres, so 12345 is passed to Utils.format as 12.345.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        // taximeter switches the panels only after the figures are filled.
        taximeter();
    }

    //显示中途等待UI界面
    public void showMidWait() {
        // Midway wait, also reached from showWhatBySubStatus on resume for status 5. Each call
        // saves status 5 again and overwrites waitTimeStamp with the current time, then starts the
        // wait with initWaitTime false and routes to the destination.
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
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.midway_wait));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        this.baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    //时间校正完成后刷新显示
    @Override
    public void adjustComplete(DynamicOrder orderInfo) {
        // Takes the corrected order as passed instead of reloading it, then refreshes every
        // figure, including the wait panel.
        this.dynamicOrder = orderInfo;
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    @Override
    public void showOutOrWait() {
        // Sub-status 7 is written only when it differs, so a repeated call does not save again.
        // The not-time panel is the only panel shown.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 7) {
            dynamicOrder.subStatus = 7;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        this.baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);

    }

    @Override
    public void beforeOutWait(boolean initWaitTime) {
        // Waiting at the pickup. presenter.startWait runs first with the caller's initWaitTime
        // (true from startWait, false on resume), then status 2 is saved only if it differs. The
        // click_go label sends the wait button to the GPS-checked start upload in waitOrSettle.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        presenter.startWait(orderId, orderType, initWaitTime);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus != 2) {
            dynamicOrder.subStatus = 2;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.wait_user));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        this.baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showWaitSec(long wait) {
        //ignore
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
    public void arriveFailed() {
        slideView.reset();
    }

    @Override
    public void startDriveFailed() {

    }

    @Override
    protected void onPause() {
        // Paired with presenter.onResume in onResume.
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlays' timer thread would otherwise outlive the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // showWhatBySubStatus must run first because it reloads dynamicOrder, which the subStatus
        // check at the end of this method reads.
        super.onResume();
        showWhatBySubStatus();
        presenter.onResume(orderId, orderType);
        // Markers and route are redrawn once the map has loaded, using the flags the state display
        // just set.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addOverlyToMap();
                routeLine();
            }
        });
        // While the panel is collapsed, it opens by itself 2 seconds after each resume, because
        // beginXiaLa flips isHide to false.
        if (isHide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginXiaLa();
                }
            }, 2000);
        }
        // An unaccepted order (-1) hides the call-passenger icon.
        if (dynamicOrder.subStatus == -1) {
            call_client.setVisibility(View.GONE);
        } else {
            call_client.setVisibility(View.VISIBLE);
        }
    }

    private void routeLine() {
        // Status 0 and -1 route to the destination via the pickup, 1 routes to the pickup, and 3
        // and 5 route to the destination. Status 2, 4, 7 and any other value draw no route.
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
            // 等待乘客时不做路线搜索
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }

    }

    private void taximeter() {
        // Metered driving, shown for status 3: destination marker and route, with the popup
        // rebuilt for the new status.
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
        this.baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
        initPopupWindow();
        // If no location record is stored yet for this driver and order and a fix is known, the
        // latest fix is written as the first record.
        LocationInfo locationInfo = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(DriverApp.getInstance().getDriverId(), orderId, orderType);
        if (locationInfo == null && lastLocation != null) {
            LocService.insertLocationToDB(lastLocation, dynamicOrder);
        }
    }

    private void showWhatBySubStatus() {
        // Reloads the order and refreshes every figure before choosing the display, so each state
        // starts from stored values.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));//当前费用
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0)); //总里程
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));//等待时间
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        // Shows mileage without the manual change: 15000 m with changedMileage 3000 gives 12.0 km.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        if (dynamicOrder.subStatus == 0) {// 订单已接待命绿色地球icon
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {//已接单代表前往预约地点
            toAppointment();
        } else if (dynamicOrder.subStatus == 2) {// 在起点等待客户出发
            beforeOutWait(false);
        } else if (dynamicOrder.subStatus == 3) {//即时计费显示icon不显示按钮
            taximeter();
        } else if (dynamicOrder.subStatus == 5) {// 途中等待
            showMidWait();
        } else if (dynamicOrder.subStatus == -1) {// 未抢单
            // Status -1 has no dedicated method: the end-change icon is hidden, and the route and
            // markers are drawn inline without clearing the map first. Status 4 matches no branch
            // and changes no panel.
            changeEnd.setVisibility(View.GONE);
            routeLineToEndPassStart();
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            title.setText(getString(R.string.wei_jie_dan));
            QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {// 预约或之后等待
            showOutOrWait();
        }
    }

    private void showToAppointBtn() {
        // Accepted but not yet departed: the to-appointment button is shown, and the route runs to
        // the destination via the pickup.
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
        this.baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void changeWaitTimeAndFee(int waitedTime) {
        // Shows the wait seconds given by the caller and recomputes waitCost.
        wait_time.setText(String.valueOf(waitedTime));
        calcUtils = new CalcUtils(orderId, orderType);
        wait_money.setText(String.valueOf(calcUtils.waitCost));
    }

    @Override
    public void showTravelTimeAndFee(int travelTime) {
        // Reloads the order for the wait time and the manual fee change, but shows the travel time
        // passed in.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_time.setText(String.valueOf(travelTime));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    @Override
    public void changeEndSuccess() {
        // Applies the pending destination and saves it with updateEndAddr. It then redraws markers
        // with the current flags and picks a route by status.
        zcOrder.endLat = toLat;
        zcOrder.endLng = toLng;
        zcOrder.toPlace = toPlace;
        zcOrder.updateEndAddr();
        to_place.setText(toPlace);
        this.baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, zcOrder, this.map, needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void changeEndFailed() {
//ignored
    }

    @Override
    public void onDone() {
        // Called when the slider completes. Only status 1, heading to the pickup, reports arrival
        // through the presenter.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 1) {//已接单代表前往预约地点
            presenter.ZCarrivePlace(orderId);
        }
    }

    private void setSubMenuDisplay(boolean isHidden) {
        // Collapsing installs a listener that swaps the icons back only when the fraction reaches
        // 0.0, the end of the animation. Expanding swaps them at once and replaces that listener
        // with an empty one, so an earlier collapse listener cannot swap the icons during the
        // expansion.
        if (isHidden) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    Log.e("expansionFraction", "expansionFraction 1 -->" + expansionFraction);
                    if (expansionFraction == 0.0f) {
                        Log.e("expansionFraction", "expansionFraction a -->" + expansionFraction);
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            // shouqiImv turns from 180 to 0 degrees on collapse and from 0 to 180 on expand.
            rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);

            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            rotateView(shouqiImv, 0, 180);
            expandableLayout.expand();
        }
    }

    private void rotateView(View view, int fromDegrees, int toDegrees) {
        if (view != null) {
            // Rotates the view about its centre in 100 ms, and fillAfter keeps the final angle
            // after the animation ends. A null view is skipped.
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        // On each fix, the converted location is kept for taximeter and the map's my-location
        // marker moves with the supplied direction. The map recentres only while moving (status 3
        // or 5). The figures are recomputed on every fix, even when baiduMap is null.
        lastLocation = EMCoordinateConvert.formatToLocation(location);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (baiduMap != null) {
            myLat = location.getLatitude();
            myLng = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).build();
            // 设置定位数据
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {// 如果在移动之中 则移动地图中心到当前位置
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLng)));
            }
        }
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
    }

    private void routeLineToEndPassStart() {
        // Routes from the last fix, and with no fix nothing is searched. A destination with a zero
        // latitude or longitude counts as unset, and then the route ends at the pickup instead of
        // passing through it.
        BDLocation aLocation = DriverApp.getInstance().getmLastBDLocation();
        if (aLocation != null) {
            LatLng start = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
            drivingRoutePlanOption.from(PlanNode.withLocation(start));
            if (zcOrder.endLat != 0 && zcOrder.endLng!=0) {
                drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                List<PlanNode> planNodeList = new ArrayList<>();
                planNodeList.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                drivingRoutePlanOption.passBy(planNodeList);
            } else {
                drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            }
            searchLine(drivingRoutePlanOption, baiduMap);
        }

    }

    private void routeLineToStart() {
        // Routes from the current fix to the pickup; skipped when there is no fix.
        BDLocation aLocation = DriverApp.getInstance().getmLastBDLocation();
        if (aLocation != null) {
            LatLng start = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
            drivingRoutePlanOption.from(PlanNode.withLocation(start));
            drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            searchLine(drivingRoutePlanOption, baiduMap);
        }

    }

    private void routeLineToEnd() {
        // Routes from the current fix to the destination; skipped when there is no fix or the
        // destination has a zero coordinate.
        BDLocation aLocation = DriverApp.getInstance().getmLastBDLocation();
        if (aLocation != null) {
            LatLng start = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
            drivingRoutePlanOption.from(PlanNode.withLocation(start));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                List<PlanNode> planNodeList = new ArrayList<>();
                planNodeList.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                searchLine(drivingRoutePlanOption, baiduMap);
            }
        }
    }

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Reads the edit first so each step builds on what was typed: 5 becomes 6. Plus and minus
        // move by 1 km.
        getChangedMileage();
        changedMileage += 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        getChangedMileage();
        changedMileage -= 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        // Fee steps are 10 units. Stepping down from 0 gives -10, which the fee watcher replaces
        // with 0.
        getChangedFee();
        changedFee += 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        getChangedFee();
        changedFee -= 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        // Both values are re-read because the driver may have typed into the edits instead of
        // stepping.
        getChangedFee();
        getChangedMileage();

        // Rejects a change that would make the adjusted mileage negative. The adjusted mileage is
        // the stored mileage minus the previous change plus the new kilometres converted to
        // metres.
        if (dynamicOrder.mileage - dynamicOrder.changedMileage + changedMileage * 1000 < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {

            // The typed kilometres are stored as metres, so typing 3 stores 3000. mileage and
            // shouldCash trade the previous change for the new one and are persisted with it.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            // The change fields, the mileage and the fee are saved by three separate updates.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateMileage();
            dynamicOrder.updateFee();
            // Closes the panel and restores the two tap targets, then refreshes the displayed
            // totals.
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            calcUtils = new CalcUtils(orderId, orderType);
            go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
            go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        }
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Discards typed values by only closing the panel; the stored change stays as it was.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        // Opens only for orders without a fixed price and only when the stored setting's justPrice
        // is on. The edit shows the stored change in whole kilometres by integer division, so 3500
        // m shows as 3. Returning true consumes the long press in either case.
        if (!zcOrder.fixPrice && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private void getChangedMileage() {
        try {
            // Any parse failure, such as an empty edit, resets the value to 0.
            this.changedMileage = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception e) {
            this.changedMileage = 0;
        }
    }

    private void getChangedFee() {
        try {
            this.changedFee = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception e) {
            this.changedFee = 0;
        }
    }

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
                // Normalises typed text: a leading zero is dropped (007 becomes 7), values above
                // 1000 become 1000 and negatives become 0. Each setText re-enters this watcher
                // with the new text, which then passes unchanged. The caret moves to the end, and
                // an out-of-range index is ignored.
                if (StringUtils.isNotBlank(s.toString())) {
                    int mileage = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(mileage));
                    }
                    if (mileage > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (mileage < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {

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
                // Same normalisation as the mileage edit, with the fee capped at 10000.
                if (StringUtils.isNotBlank(s.toString())) {
                    int fee = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(fee));
                    }
                    if (fee > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (fee < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException e) {

                    }
                }
            }
        });
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tap cancels the previous pending collapse, so only the latest one runs.
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                // The tap target hides for 500 ms. Timer runs its task on its own thread, so the
                // task hops to the UI thread to collapse the detail panel and show the target
                // again.
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isHide = true;
                                setSubMenuDisplay(true);
                                mileageTop.setVisibility(View.VISIBLE); //延迟还原mileage_top为"I"字模式：可点击
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });

        // Works the same way as mileageTop and shares its timer, so tapping one cancels the
        // other's pending task.
        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                feeTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isHide = true;
                                setSubMenuDisplay(true);
                                feeTop.setVisibility(View.VISIBLE); //延迟还原fee_top为"I"字模式：可点击
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });

    }
}
