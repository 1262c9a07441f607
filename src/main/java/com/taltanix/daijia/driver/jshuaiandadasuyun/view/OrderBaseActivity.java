/*
 * Base for the order-flow screens. onCreate reads orderId and orderType, loads the local run state
 * and order record, and sets canNext when the run state exists. Between onStart and onStop it
 * listens for location broadcasts and passes the app's last location to changeMapLocAndMeterMoney.
 * It also routes between each type's flow screen and the old landscape meter screens. It builds
 * the order menu, runs the settle confirmation that stops timing and opens settlement, and draws
 * driving routes.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.DrivingStep;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.BeginOrderPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单界面的基类：extras orderId、orderType，本地运行中的订单，定位回调，老式计价器切换，结算确认
 */
public abstract class OrderBaseActivity extends BaseActivity {
    /**
     * Maps an order type string to a flow activity class name; flowIntent looks up here, and
     * classes are resolved only when the intent starts.
     */
    private static final Map<String, String> FLOWS = new HashMap<>();

    static {
        String view = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.";
        FLOWS.put("daijia", view + "DJFlowActivity");
        FLOWS.put("zhuanche", view + "ZCFlowActivity");
        FLOWS.put("errand", view + "PTFlowActivity");
        FLOWS.put("freight", view + "HYFlowActivity");
        // The zhuanxian flow sits in another package, so its full name is written out.
        FLOWS.put("zhuanxian", "com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx.ZXFlowActivity");
    }

    protected long orderId;
    protected String orderType;
    protected DynamicOrder dynamicOrder;
    protected BaseOrder baseOrder;
    /** 本地有这个订单 */
    protected boolean canNext;
    /** 司机设置了始终用老式横屏计价器 */
    protected boolean forceLand;

    /**
     * The broadcast's own data is not read; the location comes from DriverApp's last fix, and
     * updates are ignored when there is no local run state.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BDLocation location = DriverApp.getInstance().getmLastBDLocation();
            if (location != null && canNext) {
                changeMapLocAndMeterMoney(location);
            }
        }
    };

    /** 打开订单类型对应的订单界面 */
    public static Intent flowIntent(Context context, long orderId, String orderType) {
        // Example: (5, "errand") targets PTFlowActivity with orderId 5 and orderType "errand", the
        // same extras onCreate reads back.
        return new Intent().setClassName(context, FLOWS.get(orderType)).putExtra("orderId", orderId).putExtra("orderType", orderType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        // A missing orderId extra defaults to 0, which then finds no run state.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // canNext gates the location callback; baseOrder stays null when there is no run state.
        canNext = dynamicOrder != null;
        if (canNext) {
            baseOrder = BaseOrder.findByIDAndType(orderId, orderType);
        }
        // The preference is read once per screen creation, so a change applies from the next
        // screen on.
        forceLand = App.me().getSharedPreferences().getBoolean("forceLand", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits updates to the visible period
        // and pairs each register with one unregister.
        registerReceiver(locationReceiver, new IntentFilter(LocService.LOCATION_CHANGED));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(locationReceiver);
        super.onStop();
    }

    /**
     * 每次新定位时调用
     */
    protected void changeMapLocAndMeterMoney(BDLocation location) {
    }

    /**
     * 设置了老式计价器时转到老式界面：0 中途等待，1 计价
     */
    protected void toWhatOld(int which) {
        // With forceLand off nothing happens, and the caller stays on the current screen.
        if (forceLand) {
            toWhatOldWithoutIsForceLand(which);
        }
    }

    protected void toWhatOldWithoutIsForceLand(int which) {
        // 0 opens OldMiddleWaitActivity and any other value OldTaximeterActivity; the current
        // screen then finishes.
        Intent intent = new Intent(this, which == 0 ? OldMiddleWaitActivity.class : OldTaximeterActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        finish();
    }

    /**
     * 从老式界面回到订单界面
     */
    protected void backToFlow() {
        // Goes through flowIntent, so the screen matches the order type.
        startActivity(flowIntent(this, orderId, orderType));
        finish();
    }

    public void setHideVirtualKey(Window window) {
        // Sticky immersive mode: the bars are hidden, show briefly on a swipe and hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 订单菜单：联系公司、取消订单、同单司机、转单
     */
    protected BeginOrderPopupWindow initPopupWindow(String type) {
        // Reads dynamicOrder.subStatus, so it needs the run state to exist.
        BeginOrderPopupWindow popupWindow = new BeginOrderPopupWindow(this, type, dynamicOrder.subStatus);
        popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View v) {
                // Every target except the phone call receives the same orderId and orderType
                // extras.
                Intent intent = new Intent().putExtra("orderId", orderId).putExtra("orderType", orderType);
                switch (v.getId()) {
                    case R.id.begin_contact:
                        Utils.call(OrderBaseActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
                        // Dialing returns early, so the shared intent below is not started.
                        return;
                    case R.id.begin_cancel_order:
                        intent.setClass(OrderBaseActivity.this, CancelActivity.class);
                        break;
                    case R.id.begin_same_driver:
                        intent.setClass(OrderBaseActivity.this, SameOrderDriverActivity.class);
                        break;
                    default:
                        // Any other menu id opens TurnOrderActivity.
                        intent.setClass(OrderBaseActivity.this, TurnOrderActivity.class);
                        break;
                }
                startActivity(intent);
            }
        });
        return popupWindow;
    }

    /**
     * 确认结束服务：停止计价，算出最终费用，转到结算
     */
    protected AlertDialog settleDialog(final BaseOrderPresenter presenter) {
        return new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(R.string.settle_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reloaded from storage so the latest saved times and status are used
                        // rather than the copy from onCreate.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                        dynamicOrder.addPauseTime(System.currentTimeMillis());
                        // With subStatus 4, neither clock counts as open in TimeHelper, so
                        // adjustingTime below shows only the totals already summed in waitSeconds
                        // and travelSeconds.
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();
                        presenter.onPause();
                        TimeHelper.adjustingTime(dynamicOrder);
                        // CalcUtils is created only for what its constructor does; the instance is
                        // not kept.
                        new CalcUtils(orderId, orderType);
                        Intent intent = new Intent(OrderBaseActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        // The spoken text plays only when the voice preference is on.
                        if (Utils.canVoice()) {
                            DriverApp.getInstance().syntheticVoice("完成服务");
                        }
                        // Finishing after starting SettleActivity keeps Back from returning to the
                        // running order.
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).create();
    }

    /**
     * 查驾车路线并画在地图上
     */
    protected void searchLine(DrivingRoutePlanOption option, final BaiduMap map) {
        // A new search object is created for each call and destroyed in the driving callback once
        // a result arrives.
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Only the first route is drawn; an error or an empty result draws nothing, but
                // the search is still destroyed.
                if (result.error == SearchResult.ERRORNO.NO_ERROR && !result.getRouteLines().isEmpty()) {
                    List<LatLng> points = new ArrayList<>();
                    // The way points of all steps are joined in order into one polyline.
                    for (DrivingStep step : result.getRouteLines().get(0).getAllStep()) {
                        points.addAll(step.getWayPoints());
                    }
                    // Drawn 8 px wide in the main_blue color resource.
                    map.addOverlay(new PolylineOptions().points(points).width(8).color(getResources().getColor(R.color.main_blue)));
                }
                search.destroy();
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        });
        // The result comes back asynchronously to the listener set above.
        search.drivingSearch(option);
    }
}
