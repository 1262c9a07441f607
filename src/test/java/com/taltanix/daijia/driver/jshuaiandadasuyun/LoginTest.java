/*
 * Exercises the log-in screen against a backend started fresh for each test. typeAndLogin fills
 * the account, the password and both checkboxes, then presses log in. Each test then checks the
 * next started activity, the stored driver, the shared preferences, a toast or the backend's
 * request log. The class does not extend DriverRun and launches the log-in screen itself. Further
 * cases cover the agreement link, which needs a location fix, registration with a repeated phone
 * number, and the forgotten-password hint.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.LoginActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.RegisterActivityRetrofit;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WebBrowserActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        // Each test gets its own backend, started before the screen launches and stopped in
        // stop().
        backend = Backend.start();
        login = launch();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Both checkboxes are set on every call. agree false is the path that sends no request, and
     * remember false is the path that clears the stored account.
     */
    private void typeAndLogin(String account, String password, boolean agree, boolean remember) {
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(agree);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(remember);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void seededDriverLogsInAndReachesWorkScreen() throws Exception {
        typeAndLogin("10001", "123456", true, true);
        Intent next = nextStarted();
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        DriverInfo stored = DriverApp.getInstance().getDriverInfo();
        assertEquals("张伟", stored.realName);
        assertEquals("顺达代驾", stored.companyName);
        assertNotNull(stored.employToken);
        // The stored driver lists all five job types, and the settings saved at log-in allow the
        // pay rule.
        assertEquals("daijia,zhuanche,paotui,freight,zhuanxian", stored.driverJobType);
        assertTrue(SettingInfo.findOne().allowPayRule);
        // Log-in state and the account go to shared preferences, and the log-in screen finishes
        // once the work screen starts.
        assertTrue(App.me().getSharedPreferences().getBoolean("isLogin", false));
        assertEquals("10001", App.me().getSharedPreferences().getString("account", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void notRememberedAccountIsClearedAndNotPrefilled() throws Exception {
        // The preferences are filled beforehand, as if an earlier log-in had remembered account
        // 10002.
        App.me().getSharedPreferences().edit().putString("account", "10002").putString("password", "654321").apply();
        typeAndLogin("10002", "654321", true, false);
        nextStarted();
        // Reading with the non-empty default x shows the key was overwritten with an empty value
        // rather than removed. A new log-in screen then prefills nothing.
        assertEquals("", App.me().getSharedPreferences().getString("account", "x"));
        LoginActivity again = open(new Intent(app(), LoginActivity.class));
        assertEquals("", ((EditText) again.findViewById(R.id.login_et_account)).getText().toString());
    }

    @Test
    public void failedDriverFetchAfterLogInLeavesTheAppLoggedOut() throws Exception {
        typeAndLogin("10001", "123456", true, true);
        // the log-in answer waits on the paused main looper; the backend goes down before the driver is fetched
        long until = System.currentTimeMillis() + 5000;
        // Polls the request log every 10 ms for the /login call. It gives up after 5 s, so a
        // missing request ends the wait instead of hanging.
        while (backend.requests().stream().noneMatch(r -> r.contains("/login")) && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        // The extra half second lets the /login exchange finish before the backend goes down, so
        // the failure lands on the getEmploy request that follows.
        Thread.sleep(500);
        backend.setDown(true);
        idleUntil(() -> app().getString(R.string.code_net_failed).equals(toast()));
        // The driver fetch was attempted, and its failure left isLogin false.
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("getEmploy")));
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", false));
    }

    @Test
    public void wrongPasswordShowsBackendMessageAndStays() throws Exception {
        typeAndLogin("10001", "bad", true, true);
        // The toast carries the backend's own message, no activity is started, and isLogin stays
        // false.
        idleUntil(() -> "账号或密码错误".equals(toast()));
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", false));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void untickedAgreementShowsHintAndSendsNothing() throws Exception {
        typeAndLogin("10001", "123456", false, true);
        assertEquals(app().getString(R.string.tongyixieyi), toast());
        // The hint toast is shown within the click, and the request log holds no /login call.
        assertFalse(backend.requests().stream().anyMatch(r -> r.contains("/login")));
    }

    @Test
    public void agreementOpensInBrowserOnceLocated() throws Exception {
        login.findViewById(R.id.text_agreement).performClick();
        // Before any fix, the link shows only a waiting toast.
        assertEquals("定位中，请稍候..", toast());
        fix(30.66, 104.06);
        login.findViewById(R.id.text_agreement).performClick();
        Intent web = nextStarted();
        assertEquals("服务协议", web.getStringExtra("title"));
        WebBrowserActivity page = open(web);
        // The page URL carries the fix's longitude and latitude as query parameters.
        assertEquals("http://api.example/driver/api/rest/v4/agreement?longitude=104.06&latitude=30.66",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void registerCreatesDriverOnBackend() throws Exception {
        // The fix is taken before the register link is pressed, so the register intent carries it
        // as lat.
        fix(30.66, 104.06);
        login.findViewById(R.id.login_register).performClick();
        Intent intent = nextStarted();
        assertEquals(30.66, intent.getDoubleExtra("lat", 0), 1e-9);
        RegisterActivityRetrofit register = open(intent);
        ((EditText) register.findViewById(R.id.register_name)).setText("王强");
        ((EditText) register.findViewById(R.id.register_phone)).setText("13900000009");
        ((EditText) register.findViewById(R.id.register_password)).setText("abc123");
        register.findViewById(R.id.register_button).performClick();
        // The register screen finishes once the backend has created the driver under that phone
        // number.
        idleUntil(register::isFinishing);
        assertEquals("王强", backend.driver("13900000009").realName);
        // Reusing the same intent and phone number is refused with the backend's
        // already-registered toast.
        register = open(intent);
        ((EditText) register.findViewById(R.id.register_name)).setText("王强");
        ((EditText) register.findViewById(R.id.register_phone)).setText("13900000009");
        ((EditText) register.findViewById(R.id.register_password)).setText("abc123");
        register.findViewById(R.id.register_button).performClick();
        idleUntil(() -> "该手机号已注册".equals(toast()));
    }

    @Test
    public void forgotPasswordShowsHint() {
        login.findViewById(R.id.login_forget).performClick();
        // Pressing the forgotten-password link shows only the call_houtai toast.
        assertEquals(app().getString(R.string.call_houtai), toast());
    }
}
