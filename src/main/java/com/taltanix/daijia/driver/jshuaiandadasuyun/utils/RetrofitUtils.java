/*
 * Builds the Retrofit clients for the driver server and turns server result codes into user
 * messages. createApi builds one shared Retrofit for BASE_URL on first use and hands out interface
 * proxies from it. build is shared with RetrofitUtilsWx, so both servers get 10-second timeouts,
 * Gson conversion and main-thread callbacks. codeString returns a localized string and, for the
 * expired-login code, also broadcasts an intent.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 司机服务器的 Retrofit 接口和返回码说明
 */
public class RetrofitUtils {
    public static final String BASE_URL = "http://driver.example/";
    /** 登录已过期 */
    public static final int TOKEN_OUT_DATE = -10;
    /**
     * Handler on the main looper; posting callbacks through it makes onResponse and onFailure run
     * on the UI thread, so callers can touch views directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Retrofit retrofit;

    public static synchronized <T> T createApi(Class<T> api) {
        // The method is synchronized on the class, so concurrent first calls can't build two
        // instances.
        if (retrofit == null) {
            retrofit = build(BASE_URL);
        }
        return retrofit.create(api);
    }

    /** 回调在主线程执行的 Retrofit（RetrofitUtilsWx 也用它） */
    static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        MAIN.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 返回码对应的提示；登录过期时通知界面回到登录页
     */
    public static String codeString(Context context, int code) {
        // -100 is the code that callers in this code pass themselves for a network failure. Any
        // unlisted code is formatted into the generic failure text, e.g. 7 fills the placeholder
        // in code_failed.
        switch (code) {
            case -100:
                return context.getString(R.string.code_net_failed);
            case -59:
                return context.getString(R.string.code_balance_low);
            case TOKEN_OUT_DATE:
                // Every call with this code sends the broadcast, so asking for the message twice
                // also broadcasts twice.
                context.sendBroadcast(new Intent("com.taltanix.daijia.driver.jshuaiandadasuyun.location.TOKEN_OUT_DATE"));
                return context.getString(R.string.login_out_date);
            default:
                return context.getString(R.string.code_failed, code);
        }
    }
}
