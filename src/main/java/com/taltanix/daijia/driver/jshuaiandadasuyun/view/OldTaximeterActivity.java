/*
 * Drives the taximeter screen of an order in progress. It shows travel time, distance, fare and
 * waited minutes, and lets the driver switch to waiting, settle or, for freight orders, report
 * reaching the next way point. onCreate builds the layout, and initView picks a presenter by order
 * type, loads freight way points and fills the readouts. onResume reloads the order and asks the
 * presenter to start the driving timer and fare calculation. travelingChange refreshes the
 * readouts at setup, whenever changeMapLocAndMeterMoney receives a location and when the price
 * dialog closes. Reaching a way point goes through a network call, after which arriveJingSuc
 * advances pointNo and switches to the waiting screen.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.dj.DJModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.dj.DJPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy.HYModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.hy.HYPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt.PTModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt.PTPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc.ZCModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zc.ZCPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx.ZXModel;
import com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.zx.ZXPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.CheatingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OldTaximeterActivity extends OrderBaseActivity implements BaseOrderView {
    @Bind(R.id.meter_wait_btn)
    Button waitBtn;
    @Bind(R.id.meter_settle_btn)
    Button settleBtn;
    @Bind(R.id.driving_time)
    TextView go_run_time;
    @Bind(R.id.temer_run_distance)
    TextView go_run_mileage;
    @Bind(R.id.total_money)
    TextView go_service_money;

    /**
     * Non-null only while the price dialog is open, so travelingChange knows whether to push fresh
     * order data into it.
     */
    private CheatingDialog cheatingDialog;

    private CalcUtils calcUtils;

    /**
     * Way points of a freight order; every index into it is derived from dynamicOrder.pointNo.
     */
    private List<WayPoint> allPoints;

    private BaseOrderPresenter presenter;

    /**
     * Tells the presenter the wait has started, then opens the waiting screen for the same order
     * and finishes this one. arriveJingSuc also ends here after a way point is reached.
     */
    @OnClick(R.id.meter_wait_btn)
    void toMiddleWait() {
        presenter.middleWait(true);
        Intent go_middle_wait = new Intent(OldTaximeterActivity.this, OldMiddleWaitActivity.class);
        go_middle_wait.putExtra("orderId", orderId);
        go_middle_wait.putExtra("orderType", orderType);
        startActivity(go_middle_wait);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        finish();
    }

    /**
     * Freight orders first report the next way point and settle only from the second-to-last
     * point; other types open the settle dialog at once.
     */
    @OnClick(R.id.meter_settle_btn)
    void toSettle() {
        if (orderType.equals("freight")) {
            arriveJingPoint();
        } else {
            settleDialog(presenter).show();
        }
    }

    /**
     * Opens price adjustment only when the order allows it: daijia, zhuanche and freight orders
     * when fixPrice is false, errand orders when errandValuationMethod is true, and zhuanxian
     * orders never. It returns true in every case so the long press is consumed.
     */
    @OnLongClick(R.id.to_cheating)
    boolean showCheating() {
        if (orderType.equals("daijia")) {
            DJOrder djOrder = DJOrder.findByID(orderId);
            if (!djOrder.fixPrice) tiaojia();
        } else if (orderType.equals("zhuanche")) {
            ZCOrder zcOrder = ZCOrder.findByID(orderId);
            if (!zcOrder.fixPrice) tiaojia();
        } else if (orderType.equals("freight")) {
            HYOrder hyOrder = HYOrder.findByID(orderId);
            if (!hyOrder.fixPrice) tiaojia();
        } else if (orderType.equals("errand")) {
            PTOrder ptOrder = PTOrder.findByID(orderId);
            if (ptOrder.errandValuationMethod)
                tiaojia();
        } else if (orderType.equals("zhuanxian")) {

        }
        return true;
    }

    private void tiaojia() {
        // The justPrice flag from SettingInfo must also be set, otherwise the long press does
        // nothing.
        SettingInfo info = SettingInfo.findOne();
        if (info.justPrice) {
            cheatingDialog = new CheatingDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", orderId);
            bundle.putString("orderType", orderType);
            cheatingDialog.setContext(this);
            cheatingDialog.setArguments(bundle);
            // The dialog gets the current order now; travelingChange keeps it updated for as long
            // as it stays open.
            cheatingDialog.setDynamicOrder(dynamicOrder);
            cheatingDialog.setOnDismiss(new CheatingDialog.OnDialogDismiss() {
                @Override
                public void onDismiss() {
                    // On close the readouts are refreshed, the field is cleared so travelingChange
                    // stops feeding the closed dialog, and the virtual keys are hidden again.
                    travelingChange();
                    cheatingDialog = null;
                    setHideVirtualKey(getWindow());
                }
            });
            cheatingDialog.show(getFragmentManager(), "cheating");
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("lifecycle", "onCreate()");
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        //隐藏顶部条
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setHideVirtualKey(getWindow());
        // When canNext is false the order no longer exists, so all order activities are closed and
        // setup stops before any presenter is created.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        } else {
            setContentView(R.layout.activity_old_taximeter);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (forceLand) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (orderType.equals("errand")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Binding comes after setContentView so the ids resolve, and before initView, whose
            // travelingChange writes to the bound text views.
            ButterKnife.bind(this);
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("lifecycle", "onResume()");
        // Reloading the order before restarting the presenter keeps dynamicOrder current after the
        // screen was in the background.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        presenter.drive_changeUi_startTimer_calcMoney();
    }

    private void initView() {
        // At most one presenter is created, chosen by the order type string. Each receives this
        // activity as its view and calls back into the methods below.
        if (orderType.equals("daijia")) {
            presenter = new DJPresenter(this, orderId);
            ((DJPresenter) presenter).setMV(new DJModel(this), this);
        } else if (orderType.equals("zhuanche")) {
            presenter = new ZCPresenter(this, orderId);
            ((ZCPresenter) presenter).setMV(new ZCModel(this), this);
        } else if (orderType.equals("errand")) {
            presenter = new PTPresenter(this, orderId);
            ((PTPresenter) presenter).setMV(new PTModel(this), this);
        } else if (orderType.equals("zhuanxian")) {
            presenter = new ZXPresenter(this, orderId);
            ((ZXPresenter) presenter).setMV(new ZXModel(this), this);
        } else if (orderType.equals("freight")) {
            presenter = new HYPresenter(this, orderId);
            ((HYPresenter) presenter).setMV(new HYModel(this), this);
        }
        if (orderType.equals("freight")) {
            allPoints = WayPoint.findByOrderId(orderId);
            initHyView();
        }
        // Fills the readouts once right away instead of waiting for the first location.
        travelingChange();
    }

    private void initHyView() {
        // With five way points, pointNo 1 is below 3, so the button reads the way point label
        // followed by 2. At pointNo 3 or more it shows the settle label, matching arriveJingPoint,
        // which settles at pointNo 3.
        if (dynamicOrder.pointNo < (allPoints.size() - 2)) {//未到最后一个点时
            settleBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            settleBtn.setText(getResources().getString(R.string.meter_settle_btn));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        // Each location passed in only triggers a refresh from the stored order; the location
        // itself is not read here.
        travelingChange();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, by backToFlow; repeats and other keys return false
        // without reaching super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            backToFlow();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showBaseInfo() {
    }

    @Override
    public void expandOrCollsSubInfo(boolean isCollaps) {
    }

    @Override
    public void showToAppointBtn() {
    }

    @Override
    public void showToAppointLayout() {
    }

    @Override
    public void showRunOrWaitLayout() {
    }

    @Override
    public void showTaxiLayout() {
    }

    @Override
    public void showWaitLayout() {
    }

    private void arriveJingPoint() {
        // pointNo equal to size minus 2 means the next stop is the last one, so the settle dialog
        // replaces the reach request.
        if (dynamicOrder.pointNo == allPoints.size() - 2) {//下一个等待就是最后停车点
            settleDialog(presenter).show();
        } else {
            // Shows a loading indicator that both outcomes of the request below hide again.
            showLoading(false);
            // The order is reloaded before indexing so that pointNo + 1 picks the way point that
            // actually comes next.
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            WayPoint nextPoint = allPoints.get(dynamicOrder.pointNo + 1);
            Map<String, String> params = new HashMap<>();
            params.put("waypointId", String.valueOf(nextPoint.id));
            params.put("orderId", String.valueOf(orderId));

            // Builds the signature from the two request parameters; it is sent along with the way
            // point and order ids.
            String signInfo = Utils.getMapKV(params);

            ApiService apiService = RetrofitUtilsWx.createApi(ApiService.class);
            retrofit2.Call<NormalBody> call = apiService.hyReach(nextPoint.id, orderId, "YOUR_APP_KEY", signInfo, "YOUR_APP_SECRET");
            call.enqueue(new retrofit2.Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    // A non-200 status is passed to onFailure with null arguments, so it gets the
                    // same hide-and-message handling as a network error.
                    if (response.code() != 200) {
                        onFailure(null, null);
                        return;
                    }
                    hideLoading();
                    NormalBody body = response.body();
                    // Code 0 means the server accepted the arrival; any other code is turned into
                    // a message by RetrofitUtils.codeString.
                    if (body.code == 0) {
                        arriveJingSuc();
                    } else {
                        ToastUtil.showMessage(OldTaximeterActivity.this, RetrofitUtils.codeString(OldTaximeterActivity.this, body.code));
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    hideLoading();
                    // No server code exists on failure, so the fixed code -100 picks the message.
                    ToastUtil.showMessage(OldTaximeterActivity.this, RetrofitUtils.codeString(OldTaximeterActivity.this, -100));
                }
            });
        }
    }

    @Override
    public void arriveJingSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // pointNo is capped at size minus 1: with five points it goes from 2 to 3, but stays at 4.
        // updatePointNo then stores it before toMiddleWait switches screens.
        if (dynamicOrder.pointNo < allPoints.size() - 1)
            dynamicOrder.pointNo = dynamicOrder.pointNo + 1;
        dynamicOrder.updatePointNo();
        toMiddleWait();
    }

    @Override
    public void changeEndSuc() {
    }

    @Override
    protected void onStop() {
        Log.e("lifecycle", "onStop()");
        super.onStop();
    }

    @Override
    public void travelingChange() {
        new CalcUtils(orderId, orderType);
        // Reads the stored order afresh so time, waited minutes, fare and distance all come from
        // the same snapshot.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        waitBtn.setText(getString(R.string.meter_wait_btn) + dynamicOrder.waitedTime + getString(R.string.minute));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // mileage is divided by 1000.0 before formatting, so 12345 becomes 12.345 before it is
        // passed to Utils.format.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage/1000.0));
        // An open price dialog gets the same snapshot so its figures match the screen.
        if (cheatingDialog != null) {
            cheatingDialog.setDynamicOrder(dynamicOrder);
        }
    }

    @Override
    public void waitingChange() {
    }

    @Override
    public void initCheating() {
    }

    @Override
    public void showMileageTop() {
    }

    @Override
    public void showFeeTop() {
    }

    @Override
    public void sendWaitSec(int sec) {
    }
}
