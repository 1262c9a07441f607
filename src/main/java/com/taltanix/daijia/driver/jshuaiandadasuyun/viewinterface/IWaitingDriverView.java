/*
 * Callbacks for the screen that lists waiting drivers: setup, loading, refresh state, list
 * results, and navigating to a given position.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WorkcarItemInfo;

import java.util.List;

/**
 * 等候司机列表界面
 */
public interface IWaitingDriverView {
    void initView();

    void startNav(double lat, double lng);

    void showLoading(String msg);

    void hideLoading();

    void stopRefresh();

    void showList(List<WorkcarItemInfo> list);

    void showRefreshing();

    void getListFailed();
}
