package com.taltanix.daijia.driver.jshuaiandadasuyun.api;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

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
        Cache cache = new Cache(httpCacheDirectory, 2 * 1024 * 1024);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(7676, TimeUnit.MILLISECONDS)
                .connectTimeout(7676, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(false)
                .cache(cache)
                .build();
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

    private <T> T createApi(OkHttpClient okHttpClient, String baseUrl, Class<T> api) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(api);
    }
}
