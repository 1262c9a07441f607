/*
 * Shows the waiting timer of an order in progress and lets the driver resume the trip or, at a
 * freight order's last point, settle. onCreate picks a presenter by order type and registers this
 * activity as its view. onResume asks the presenter to start the wait timer, and onPause passes
 * the pause on to it. The presenter pushes updates back through waitingChange and sendWaitSec,
 * which write minute and second digits, and through showTaxiLayout, which swaps this screen for
 * the taximeter. The remaining view callbacks are empty.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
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
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

import java.util.List;

public class OldMiddleWaitActivity extends OrderBaseActivity implements BaseOrderView {

    @Bind(R.id.w4c_timer_0)
    TextView min_hundred;
    @Bind(R.id.w4c_timer_1)
    TextView min_ten;
    @Bind(R.id.w4c_timer_2)
    TextView min_unit;
    @Bind(R.id.w4c_timer_3)
    TextView sec_ten;
    @Bind(R.id.w4c_timer_4)
    TextView sec_unit;
    @Bind(R.id.middle_wait_btn)
    Button middle_wait_btn;

    /**
     * Set once in onCreate from orderType and used afterwards by the lifecycle methods and the
     * button handler.
     */
    private BaseOrderPresenter presenter;
    /**
     * Way points of a freight order, loaded only for that type; its size decides which point
     * counts as the last.
     */
    private List<WayPoint>   allPoints;

    /**
     * The button's label decides the action: when initHyView has set it to the jiesuan string, the
     * settle dialog opens. Otherwise the order is reloaded so subStatus is current, and subStatus
     * 2 calls runBeforeDrive while any other value calls middleStart(true).
     */
    @OnClick(R.id.middle_wait_btn)
    void out() {
        if(middle_wait_btn.getText().toString().equals(getString(R.string.jiesuan))){
            settleDialog(presenter).show();
        }else{
            dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
            if(dynamicOrder.subStatus == 2){
                presenter.runBeforeDrive();
            }else {
                presenter.middleStart(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setHideVirtualKey(getWindow());
        // When canNext is false the order no longer exists, so every order activity is closed and
        // neither the layout nor a presenter is set up.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        }else {
            setContentView(R.layout.activity_middle_wait);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Binding has to follow setContentView so the ids resolve, and precede initHyView,
            // which writes to the button.
            ButterKnife.bind(this);
            if (forceLand) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Errand orders are forced to landscape even when forceLand is off.
            if (orderType.equals("errand")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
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
            // Only freight orders load way points; initHyView reads dynamicOrder.pointNo, which
            // this method does not load itself.
            if (orderType.equals("freight")) {
                allPoints = WayPoint.findByOrderId(orderId);
                initHyView();
            }
        }
    }

    private void initHyView() {
        // Shows the settle label only at the last way point. With four points, pointNo 3 equals
        // size minus 1, so the label switches to jiesuan; at pointNo 2 the layout label stays and
        // out resumes driving.
        if (dynamicOrder.pointNo == allPoints.size() - 1) {
            middle_wait_btn.setText(getResources().getString(R.string.jiesuan));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the presenter's wait timer and money calculation each time the screen comes
        // back to the foreground; onPause lets the presenter stop that work.
        presenter.wait_changeUi_startTimer_calcMoney();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, by backToFlow; held-down repeats and all other
        // keys return false without reaching super.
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
        // Passes the same orderId and orderType so the taximeter screen can reload the order, then
        // finishes this screen so it does not stay under the new one.
        Intent go_taximeter = new Intent(OldMiddleWaitActivity.this, OldTaximeterActivity.class);
        go_taximeter.putExtra("orderId", orderId);
        go_taximeter.putExtra("orderType", orderType);
        startActivity(go_taximeter);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        finish();
    }

    @Override
    public void showWaitLayout() {
    }

    @Override
    public void changeEndSuc() {
    }

    @Override
    public void travelingChange() {
    }

    @Override
    public void waitingChange() {
        // Reloads the stored order so the digits reflect the latest waitedTime and
        // adjustRemainingWait.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        int time = dynamicOrder.waitedTime;
        // waitedTime is split into three decimal digits: 125 shows 1, 2 and 5. A value of 1000 or
        // more puts two digits into min_hundred.
        min_hundred.setText(String.valueOf(time/100));
        min_ten.setText(String.valueOf(time%100/10));
        min_unit.setText(String.valueOf(time%100%10));
        // adjustRemainingWait fills the two second digits, so 37 shows 3 and 7.
        sec_ten.setText(String.valueOf(dynamicOrder.adjustRemainingWait/10));
        sec_unit.setText(String.valueOf(dynamicOrder.adjustRemainingWait%10));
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
        // Same two-digit split as waitingChange, used when the presenter sends only the seconds: 9
        // shows 0 and 9.
        sec_ten.setText(String.valueOf(sec/10));
        sec_unit.setText(String.valueOf(sec%10));
    }

    @Override
    public void arriveJingSuc() {

    }
}
