/*
 * Base class for the app's screens. Each instance joins AppManager's tracked list in onCreate,
 * registers eight broadcast receivers in onStart and unregisters them in onStop, so a screen
 * reacts to the app's status broadcasts only while it is started. The receivers turn those
 * broadcasts into dialogs, toasts, a return to login, an app exit or calls on AppManager. Two of
 * them also call into WorkActivity when the current screen is one. It forwards resume and pause to
 * JPushInterface, and it offers shared helpers for a loading indicator, a translucent status bar,
 * a GPS check and a back button.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.PhoneFunc;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ProgressHUD;

/**
 * 所以Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Action strings for the broadcasts this class listens for. A broadcast must carry exactly one
     * of these values for the matching IntentFilter built in onStart to let it through.
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.RECONNECTED_GETUI";
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.RECONNECTED_NET";
    public static final String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.HAVE_ORDER_PAY";
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.NEW_NOTICE";
    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.FORCE_OFFLINE";
    public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.LOSE_WORKCAR";
    public static final String LOC_FAILED = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.LOC_FAILED";
    public static final String GET_WORKCAR = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.GET_WORKCAR";
    /**
     * Holds the indicator created by the latest showLoading call. Each call overwrites it, and
     * hideLoading dismisses only the one stored here.
     */
    protected ProgressHUD progressHUD;

    /**
     * These fields keep the receiver instances created in onStart so that onStop can unregister
     * the same objects. Every start replaces them with new instances.
     */
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;
    protected NetBroadcastReceiver netBroadcastReceiver;
    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver noticeReceiver;
    protected ForceOfflineReceiver offlineReceiver;
    protected LoseWorkcarReceiver loseWorkcarReceiver;
    protected LocFailReceiver locFailReceiver;
    protected GetWorkReceiver getWorkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets AppManager finish this screen later, for example through
        // finishAllActivity when the token expires.
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start creates fresh receivers, and onStop unregisters all eight. Both methods must
        // keep the same set, because unregisterReceiver throws for a receiver that was never
        // registered.
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter filter = new IntentFilter(RECONNECTED_GETUI);

        registerOwnReceiver(getuiBroadcastReceiver, filter);

        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter(RECONNECTED_NET);
        registerOwnReceiver(netBroadcastReceiver, filter1);
        tokenOutDateReceiver = new TokenOutDateReceiver();
        // This action is written out in full under the location package rather than taken from the
        // constants above.
        IntentFilter filter2 = new IntentFilter("com.taltanix.daijia.driver.jshuaiandadasuyun.location.TOKEN_OUT_DATE");
        registerOwnReceiver(tokenOutDateReceiver, filter2);
        noticeReceiver = new NewNoticeReceiver();
        IntentFilter filter3 = new IntentFilter(NEW_NOTICE);
        registerOwnReceiver(noticeReceiver, filter3);
        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter filter4 = new IntentFilter(FORCE_OFFLINE);
        registerOwnReceiver(offlineReceiver, filter4);
        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter filter5 = new IntentFilter(LOSE_WORKCAR);
        registerOwnReceiver(loseWorkcarReceiver, filter5);
        getWorkReceiver = new GetWorkReceiver();
        IntentFilter filter6 = new IntentFilter(GET_WORKCAR);
        registerOwnReceiver(getWorkReceiver, filter6);
        locFailReceiver = new LocFailReceiver();
        IntentFilter filter7 = new IntentFilter(LOC_FAILED);
        registerOwnReceiver(locFailReceiver, filter7);
    }

    /**
     * These actions come only from the app itself, so the receivers are not exported where the
     * platform allows it.
     */
    private void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass reports resume and pause to JPushInterface, so these calls stay paired
        // with the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {


        // This list mirrors onStart one for one. A receiver added there without being removed here
        // stays registered after the screen stops.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);

        super.onStop();
        // The loading indicator is dismissed whenever the screen stops, so callers need not hide
        // it before leaving.
        hideLoading();
    }

    /**
     * The message comes from R.string.wait. isCancel is forwarded to ProgressHUD.show alongside a
     * fixed false and a null last argument.
     */
    public void showLoading(boolean isCancel) {
        progressHUD = ProgressHUD.show(this,
                StringUtils.getString(this, R.string.wait), false,
                isCancel, null);
    }

    public void hideLoading() {
        // Does nothing when showLoading was never called or the indicator has already closed.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    /**
     * 沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Below API 21 the method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // The content frame's first child is the layout given to setContentView, so this must
            // run after setContentView. Before that, getChildAt(0) returns null and only the
            // translucent flag is applied.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);

            View mChildView = mContentView.getChildAt(0);

            if (mChildView != null) {

                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    /**
     * Missing GPS hardware and disabled Wi-Fi only show toasts and leave the result true. Only a
     * disabled GPS setting shows the dialog and returns false. For example, Wi-Fi off with GPS on
     * gives one toast and true, while GPS off gives the dialog and false.
     */
    protected boolean checkGps() {
        boolean flag = true;
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.isGPSEnable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button checks GPS again when pressed. If it is still off, it
                            // tries to open location settings and leaves the dialog to the
                            // platform. Otherwise it just dismisses the dialog.
                            if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                                try {
                                    // For this manufacturer the settings screen is not opened and
                                    // a toast asks the user instead. The same toast is the
                                    // fallback when starting the settings activity throws.
                                    if ("ZTE".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                                }
                            }else{
                                dialog.dismiss();
                            }
                        }
                    });
            builder.show();
            flag = false;
        }

        return flag;
    }

    /**
     * Public with a View parameter, so a layout can bind it directly through an onClick attribute.
     */
    public void backAction(View view) {
        finish();
    }

    /**
     * Shared across NetBroadcastReceiver calls so that at most one no-network dialog is open at a
     * time. It resets only when that dialog's button is pressed.
     */
    private boolean show = false;

    /**
     * 网络连接状态判断
     */
    class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag extra defaults to 0, so a broadcast without it counts as no network.
            int flag = intent.getIntExtra("flag", 0);
            if (!show) {
                if (flag == 0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this,R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this,R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            show = false;
                        }
                    }).show();
                }
            }

            // This part runs whether or not the dialog was shown, so WorkActivity sees every
            // change. Flag 0 calls showNoInternet, and any other value calls showInternetReconned.
            if (BaseActivity.this instanceof WorkActivity) {
                // 工作状态的页面,直接显示连接成功或者连接失败
                WorkActivity activity = (WorkActivity) BaseActivity.this;
                if (flag == 0) {
                    activity.showNoInternet();
                } else {
                    activity.showInternetReconned();
                }
            }


        }
    }

    /**
     * 需要重启app
     */
    class GetuiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The dialog is built on the receiving context. OK calls Utils.restartApplication and
            // then dismisses, while Cancel only closes the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(StringUtils.getString(BaseActivity.this,R.string.hint));
            dialog.setMessage(StringUtils.getString(BaseActivity.this,R.string.yi_chang));
            dialog.setPositiveButton(StringUtils.getString(BaseActivity.this,R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.restartApplication(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(StringUtils.getString(BaseActivity.this,R.string.cancel), null);
            dialog.show();
        }
    }

    /**
     * token过期,强制退出
     */
    class TokenOutDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Login state is cleared by writing isLogin false with apply. Every tracked screen is
            // then finished before LoginActivity is started from this one.
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));
            //退出到登录界面
            App app = App.me();
            SharedPreferences sharedPreferences = app.getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isLogin", false);
            editor.apply();
            AppManager.getAppManager().finishAllActivity();
            Intent loginIntent = new Intent();
            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * 显示新消息
     */
    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WorkActivity refreshes its notices, and other screens ignore this broadcast.
            if (BaseActivity.this instanceof WorkActivity) {
                ((WorkActivity) BaseActivity.this).refreshNotice();
            }
        }
    }

    /**
     * 被强制下班
     */
    class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The app-wide shutdown runs through the DriverApp singleton: its widget broadcast is
            // sent first, then exit is called.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            DriverApp.getInstance().exit();
        }
    }

    /**
     * 失去了工作中的托运单
     */
    class LoseWorkcarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All handling is left to AppManager.finishWaiting, and this screen does nothing else
            // with the broadcast.
            AppManager.getAppManager().finishWaiting();
        }
    }

    /**
     * 定位失败的处理
     */
    class LocFailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast shows a toast. Unlike the no-network dialog, no flag limits repeats.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

    /**
     * 获得了工作中的托运单
     */
    class GetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All handling is left to AppManager.finishWorkCarLineBookingWork, and the intent's
            // contents are not read.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }
}
