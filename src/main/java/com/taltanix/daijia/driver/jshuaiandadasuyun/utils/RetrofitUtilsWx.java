/*
 * Builds one Retrofit for the second server on first use through RetrofitUtils.build, so it shares
 * the timeouts, converter and main-thread callbacks, and creates API proxies from it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import retrofit2.Retrofit;

/**
 * web.example 服务器的 Retrofit 接口（专车、跑腿、货运等），回调在主线程
 */
public class RetrofitUtilsWx {
    public static final String BASE_URL = "http://web.example/";
    private static Retrofit retrofit;

    public static synchronized <T> T createApi(Class<T> api) {
        if (retrofit == null) {
            retrofit = RetrofitUtils.build(BASE_URL);
        }
        return retrofit.create(api);
    }
}
