/*
 * Implements the driver login screen. The login button is enabled only when both account and
 * password are non-blank, and a click also requires the agreement checkbox. login() then starts an
 * async chain: login, getEmploy, getSetting, toWorkActivity. Each step begins only from the
 * previous step's success callback, and any failure shows a toast and hides the loading view.
 * Alongside this, a one-shot location fix fills lat and lng, which gate the agreement and register
 * screens. Credentials are kept in shared preferences when "remember" is checked and are prefilled
 * on the next launch.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LoginResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements
        View.OnFocusChangeListener, BDLocationListener {

    /**
     * These fields are package-visible, not private, so the view binder can assign them.
     */
    @Bind(R.id.login_et_account)
    EditText et_account;
    @Bind(R.id.login_et_password)
    EditText et_password;
    @Bind(R.id.login_button)
    Button btn_login;
    @Bind(R.id.checkbox_agreement)
    CheckBox agreeCheck;
    @Bind(R.id.checkbox_remember)
    CheckBox remberPsw;

    /**
     * These track the current text of the two input fields through their TextWatchers; initEvents
     * first seeds them from preferences.
     */
    private String username;
    private String password;

    /*
     * 设置是否从服务器取回工作状态，班次，车辆信息
     */
    private boolean settingSuc = false;
    /**
     * toWorkActivity needs both flags true. Neither flag is ever reset, because the activity
     * finishes once both are set.
     */
    private boolean employSuc = false;
    /**
     * 是否同意协议，点击之后直接登录
     */
    @OnClick(R.id.login_button)
    void userLogin() {
        // A click is possible only with both fields non-blank; this adds the agreement requirement
        // before any network call.
        if (!agreeCheck.isChecked()) {
            ToastUtil.showMessage(this, getString(R.string.tongyixieyi));
            return;
        }
        login();
    }

    @OnClick(R.id.text_agreement)
    void userAgreement() {
        // lat and lng stay 0 until onReceiveLocation stores a valid fix, so a zero in either means
        // "still locating".
        if (lat == 0 || lng == 0) {
            ToastUtil.showMessage(this, "定位中，请稍候..");
            return;
        }
        Intent intent = new Intent(LoginActivity.this, WebBrowserActivity.class);
        intent.putExtra("title", getString(R.string.fuwuxieyi));
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.example/driver/api/rest/v4/agreement?");
        if (StringUtils.isNotBlank(""))
            builder.append("acKey=").append("").append("&");
        // The query always carries the coordinates; employToken is appended only when the isLogin
        // preference, set by toWorkActivity, is true.
        builder.append("longitude=" + lng + "&" + "latitude=" + lat);
        SharedPreferences preferences = App.me().getSharedPreferences();
        boolean isLogin = preferences.getBoolean("isLogin", false);
        if (isLogin) {
            builder.append("&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
        }
        intent.putExtra("url", builder.toString());
        startActivity(intent);
    }

    @OnClick(R.id.login_forget)
    void userForget() {
        ToastUtil.showMessage(this, getResources().getString(R.string.call_houtai));
    }

    @OnClick(R.id.login_register)
    void register() {
        if (lat == 0 || lng == 0) {
            ToastUtil.showMessage(this, "定位中，请稍候..");
            return;
        }
        Intent intent = new Intent(LoginActivity.this, RegisterActivityRetrofit.class);
        // The coordinates go to the register screen as double extras; the check above ensures
        // neither is 0.
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        startActivity(intent);
    }

    /**
     * initViews disables the button first. The setText prefill in initEvents then fires the
     * watchers, which enable the button again when saved credentials exist.
     */
    protected void onInitView() {
        initViews();
        initEvents();
        startLoc();
    }

    /**
     * A scan span of 0 asks for a single fix per start(). Each call builds a new client and
     * replaces mLocClient, which is how onReceiveLocation retries.
     */
    private void startLoc() {
        LocationClientOption locOption = new LocationClientOption();
        locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        locOption.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        locOption.setScanSpan(0);//间隔为0，只定位一次
        locOption.setIsNeedAddress(false);//不需要地址信息
        locOption.setNeedDeviceDirect(false);//不需要手机机头的方向
        locOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息，默认收集
        locOption.setIsNeedLocationPoiList(false);
        locOption.setProdName("em_driver");
        locOption.setOpenGps(true);

        mLocClient = new LocationClient(this);
        mLocClient.setLocOption(locOption);
        mLocClient.registerLocationListener(this);
        mLocClient.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    @Override
    protected void onDestroy() {
        // onCreate always calls startLoc, so mLocClient is set by the time this runs.
        mLocClient.stop();
        super.onDestroy();
    }

    private void initViews() {
        btn_login.setEnabled(false); //默认
    }

    private void initEvents() {
        et_account.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        // Both watchers write the shared username and password fields and apply the same rule.
        // Whichever field changes, the button state reflects both values, and its background swaps
        // between the enabled and pressed-style drawables.
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                username = editable.toString();
                if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString();
                if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });

        // Prefill happens only when both saved values are non-empty; a login with "remember"
        // unchecked stores "" for both and so skips it.
        SharedPreferences preferences = App.me().getSharedPreferences();
        password = preferences.getString("password", "");
        username = preferences.getString("account", "");
        if (StringUtils.isNotBlank(password) && StringUtils.isNotBlank(username)) {
            et_account.setText(username);
            et_password.setText(password);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast assumes this listener is registered only on the two EditTexts, which initEvents
        // does. A hint of " " hides the placeholder while focused; on blur it is restored only if
        // the field is still blank.
        EditText editText = (EditText) view;
        if (hasFocus) { //获取焦点
            editText.setHint(" ");
        } else { //失去焦点
            String str = editText.getText().toString();
            switch (view.getId()) {
                case R.id.login_et_account:
                    if (StringUtils.isBlank(str)) {
                        editText.setHint(getString(R.string.login_et_account));
                    }
                    break;
                case R.id.login_et_password:
                    if (StringUtils.isBlank(str)) {
                        editText.setHint(getString(R.string.login_et_password));
                    }
                    break;
            }
        }

    }

    // 登录
    private void login() {
        // Every path out of the chain ends in hideLoading: failures in each step call it directly,
        // and success reaches it through toWorkActivity.
        showLoading(false);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        String acKey = Utils.getUDID(this);
        // Credentials are read from the fields themselves rather than the watcher-tracked copies.
        String employCode = et_account.getText().toString();
        String employPwd = et_password.getText().toString();
        String phoneModel = Build.MODEL;
        String gexinId = PushManager.getInstance().getClientid(this);
        String jPushId = JPushInterface.getRegistrationID(this);
        String appVersion = "";
        try {
            // If the package lookup fails, the request goes out with an empty appVersion instead
            // of aborting.
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int appType = 3;
        Call<NormalBody> call = apiService.login(acKey, employCode, employPwd, appType + "", phoneModel, gexinId, jPushId, appVersion);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 responses reuse the failure handler with null arguments; the handler
                // ignores both and shows the message for code -100.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    // body.data holds JSON for this step's result, and Gson parses it; the token
                    // and refresh time are carried into getEmploy.
                    LoginResult loginResult = new Gson().fromJson(body.data, LoginResult.class);
                    String employToken = loginResult.employToken;
                    int refresh = loginResult.refreshTokenTime;
                    //持久化数据
                    SharedPreferences preferences = App.me().getSharedPreferences();
                    SharedPreferences.Editor edit = preferences.edit();

                    // When checked, the watcher-tracked password and the typed account are saved.
                    // Otherwise both are overwritten with "" so nothing is prefilled later.
                    if (remberPsw.isChecked()) {
                        edit.putString("password", password);
                        edit.putString("account", employCode);
                    } else {
                        edit.putString("password", "");
                        edit.putString("account", "");
                    }
                    edit.apply();
                    getEmploy(employToken, refresh);
                } else {
                    // Login errors show the server's own message, while later steps map body.code
                    // through RetrofitUtils.codeString.
                    ToastUtil.showMessage(LoginActivity.this, body.message);
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, -100));
                hideLoading();
            }
        });
    }

    public void getEmploy(final String token, final int refresh) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.getEmploy(token);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    // The driver record is stored with the login token, its refresh time and the
                    // current epoch milliseconds. Its id is saved as "driverID", and employSuc is
                    // set before the settings request starts with the same token.
                    DriverInfo originDriver = new Gson().fromJson(body.data, DriverInfo.class);
                    originDriver.employToken = token;
                    originDriver.refreshTokenTime = refresh;
                    originDriver.updateTime = System.currentTimeMillis();
                    originDriver.saveOrUpdate();

                    SharedPreferences preferences = App.me().getSharedPreferences();
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putLong("driverID", originDriver.id);
                    edit.apply();
                    employSuc = true;
                    getSetting(token);
                } else {
                    ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, body.code));
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, -100));
                hideLoading();
            }
        });
    }

    public void getSetting(String token) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.getSettings(token);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    SettingInfo settingInfo = new Gson().fromJson(body.data, SettingInfo.class);
                    settingInfo.save();
                    // The stored driver record is looked up by DriverApp's current driver id. It
                    // takes the settings' work car and job type, which are then persisted with
                    // updateWorkTypeWorkCar.
                    DriverInfo info = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                    info.workCar = settingInfo.workCar;
                    info.driverJobType = settingInfo.driverJobType;
                    info.updateWorkTypeWorkCar();
                    settingSuc = true;
                    toWorkActivity();
                } else {
                    ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, body.code));
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, -100));
                hideLoading();
            }
        });
    }


    public void toWorkActivity() {
        // Reached only from getSetting's success, after getEmploy has already set employSuc, so
        // both flags hold here.
        if (settingSuc && employSuc) {
            hideLoading();
            // isLogin makes the agreement page add employToken. finish() takes this screen off the
            // back stack once WorkActivity starts.
            App.me().getSharedPreferences().edit().putBoolean("isLogin", true).apply();
            //登录后刷新下widget
            DriverApp.getInstance().sendAppWidgetBroadcast();
            startActivity(new Intent(LoginActivity.this, WorkActivity.class));
            finish();
        }
    }

    /**
     * lat and lng stay 0 until a valid fix arrives; the click handlers treat 0 as not located.
     */
    private LocationClient mLocClient;
    private double lat;
    private double lng;

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // A fix with MIN_VALUE or 0 coordinates counts as invalid. The client is stopped and
            // startLoc builds a new one to try again, while a null location is ignored with no
            // retry.
            if (location.getLongitude() == Double.MIN_VALUE
                    || location.getLatitude() == Double.MIN_VALUE
                    || location.getLatitude() == Double.MIN_VALUE
                    || location.getLongitude() == Double.MIN_VALUE
                    || location.getLatitude() == 0
                    || location.getLongitude() == 0) {
                mLocClient.stop();
                startLoc();
            } else {
                // A valid fix is stored and the client stopped, so the screen locates only once.
                lat = location.getLatitude();
                lng = location.getLongitude();
                mLocClient.stop();
            }

        }
    }
}
