/*
 * Runs one errand order on the driver's screen, from acceptance through waiting and driving to
 * settlement. Progress is the stored DynamicOrder's subStatus. On each resume, showWhatBySubStatus
 * reloads it and calls one panel method. Click handlers move the status forward and save it.
 * FlowPresenter answers through the DJFlowView callbacks such as startDriveSuccess, adjustComplete
 * and changeEndSuccess. Location updates reach changeMapLocAndMeterMoney and refresh mileage and
 * fee from a new CalcUtils. Each panel method also sets three flags and redraws markers and the
 * route from ptOrder, so the map follows the panel last shown.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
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
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.AdvAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.QDAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LocationInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.cache.BitmapCache;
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
import retrofit2.Callback;
import retrofit2.Response;

public class PTFlowActivity extends OrderBaseActivity implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener, DJFlowView, SlideView.SlideListener {

    /**
     * The errand details, loaded by orderId in onInitView and reloaded after a destination change.
     * The route, marker and navigation code reads its coordinates from here.
     */
    public PTOrder ptOrder;
    InfoWindow infoWindow;
    private BeginOrderPopupWindow popupWindow;
    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.begin_map)
    MapView map;
    @Bind(R.id.slider)
    SlideView slideView;
    private FlowPresenter presenter;
    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.to_appointment)
    Button beginGO;
    @Bind(R.id.settle_layout)
    RelativeLayout settleLayout;
    @Bind(R.id.go_layout)
    RelativeLayout timeberLayout;
    //顶部信息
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
    //等待布局
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_money)
    TextView wait_money;
    @Bind(R.id.wait_layout_btn)
    Button wait_layout_btn;
    //前往布局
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

    @Bind(R.id.b_location)
    ImageView endIcon;

    @Bind(R.id.order_remark)
    TextView order_remark;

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
    private ImageLoader imageLoader;
    /**
     * The five thumbnail views in display order. Only the first imgsUrl.length of them, at most
     * five, are made visible and wired.
     */
    private ImageView[] imgViews;
    @Bind(R.id.big_imgs_container)
    LinearLayout big_imgs_container;
    /**
     * Both lists are filled by initHideContainer in the same order. bigImgUrls then feeds the
     * pager built in initAdvContainer, so tapping thumbnail i opens page i.
     */
    private List<String> smallImgUrls;
    private List<String> bigImgUrls;
    private String[] imgsUrl;

    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;//未到预约时间

    @Bind(R.id.expand_btn)
    ImageView xiaLaImv;
    @Bind(R.id.collapse_btn)
    ImageView shouqiImv;

    @Bind(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;

    @Bind(R.id.modify)
    ImageView modify;

    private RelativeLayout advpager_container;


    private ViewPager advPager;


    /**
     * Starts true. beginXiaLa and collapse both flip it and pass the new value on, so either
     * button has the same effect. onResume uses it to expand the panel two seconds after the
     * screen shows. The overlay timers in initEdit collapse the panel without changing it.
     */
    private boolean isHide = true;


    private BaiduMap baiduMap;

    /**
     * Each panel method sets these three flags before it redraws the markers through
     * QDAdapter.addSomeMarkerToMap. addOverlyToMap and changeEndSuccess reuse the values set last.
     */
    private boolean needVisionStart = true;
    private boolean needVisionEnd = true;
    private boolean startCanShow = true;

    @OnClick(R.id.start_click_go)
    void startGo() {
        // The drive start is reported only when checkGps passes; otherwise the tap does nothing
        // here.
        if (checkGps()) {
            presenter.PTuploadStartDrive(orderId);
        }
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        // ptOrder.time is compared with the epoch-millisecond clock. Before that time, waiting is
        // refused with a toast. From that time on, beforeOutWait(true) switches to the waiting
        // panel and lets the presenter update.
        if (System.currentTimeMillis() < ptOrder.time) {//未到预约时间
            ToastUtil.showMessage(PTFlowActivity.this, getString(R.string.not_time_cant_wait));
        } else {
            beforeOutWait(true);
        }
    }

    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        // Flips first and applies after. Starting from true, the first tap passes false and so
        // expands the panel.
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
        // Sub-statuses -1, 0 and 1 navigate to the pickup and 2, 3 and 7 to the destination. Any
        // other status, 5 included, leaves wayPoint null and shows the invalid_place toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 ||
                dynamicOrder.subStatus == -1) {
            wayPoint = new WayPoint();
            wayPoint.address = ptOrder.fromPlace;
            wayPoint.lat = ptOrder.startLat;
            wayPoint.lng = ptOrder.startLng;
        } else if (dynamicOrder.subStatus == 3
                || dynamicOrder.subStatus == 2 ||
                dynamicOrder.subStatus == 7) {
            wayPoint = new WayPoint();
            wayPoint.address = ptOrder.toPlace;
            wayPoint.lat = ptOrder.endLat;
            wayPoint.lng = ptOrder.endLng;
        }
        if (wayPoint != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            // The dialog receives the driver's position and the target. myLat and myLng stay 0
            // until onCreate finds a last location or a location update arrives.
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", myLat);
            bundle.putDouble("myLng", myLng);
            bundle.putDouble("endLat", wayPoint.lat);
            bundle.putDouble("endLng", wayPoint.lng);
            dialog.setToPlace(wayPoint.address);
            dialog.setContext(this);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(PTFlowActivity.this, getString(R.string.invalid_place));
        }
    }

    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        //接单
        showLoading(false);
        // showLoading is paired with hideLoading in both callbacks. A non-200 HTTP status is
        // passed to onFailure so it shares the -100 message. A 200 reply with a non-zero body.code
        // shows the message for that code.
        WorkActivity.doAccept(orderId, orderType, new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() == 200) {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        //待出发
                        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                        // On acceptance the stored order moves to subStatus 0 with isCheck 1
                        // before the panel changes, so a later resume restores the same panel.
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.isCheck = 1;
                        dynamicOrder.updateSubStatusAndCheck();
                        showToAppointBtn();
                    } else {
                        ToastUtil.showMessage(PTFlowActivity.this, RetrofitUtils.codeString(PTFlowActivity.this, body.code));
                    }
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(PTFlowActivity.this, RetrofitUtils.codeString(PTFlowActivity.this, -100));
            }
        });
    }

    private void initAdvContainer() {
        // Builds the full-screen image viewer: a pager as tall as the screen is wide, e.g. 1080 by
        // 1080 on a 1080-pixel-wide display, aligned to the bottom. It must run after
        // initHideContainer, which fills bigImgUrls for the adapter.
        advpager_container = new RelativeLayout(this);
        //初始化ViewPager
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dmWidth = dm.widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dmWidth, dmWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(params);
        big_imgs_container.addView(advpager_container);

        advPager = new ViewPager(this);
        // The pager reuses the same params object, so it gets the same square size and bottom
        // alignment inside its container.
        advPager.setLayoutParams(params);
        advpager_container.addView(advPager);
        AdvAdapter adapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(adapter);
        advPager.setCurrentItem(0);
    }

    /**
     * Loads the remark and the thumbnails. ptOrder.images holds comma-separated entries of the
     * form "big-small". For example, "a.jpg-a_s.jpg,b.jpg-b_s.jpg" yields thumbnails a_s.jpg and
     * b_s.jpg and pages a.jpg and b.jpg, each after the fixed host prefix. There are five
     * thumbnail views, for the first five images.
     */
    private void initHideContainer() {
        // Thumbnails load through a new Volley request queue, with BitmapCache serving as the
        // loader's image cache.
        imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapCache());

        order_remark.setText(ptOrder.content);
        imgViews = new ImageView[]{
                detail_img_1, detail_img_2, detail_img_3, detail_img_4, detail_img_5};
        smallImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();
        if (StringUtils.isNotBlank(ptOrder.images)) {
            // Without a comma the whole string is treated as a single entry.
            if (ptOrder.images.contains(",")) {
                imgsUrl = ptOrder.images.split(",");
            } else {
                imgsUrl = new String[]{ptOrder.images};
            }
            if (StringUtils.isNotBlank(imgsUrl[0])) {
                for (int i = 0; i < imgsUrl.length; i++) {
                    // Each entry must contain '-', because urls[1] is read for every entry.
                    String[] urls = imgsUrl[i].split("-");
                    smallImgUrls.add("http://images.example/" + urls[1]);
                    bigImgUrls.add("http://images.example/" + urls[0]);
                }
            }
            // Only as many thumbnails as there are views; the pager holds every image.
            for (int i = 0; i < imgsUrl.length && i < imgViews.length; i++) {
                imgViews[i].setVisibility(View.VISIBLE);
                // finalI fixes the loop index for the listener, so each thumbnail opens its own
                // page rather than the last one.
                final int finalI = i;
                imgViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the viewer at the tapped image. advPager exists by then, because
                        // initAdvContainer runs right after this method in onInitView.
                        big_imgs_container.setVisibility(View.VISIBLE);
                        advPager.setCurrentItem(finalI);
                    }
                });
                // MyImageListener keeps the target view, so both callbacks below can reach it as
                // imageView.
                imageLoader.get(smallImgUrls.get(i), new MyImageListener(imgViews[i]) {//调用的是自己创建的

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        // Volley's ImageLoader may call onResponse first with a null bitmap while
                        // the request is still running, so only a real bitmap is drawn.
                        if (bitmap != null) {
                            imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(Utils.zoomBitmap(bitmap)));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the no_img resource is shown instead, with the same zoom and
                        // rounded corners as a loaded thumbnail.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.no_img);
                        imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(Utils.zoomBitmap(bitmap)));
                    }
                });
                // Any tap on the open viewer hides it again. The listener is set once per
                // thumbnail, which works the same as setting it once.
                big_imgs_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        big_imgs_container.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        // Asks for a remark. Only the positive button sends the refusal, with the typed text, and
        // a success closes this screen. Touching outside the dialog cancels it without refusing.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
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
                                        PTFlowActivity.this.finish();
                                    } else {
                                        ToastUtil.showMessage(PTFlowActivity.this, RetrofitUtils.codeString(PTFlowActivity.this, body.code));
                                    }
                                } else {
                                    // A non-200 HTTP status goes to onFailure, which shows the
                                    // generic -100 message.
                                    onFailure(null, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<NormalBody> call, Throwable t) {
                                hideLoading();
                                ToastUtil.showMessage(PTFlowActivity.this, RetrofitUtils.codeString(PTFlowActivity.this, -100));
                            }
                        });
                    }
                });
        InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @OnClick(R.id.go_settle)
    void arrive() {
        // Settling goes through showConfirmDialog, so nothing changes until the driver confirms.
        showConfirmDialog();
    }

    @OnClick(R.id.go_wait)
    void go_wait() {
        // Switches straight to the waiting panel with click_go on wait_layout_btn. It stores
        // subStatus 5 with isCheck 1 and the current time as waitTimeStamp, then starts the
        // presenter's wait with needUpdate true.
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
        // Redraws for subStatus 1 first, then stores that status with isCheck 1 on the
        // dynamicOrder already loaded.
        toAppointment();
        dynamicOrder.subStatus = 1;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
    }

    @OnClick(R.id.wait_layout_btn)
    void waitOrSettle() {
        // The action depends on the button's current text. beforeOutWait, showMidWait and go_wait
        // set that text to click_go; any text matching neither string does nothing.
        String state = wait_layout_btn.getText().toString();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (state.equals(getString(R.string.click_go))) {
            //记录开始行驶的时间戳
            dynamicOrder.travelTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateTravelTimestamp();

            // At subStatus 2 the start is reported through the presenter when checkGps passes, and
            // the panel changes in the startDriveSuccess callback. At any other status, such as 5
            // after a midway wait, startDriveSuccess runs directly.
            if (dynamicOrder.subStatus == 2) {
                if (checkGps()) {
                    presenter.PTuploadStartDrive(orderId);
                }
            } else {
                startDriveSuccess();
            }
        } else if (state.equals(getString(R.string.jiesuan))) {
            // Settling stores subStatus 4 with isCheck 2 and pauses the presenter before
            // SettleActivity opens; then this screen finishes.
            dynamicOrder.subStatus = 4;
            dynamicOrder.isCheck = 2;
            dynamicOrder.updateSubStatusAndCheck();
            presenter.onPause();
            new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
            Intent intent = new Intent(PTFlowActivity.this, SettleActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
            finish();
        }
    }


    // 更改终点
    @OnClick(R.id.modify)
    void changeEnd() {
        // The chosen place comes back in onActivityResult under END_CODE, which sends it to the
        // server.
        Intent i = new Intent(this, ManuallyLocateActivity.class);
        i.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(i, END_CODE);
    }

    /**
     * 补差价相关
     */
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


    private Timer timer;
    private TimerTask timerTask;

    /**
     * changedMileage holds whole kilometres and changedFee fee units, as read from the two edits.
     * Each becomes 0 when its text is not an integer.
     */
    private int changedMileage;
    private int changedFee;

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Steps from the typed value, so '3' becomes 4. Blank text counts as 0, so the first tap
        // on an empty edit shows 1.
        getChangedMileage();
        changedMileage = changedMileage + 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        getChangedMileage();
        changedMileage = changedMileage - 1;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        // The fee steps by 10 from the typed value, e.g. '20' becomes 30.
        getChangedFee();
        changedFee = changedFee + 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        getChangedFee();
        // Going below zero, e.g. from 0 to -10, writes '-10'; once initEdit has attached its
        // watcher, that watcher resets the edit to 0.
        changedFee = changedFee - 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        getChangedFee();
        getChangedMileage();
        // Rejects an adjustment that would leave a negative total. With mileage 2500 m, a stored
        // adjustment of 1000 m and -3 km typed: 2500 - 1000 - 3000 = -1500, so mileage_too_small
        // is shown and nothing is saved.
        if (dynamicOrder.mileage - dynamicOrder.changedMileage + changedMileage * 1000 < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
        } else if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
        } else {
            // Kilometres are stored as metres. For example, 3 becomes 3000, and 2500 m recorded
            // plus that adjustment displays as 5.5. The adjustment stored before is taken out of
            // mileage first.
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;
            // The new fee adjustment replaces the one stored before, so that one is taken out of
            // shouldCash first.
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            // These three calls save the adjustment and both new totals. Then the panel closes,
            // the overlays return and the figures are recomputed.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateMileage();
            dynamicOrder.updateFee();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            calcUtils = new CalcUtils(orderId, orderType);
            // The total in metres is shown in kilometres through Utils.format, e.g. 5500 as 5.5.
            go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
            go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        }
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Closes the panel and restores the overlays without saving. The typed values stay in the
        // edits until the next long press overwrites them.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @OnLongClick(R.id.to_cheating)
    boolean toCheating() {
        // The panel opens only when the order has errandValuationMethod set and SettingInfo's
        // justPrice is true. The edits start from the stored adjustment. changedMileage 3000 m
        // shows as 3, and integer division drops any remainder, so 3500 also shows 3.
        if (ptOrder.errandValuationMethod && SettingInfo.findOne().justPrice) {
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initEdit();
        }

        // Returning true consumes the long press in every case, including when the panel stays
        // closed.
        return true;
    }

    private void getChangedMileage() {
        try {
            // Integer.parseInt accepts a sign, so '-2' gives -2; blank or non-numeric text falls
            // back to 0 in the catch.
            changedMileage = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception ignored) {
            changedMileage = 0;
        }
    }

    private void getChangedFee() {
        try {
            changedFee = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception ignored) {
            changedFee = 0;
        }
    }

    private void initEdit() {
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Normalises the text: a leading zero is dropped ('05' becomes '5'), values above
                // 1000 become 1000 and negatives become 0. Each setText here fires this watcher
                // again on the new text, which then passes unchanged.
                if (StringUtils.isNotBlank(editable.toString())) {
                    int i = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(i));
                    }
                    if (i > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (i < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }

                    try {
                        // editable still holds the text from before any setText above. After '05'
                        // became '5', its length 2 exceeds the new length 1, so setSelection
                        // throws. That is ignored, because the nested call has already placed the
                        // cursor.
                        mileageEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {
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
                // Same rules as the mileage edit, with a cap of 10000: '050' becomes '50', and
                // 12000 becomes 10000.
                if (StringUtils.isNotBlank(editable.toString())) {
                    int i = Integer.parseInt(editable.toString());
                    if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(i));
                    }
                    if (i > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (i < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        // Tapping an overlay hides it for 500 ms, then collapses the panel and shows the overlay
        // again. Any pending task is cancelled first, so only the task from the latest tap runs.
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the view changes are posted
                        // to the UI thread.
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
            public void onClick(View view) {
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

    protected void onInitView() {
        // Keeps the display on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // onInitView runs from onCreate after the views are bound. dynamicOrder must already be
        // loaded at this point, because initPopupWindow reads its subStatus.
        ptOrder = PTOrder.findByID(orderId);
        presenter = new FlowPresenter(this, this);
        appoint_time.setText(Utils.DateFormatUtils.format(ptOrder.getTime(), "yyyy-MM-dd HH:mm"));
        from_place.setText(ptOrder.fromPlace);
        to_place.setText(ptOrder.toPlace);
        begin_type.setText(ptOrder.errandType);
        // With no destination, the text and its icon are made invisible and still keep their space
        // in the layout.
        if (StringUtils.isBlank(ptOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        call_client.setOnClickListener(this);
        slideView.setSlideListener(this);
        //隐藏缩放控件
        map.showZoomControls(false);

        // initHideContainer must run before initAdvContainer, because the pager adapter needs the
        // URL lists it fills.
        initPopupWindow();
        loadTextFont();
        initBaiduMap();
        initHideContainer();
        initAdvContainer();


    }

    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);// 设置是否显示楼块
        baiduMap.setMyLocationEnabled(true);//显示定位层
    }

    private void addOverlyToMap() {
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When canNext is false the screen closes before setContentView. Because finish is called
        // inside onCreate, Android skips onStart and onResume, so code that needs bound views does
        // not run.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_paotui_flow);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        // Seeds myLat and myLng from the last known location, so navigation has a start point
        // before the first update reaches this screen.
        BDLocation lastBDLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastBDLocation != null) {
            myLat = lastBDLocation.getLatitude();
            myLng = lastBDLocation.getLongitude();
        }

    }

    //前往和等待里面的数字 加载新 字体
    private void loadTextFont() {
        // Typeface.createFromAsset throws if this font asset is missing, which would stop
        // onInitView.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    /*
 初始化menu
  */
    private void initPopupWindow() {
        // Built with the subStatus current at the time of the call. taximeter calls this again, so
        // the menu is rebuilt for the driving panel.
        popupWindow = new BeginOrderPopupWindow(this, "paotui", dynamicOrder.subStatus);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.show(view);
            }
        });

        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                switch (view.getId()) {

                    case R.id.begin_cancel_order:
                        Intent cancel = new Intent(PTFlowActivity.this, CancelActivity.class);
                        cancel.putExtra("orderId", orderId);
                        cancel.putExtra("orderType", orderType);
                        startActivity(cancel);
                        break;

                    case R.id.begin_assignment_order:
                        Toast.makeText(PTFlowActivity.this, getString(R.string.turn_order), Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.begin_same_driver:
                        Intent samedrivers = new Intent(PTFlowActivity.this, SameOrderDriverActivity.class);
                        samedrivers.putExtra("orderId", orderId);
                        startActivity(samedrivers);
                        break;

                    case R.id.begin_contact:
                        // Calls the company number from the driver info, not the customer's
                        // number.
                        Utils.call(PTFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_client:
                // call_client is the only view wired to this listener; it dials
                // ptOrder.passengerPhone.
                Utils.call(this, ptOrder.passengerPhone);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled, so a cancelled pick keeps the old destination.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    // Missing coordinates give 0. The business name is preferred; the detail text
                    // is used when the name is blank.
                    toLat = data.getDoubleExtra("lat", 0);
                    toLng = data.getDoubleExtra("lng", 0);
                    String toBusiness = data.getStringExtra("business");
                    String to_Detail = data.getStringExtra("detail");
                    toPlace = "";
                    if (StringUtils.isNotBlank(toBusiness)) {
                        toPlace = toBusiness;
                    } else {
                        toPlace = to_Detail;
                    }
                    // toLat, toLng and toPlace must be set before this request, because
                    // changeEndSuccess copies them into ptOrder.
                    presenter.PTchangeEnd(orderId, toPlace, toLng, toLat);
                    //刷新
                    to_place.setVisibility(View.VISIBLE);
                    endIcon.setVisibility(View.VISIBLE);
                    // ptOrder is reloaded from storage now. The new end is written into it only in
                    // changeEndSuccess.
                    ptOrder = PTOrder.findByID(orderId);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * The picked destination from onActivityResult, held here until changeEndSuccess applies it.
     */
    private Double toLat;
    private Double toLng;
    private String toPlace;

    private void showConfirmDialog() {
        AlertDialog myDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the pause at the current time, stores subStatus 4 with
                        // isCheck 2 and stops the presenter's updates. It then adjusts times and
                        // opens SettleActivity before this screen finishes. A voice prompt plays
                        // only when Utils.canVoice allows it.
                        long endTime = System.currentTimeMillis();
                        dynamicOrder.addPauseTime(endTime);
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();
                        presenter.onPause();
                        TimeHelper.adjustingTime(dynamicOrder);
                        new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                        Intent intent = new Intent(PTFlowActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);

                        if (Utils.canVoice()) {
                            DriverApp.getInstance().syntheticVoice("完成服务");
                        }
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker taps to the map's default handling.
        return false;
    }

    @Override
    public void toAppointment() {
        // Panel for subStatus 1. needVisionEnd is false here, and the driver reports arrival by
        // sliding the SlideView, which calls onDone.
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;
        modify.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void startDriveSuccess() {
        presenter.startDrive(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // A drive that starts without any wait gets waitTimeStamp and a pause, both stamped with
        // the current time.
        if (dynamicOrder.waitTimeStamp == 0) {
            long currentTime = System.currentTimeMillis();
            dynamicOrder.waitTimeStamp = currentTime;
            dynamicOrder.updateWaitTimestamp();
            dynamicOrder.addPauseTime(currentTime);
        }
        // outsetTime is set only while it is 0, so resuming after a midway wait keeps the first
        // start time.
        if (0 == dynamicOrder.outsetTime) {
            dynamicOrder.outsetTime = System.currentTimeMillis();
            dynamicOrder.updateOutSetTime();
        }
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        // currentFee shows the fee without the manual adjustment, e.g. shouldCash 80 with
        // changedFee 20 shows 60.
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        // taximeter then switches to the driving panel and records a first track point if none
        // exists.
        taximeter();
    }

    //中途等待
    public void showMidWait() {
        // Panel for subStatus 5. It runs on every resume in that status. Each run stores subStatus
        // 5 again, stamps waitTimeStamp with the current time and starts the presenter's wait with
        // needUpdate false.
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
        modify.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.midway_wait));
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

    //等待调整时间
    @Override
    public void adjustComplete(DynamicOrder order) {
        // Takes the order the presenter adjusted, then refreshes both the driving and the waiting
        // figures from a new CalcUtils.
        dynamicOrder = order;
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }

    //待出发或待取货
    @Override
    public void showOutOrWait() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Writes only when the stored status differs, so a resume already at 7 saves nothing.
        if (dynamicOrder.subStatus != 7) {
            dynamicOrder.subStatus = 7;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        modify.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        // notTimeLayout is the only action panel visible in this state.
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void beforeOutWait(boolean needUpdate) {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        //这里加载等待接口
        presenter.startWait(orderId, orderType, needUpdate);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The status is written only when it changes, so a resume at 2 saves nothing.
        if (dynamicOrder.subStatus != 2) {
            dynamicOrder.subStatus = 2;
            dynamicOrder.isCheck = 1;
            dynamicOrder.updateSubStatusAndCheck();
        }
        modify.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.wait_user));
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    //等待更新时间计数
    @Override
    public void showWaitSec(long sec) {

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
        // Returns the slider to its start, so the driver can slide again to retry the arrival
        // report.
        slideView.reset();
    }

    @Override
    public void startDriveFailed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the presenter's updates while the screen is hidden; onResume restarts them for the
        // same order.
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the panel from storage first, then restarts the presenter for the same order.
        showWhatBySubStatus();
        presenter.onResume(orderId, orderType);
        // Markers and the route are drawn again once the map has finished loading.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addOverlyToMap();
                routeLine();
            }
        });
        // While isHide is true, beginXiaLa runs after 2000 ms; it flips isHide to false and
        // expands the panel.
        if (isHide) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    beginXiaLa();
                }
            }, 2000);
        }
        // call_client is hidden only at subStatus -1. This runs after the panel methods, so it
        // overrides showToAppointBtn, which shows the button.
        if (dynamicOrder.subStatus == -1) {
            call_client.setVisibility(View.GONE);
        } else {
            call_client.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlays' timer must not collapse the panel of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void routeLine() {
        // Statuses 0 and -1 route to the destination via the pickup, 1 routes to the pickup, and 3
        // and 5 route to the destination. Statuses 2 and 7, and any other value, draw no route.
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();//接到取货地方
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
     * Request code for the destination picker started by changeEnd and matched in
     * onActivityResult.
     */
    public static final int END_CODE = 1;


    /**
     * Rebuilt from the stored order each time figures are shown, so each new instance reflects the
     * values last saved.
     */
    private CalcUtils calcUtils;

    private void taximeter() {
        // Panel for subStatus 3, the running meter. The camera follows the driver in this state,
        // see changeMapLocAndMeterMoney.
        toWhatOld(1);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        modify.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);//打表路线
        routeLineToEnd();
        initPopupWindow();

        LocationInfo info = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(DriverApp.getInstance().getDriverId(),
                orderId, orderType);
        // If no location is stored yet for this driver and order, the latest converted position is
        // inserted as the first point. If no location has arrived yet, nothing is inserted.
        if (info == null && lastLocation != null) {
            // 插入当前位置为开始点
            LocService.insertLocationToDB(lastLocation, dynamicOrder);
        }
    }

    //根据状态显示数字
    private void showWhatBySubStatus() {
        // Reloads the order and fills every figure on both panels, then hands off to the panel
        // method for the status. Status 4 and any unlisted value leave the panels unchanged.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        wait_money.setText(String.valueOf(calcUtils.waitCost));
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        // currentMileage and currentFee exclude the manual adjustment. For example, mileage 5500 m
        // with changedMileage 3000 m shows 2.5.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        //显示标题
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {
            toAppointment();
        } else if (dynamicOrder.subStatus == 2) {
            beforeOutWait(false);
        } else if (dynamicOrder.subStatus == 3) {
            taximeter();
        } else if (dynamicOrder.subStatus == 5) {
            showMidWait();
        } else if (dynamicOrder.subStatus == -1) {
            // The -1 branch hides modify and adds markers without clearing the map first, unlike
            // the panel methods.
            modify.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);//打表路线
        } else if (dynamicOrder.subStatus == 7) {//待出发或待取货
            showOutOrWait();
        }
    }

    private void showToAppointBtn() {
        // Panel for subStatus 0, reached after acceptance. beginGO is shown, and its tap leads to
        // toAppointment.
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        modify.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void changeWaitTimeAndFee(int waitTime) {
        // waitTime is shown as received. The wait fee comes from a new CalcUtils built from
        // storage.
        wait_time.setText(String.valueOf(waitTime));
        calcUtils = new CalcUtils(orderId, orderType);
        wait_money.setText(String.valueOf(calcUtils.waitCost));
    }

    @Override
    public void showTravelTimeAndFee(int travelTime) {
        // Reloads the order so that currentFee and the wait figure use the latest saved values.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_time.setText(String.valueOf(travelTime));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
    }


    @Override
    public void changeEndSuccess() {
        // Applies the destination held since onActivityResult and saves it. It then redraws the
        // markers with the current panel's flags and the route for the stored status.
        ptOrder.endLat = toLat;
        ptOrder.endLng = toLng;
        ptOrder.toPlace = toPlace;
        ptOrder.updateEndAddr();
        to_place.setText(toPlace);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, ptOrder, map, needVisionStart, needVisionEnd, startCanShow);//打表路线
        routeLine();
    }

    @Override
    public void changeEndFailed() {

    }

    @Override
    public void onDone() {
        // Called when the slider finishes. Only subStatus 1 sends the arrival report; at any other
        // status the slide is ignored.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 1) {
            presenter.PTarrivePlace();
        }
    }

    /*
* 收起/展开布局
*/
    private void setSubMenuDisplay(boolean isHidden) {
        if (isHidden) {
            // Collapsing: the listener swaps to the expand button only when expansionFraction
            // reaches 0, that is, once the panel has fully closed.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    Log.e("expansionFraction", "expansionFraction 1 -->" + expansionFraction);
                    if (expansionFraction == 0.0f) {
                        Log.e("expansionFraction", "expansionFraction a -->" + expansionFraction);
                        xiaLaImv.setVisibility(View.VISIBLE);//完全收起后显示下拉按钮
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);//展开后就没有下拉按钮
            rotateView(shouqiImv, 0, 180);
            // Expanding swaps the buttons at once and replaces the collapse listener with an empty
            // one. A late update at fraction 0 therefore cannot show the expand button over an
            // open panel.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {

                }
            });
            expandableLayout.expand();
        }
    }

    /*
* 执行旋转动画
*/
    private void rotateView(View view, int start, int end) {
        if (view != null) {
            // Rotates about the view's centre for 100 ms. setFillAfter keeps the end angle, so the
            // collapse button stays turned 180 degrees while the panel is open.
            RotateAnimation rotate = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);//添加动画①设置要旋转的起始角度②设置要旋转的终点角度③设置旋转的X轴坐标
            rotate.setDuration(100);//设置动画执行的时间
            rotate.setFillAfter(true);//设置控件在动画结束时停止在终位置
            view.startAnimation(rotate);//控件启动动画
        }
    }


    /**
     * The converted position from the last update. taximeter uses it as the first track point.
     */
    private Location lastLocation = null;
    private double myLat;
    private double myLng;

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        lastLocation = EMCoordinateConvert.formatToLocation(location);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (baiduMap != null) {
            myLat = location.getLatitude();
            myLng = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection()).build();
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(config);
            // The camera follows the driver only while driving (3) or during a midway wait (5).
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLng)));//地图移动到我的位置
            }
        }
        // The figures are refreshed on every update, whatever the status, from a new CalcUtils.
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
    }




    /**
     * 路线规划
     */

    //规划到起点
    private void routeLineToStart() {
        BDLocation myLocation = DriverApp.getInstance().getmLastBDLocation();
        // Without a known last location, no route is requested. searchLine draws the result onto
        // baiduMap.
        if (myLocation != null) {
            LatLng Start = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(Start));
            option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            searchLine(option, baiduMap);
        }

    }

    //规划到终点  途径起点
    private void routeLineToEndPassStart() {
        BDLocation myLocation = DriverApp.getInstance().getmLastBDLocation();
        if (myLocation != null) {
            LatLng Start = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(Start));
            // An end of 0,0 means there is no destination, and the route then goes to the pickup
            // only. Otherwise it ends at the destination and passes the pickup.
            if (ptOrder.endLat != 0 && ptOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng)));
                //途径起点
                List<PlanNode> pass_add = new ArrayList<PlanNode>();
                PlanNode point_One = PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng));
                pass_add.add(point_One);
                option.passBy(pass_add);
            } else {
                option.to(PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng)));
            }

            searchLine(option, baiduMap);
        }
    }

    //规划到终点
    private void routeLineToEnd() {
        BDLocation myLocation = DriverApp.getInstance().getmLastBDLocation();
        if (myLocation != null) {
            LatLng Start = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(Start));
            // Without a destination, nothing is requested. The route goes straight from the driver
            // to the destination.
            if (ptOrder.endLat != 0 && ptOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng)));
                List<PlanNode> pass_add = new ArrayList<PlanNode>();
                PlanNode point_One = PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng));
                pass_add.add(point_One);
                searchLine(option, baiduMap);
            }

        }
    }


    /**
     * Base for the thumbnail listeners. It keeps the target ImageView so anonymous subclasses can
     * reach it, and leaves onResponse and onErrorResponse to them.
     */
    public static abstract class MyImageListener implements ImageLoader.ImageListener {
        protected ImageView imageView;

        public MyImageListener(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
