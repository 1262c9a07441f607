package com.taltanix.daijia.driver.jshuaiandadasuyun.api;

import cb.c_2;
import cb.y_2;

import cn.a_2;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    public ApiDj apiDj;

    public ApiWx apiWx;

    public ApiWx apiZc;

    public ApiZx apiZx;

    private Api() {
        // 初始化okhttpClient
        File httpCacheDirectory = new File(DriverApp.getInstance().getCacheDir(), "cache");
        // 缓存
        c_2 cache = new c_2(httpCacheDirectory, 2 * 1024 * 1024);
        a_2 httpLoggingInterceptor = new a_2();
        httpLoggingInterceptor.a(a_2.a_3.NONE);
        y_2 okHttpClient = new y_2.a_2().b(7676, TimeUnit.MILLISECONDS)
                .a(7676, TimeUnit.MILLISECONDS)
                .a(httpLoggingInterceptor)
                .c(false)
                .a(cache)
                .c();
        // 初始化司机端接口
        apiDj = createApi(okHttpClient, "http://driver.example/", ApiDj.class);
        apiWx = createApi(okHttpClient, "http://web.example/", ApiWx.class);
        apiZc = createApi(okHttpClient, "http://api.example/zhuanche/", ApiWx.class);
        apiZx = createApi(okHttpClient, "http://api.example/zhuanxian/", ApiZx.class);
    }

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return Api.SingletonHolder.INSTANCE;
    }

    private <T> T createApi(y_2 okHttpClient, String baseUrl, Class<T> api) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(api);
    }
}
