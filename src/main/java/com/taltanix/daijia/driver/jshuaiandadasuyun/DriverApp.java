/*
 * Adds the driver-side application state to App: the current driver read from preferences and the
 * local database, the last location, the home widget refresh, speech output and an app-wide
 * network watcher. The receiver registered in onCreate turns connectivity changes into a
 * RECONNECTED_NET broadcast. syntheticVoice creates the speech engine on first use and holds text
 * until that engine is ready.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jshuaiandadasuyun.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.NetWorkUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.BaseActivity;

import java.util.Locale;

/**
 * 司机端应用：当前司机和全局操作
 */
public class DriverApp extends App {
    private TextToSpeech textToSpeech;
    private boolean speechReady;
    private String pendingSpeech;
    /**
     * Starts true, so a connectivity event while the network is up sends nothing. Only a change of
     * state is broadcast, with flag 1 for connected and 0 for disconnected.
     */
    private boolean netConnected = true;
    private BDLocation mLastBDLocation;

    public static DriverApp getInstance() {
        return (DriverApp) me();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 网络断开和恢复时通知界面
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = NetWorkUtil.checkEnable(DriverApp.this);
                if (connected != netConnected) {
                    netConnected = connected;
                    sendBroadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", connected ? 1 : 0));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public long getDriverId() {
        // Returns 0 when no driver has been stored.
        return getSharedPreferences().getLong("driverID", 0);
    }

    public DriverInfo getDriverInfo() {
        return DriverInfo.findByID(getDriverId());
    }

    /** 最近一次定位，尚未定位时为 null */
    public BDLocation getmLastBDLocation() {
        return mLastBDLocation;
    }

    public void setmLastBDLocation(BDLocation location) {
        mLastBDLocation = location;
    }

    /**
     * 刷新桌面小部件上的司机编号
     */
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent(WidgetProvider.broadCastString);
        intent.setPackage(getPackageName());
        DriverInfo info = getDriverInfo();
        // The widget gets -1 when there is no driver record or isLogin is false. Otherwise it gets
        // the id narrowed to int.
        intent.putExtra("driverNo", info != null && getSharedPreferences().getBoolean("isLogin", false) ? (int) info.id : -1);
        sendBroadcast(intent);
    }

    /**
     * 语音播报；语音引擎初始化完成前的最后一句在完成后播出
     */
    public synchronized void syntheticVoice(String text) {
        // Once the engine is ready, each text is queued behind what is already being spoken.
        if (speechReady) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
            return;
        }
        // This overwrites the held text, so if three calls arrive before init, only the third is
        // spoken.
        pendingSpeech = text;
        // The engine is created only once. If init does not report SUCCESS, speechReady stays
        // false, and later calls only replace pendingSpeech.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // The lock is the same one syntheticVoice holds, so onInit reads the latest
                    // pendingSpeech and no call can slip in between setting speechReady and
                    // speaking.
                    synchronized (DriverApp.this) {
                        if (status == TextToSpeech.SUCCESS) {
                            textToSpeech.setLanguage(Locale.CHINA);
                            speechReady = true;
                            textToSpeech.speak(pendingSpeech, TextToSpeech.QUEUE_ADD, null);
                        }
                    }
                }
            });
        }
    }

    public boolean isOrderExcuting() {
        return false;
    }

    public void exit() {
        // Stops the location service first and then closes every registered screen.
        stopService(new Intent(this, LocService.class));
        AppManager.getAppManager().finishAllActivity();
    }
}
