/*
 * Loads the waiting-driver list for the logged-in driver with an async Retrofit call. The view
 * first shows refreshing, then gets exactly one of showList or getListFailed. A non-200 HTTP
 * status is handled like a network failure. A non-zero body code shows that code's message, and a
 * zero code parses body.data as a JSON list of WorkcarItemInfo.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface.IWaitingDriverView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 从后台取等候的司机列表，导航到其中一项
 */
public class WaitingDriverPresenter {
    private final Context context;
    private final IWaitingDriverView view;

    public WaitingDriverPresenter(Context context, IWaitingDriverView view) {
        this.context = context;
        this.view = view;
    }

    public void onRefresh() {
        view.showRefreshing();
        RetrofitUtils.createApi(ApiService.class).queryWaitingDrivers(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            // Reuses the failure path with a null Throwable, which onFailure never
                            // reads, so the toast is the same -100 text as for a network failure.
                            onFailure(call, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // Only code 0 counts as success; any other code is turned into its message
                        // by RetrofitUtils.codeString.
                        if (body.code != 0) {
                            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, body.code));
                            view.getListFailed();
                            return;
                        }
                        // The TypeToken keeps the generic List type, so Gson builds
                        // WorkcarItemInfo objects instead of generic maps.
                        List<WorkcarItemInfo> list = new Gson().fromJson(body.data, new TypeToken<List<WorkcarItemInfo>>() {
                        }.getType());
                        view.showList(list);
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
                        view.getListFailed();
                    }
                });
    }

    public void navigate(WorkcarItemInfo item) {
        // Only the item's lat and lng reach the view.
        view.startNav(item.lat, item.lng);
    }
}
