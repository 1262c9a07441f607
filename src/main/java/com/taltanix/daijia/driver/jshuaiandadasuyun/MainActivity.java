/*
 * Launch screen that applies the saved language, initializes Getui push and starts an update
 * check, then loads server settings and hands off to the login or work screen. UpdateHelper calls
 * geSetting whether or not a newer version exists. The settings request is retried while
 * reloadTime stays non-negative, and every outcome (success, error code, or retries used up)
 * either shows the volume hint dialog or posts START directly. The dialog's dismissal also posts
 * START. The handler then raises the music volume, turns the incoming shortcut flag into a
 * WidgetProvider flag, starts the next activity and finishes this one.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.jshuaiandadasuyun.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.push.GDetailService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.EMPushService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.update.UpdateHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LoginActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * True only between onStart and onStop, so other code can tell whether this screen is visible.
     */
    public static boolean isRunning = false;
    private static final int START = 1;
    public static final int SHORT_CUT_MAKE_UP = 6;
    public static final int SHORT_CUT_NEAR_DRIVER = 7;
    private UpdateHelper updateHelper;
    /** 处理消息事件 */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // START is the single exit of the launch flow and may be posted from the settings
                // callbacks or from the hint dialog's dismissal.
                case START:
                    setMaxValue();
                    boolean isLogin = App.me().getSharedPreferences().getBoolean("isLogin", false);
                    int newFlag = 0;
                    // The launch intent's "flag" extra defaults to 0, and any value other than the
                    // two shortcut codes is passed on unchanged.
                    if (getIntent() != null) {
                        newFlag = getIntent().getIntExtra("flag", 0);
                    }
                    if (isLogin) {
                        // No locally stored record for the logged-in driver means his status is
                        // unknown, so a shortcut falls back to the LOGIN flag even though the work
                        // screen is opened.
                        DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                        //根据司机状态来
                        if (driverInfo == null) {
                            if (newFlag == SHORT_CUT_MAKE_UP || newFlag == SHORT_CUT_NEAR_DRIVER) {
                                newFlag = WidgetProvider.LOGIN;
                            }
                        } else {
                            // Status 0 sends the make-up shortcut to WORK_ACTIVITY; any other
                            // status sends it to MAKE_UP_ORDER. The near-driver shortcut maps to
                            // NEAR_DRIVER in both cases.
                            if (driverInfo.status == 0) {
                                //空闲
                                if (newFlag == SHORT_CUT_MAKE_UP ) {
                                    newFlag = WidgetProvider.WORK_ACTIVITY;
                                } else if (newFlag == SHORT_CUT_NEAR_DRIVER) {
                                    newFlag = WidgetProvider.NEAR_DRIVER;
                                }
                            } else {
                                //示忙
                                if (newFlag == SHORT_CUT_MAKE_UP) {
                                    newFlag = WidgetProvider.MAKE_UP_ORDER;
                                } else if (newFlag == SHORT_CUT_NEAR_DRIVER) {
                                    newFlag = WidgetProvider.NEAR_DRIVER;
                                }
                            }
                        }
                        Intent intent = new Intent(MainActivity.this, WorkActivity.class);
                        intent.putExtra("flag", newFlag);
                        startActivity(intent);
                    } else {
                        // A logged-out user cannot use either shortcut directly, so both become
                        // LOGIN before the login screen opens.
                        if (newFlag == SHORT_CUT_MAKE_UP || newFlag == SHORT_CUT_NEAR_DRIVER) {
                            newFlag = WidgetProvider.LOGIN;
                        }
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("flag", newFlag);
                        startActivity(intent);
                    }
                    // Finishing removes the launch screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                    break;
            }
            return true;
        }
    });
    private ApiService apiService;
    /**
     * Shared retry budget for the settings request: with a start value of 3, retries run at 3, 2,
     * 1 and 0, so four retries are made before the give-up branch runs.
     */
    int reloadTime = 3;
    /**
     * Service class handed to PushManager.initialize in initGeTui.
     */
    private Class userPushService = EMPushService.class; //用户自定义接收消息服务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Applied before any strings are loaded, so the dialog text and toasts use the chosen
        // locale.
        loadLanguage();
        //是否第一次启动
        if (App.me().getSharedPreferences().getBoolean("isFirst", true)) {
            if (Build.VERSION.SDK_INT >= 25) {
            }
        }
        //初始化个推
        initGeTui();
        // Everything after this point is asynchronous, and the activity stays on this layout until
        // START is handled.
        checkForUpdate();
    }

    private void initGeTui(){
        // The application context is passed so that the push SDK does not hold a reference to this
        // activity.
        PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GDetailService.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    protected void onStop() {
        isRunning = false;
        super.onStop();
    }

    /**
     * 检查更新
     */
    private void checkForUpdate() {
        // Both callbacks lead to the same settings fetch, so the launch continues whether or not
        // an update exists.
        updateHelper = new UpdateHelper(this, new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                geSetting();
            }

            @Override
            public void onNoVersion() {
                geSetting();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush's onResume and onPause are called in pairs with the lifecycle so the SDK can track
        // when the page is active.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    /**
     * 加载语言
     */
    private void loadLanguage() {
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        // Preference value 1 (the default), 2 and 3 select the system locale, simplified Chinese
        // and Taiwan Chinese. Any other value falls back to the system locale.
        int localChoice = App.me().getSharedPreferences().getInt("user_choice_language", 1);
        switch (localChoice) {
            case 1:
                config.locale = Locale.getDefault();//语言
                break;
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;//语言
                break;
            case 3:
                config.locale = Locale.TAIWAN;//语言
                break;
            default:
                config.locale = Locale.getDefault();//语言
                break;
        }
        // Passing null metrics keeps the current display metrics and changes only the locale.
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * 配置文件
     */
    public void geSetting() {
        apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> normal;
        // When logged in, the request carries the stored driver's employToken. Otherwise the
        // variant with no token is used.
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            normal = apiService.getSettings(DriverApp.getInstance().getDriverInfo().employToken);
        } else {
            normal = apiService.getSettings();
        }
        normal.enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Any HTTP status other than 200 goes through onFailure, so it uses the same retry
                // budget as a network error.
                if (response.code() == 200) {
                    NormalBody body = response.body();
                    // A body code of 0 means success. Any other code is shown as a toast, and the
                    // launch continues anyway.
                    if (body.code == 0) {
                        //获取setting 成功
                        Log.e("data", "setting--->" + body.data.toString());
                        Gson gson = new Gson();
                        // The settings JSON in body.data is parsed and saved locally before the
                        // driver record is updated from it.
                        SettingInfo setting = gson.fromJson(body.data, SettingInfo.class);
                        setting.save();

                        //更新本地司机信息中的服务车辆值
                        DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                        // workCar and driverJobType are copied from the new settings onto the
                        // local driver record, if one exists, and saved through
                        // updateWorkTypeWorkCar.
                        if (driverInfo != null) {
                            driverInfo.workCar = setting.workCar;
                            driverInfo.driverJobType = setting.driverJobType;
                            driverInfo.updateWorkTypeWorkCar();
                        }
                        // On the first launch, START is deferred until the volume hint dialog is
                        // dismissed.
                        if (App.me().getSharedPreferences().getBoolean("isFirstIn", true)) {
                            showMaxVolHint();
                        } else {
                            handler.sendEmptyMessage(START);
                        }
                    } else {
                        ToastUtil.showMessage(MainActivity.this, RetrofitUtils.codeString(MainActivity.this, body.code));
                        if (App.me().getSharedPreferences().getBoolean("isFirstIn", true)) {
                            showMaxVolHint();
                        } else {
                            handler.sendEmptyMessage(START);
                        }
                    }
                } else {
                    // Null arguments are passed because onFailure reads neither of them.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                if (reloadTime >= 0) {
                    // This callback is reused, so reloadTime is shared across retries. Retries
                    // repeat the first request, with the token when logged in.
                    normal.clone().enqueue(this);
                    reloadTime--;
                } else {
                    // Once retries are used up, the code -100 is shown through codeString and the
                    // launch still continues, so the app never stays stuck on this screen.
                    ToastUtil.showMessage(MainActivity.this, RetrofitUtils.codeString(MainActivity.this, -100));
                    if (App.me().getSharedPreferences().getBoolean("isFirstIn", true)) {
                        showMaxVolHint();
                    } else {
                        handler.sendEmptyMessage(START);
                    }
                }
            }
        });
    }

    /**
     * 解决部分机型第一次登陆时声音非常小的问题
     */
    private void setMaxValue() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        int nCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int nMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The music stream is raised to its maximum only when it is below it, and the flags show
        // the system volume UI and play a sound.
        if (nCurrentVolume != nMaxVolume) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);//在第三个参数使用AudioManager.FLAG_PLAY_SOUND;
        }
    }

    /**
     * 提示音最大声音警告
     */
    private void showMaxVolHint() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle(getString(R.string.hint)).setMessage(getString(R.string.will_max_value)).create();
        // The OK button, a touch outside and Back all dismiss the dialog, and each of them reaches
        // the dismiss listener that posts START.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.sendEmptyMessage(START);
            }
        });
        // If the activity is already finishing, the dialog is not shown, and START is not posted
        // from this path.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }
}
