/*
 * Base presenter that gives each subclass its own RxManager. onDestroy unsubscribes everything
 * added to it, while start and onPause are left to subclasses.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp;

/**
 * Base presenter
 */

abstract public class BasePresenter {
    protected RxManager mRxManager;

    public BasePresenter() {
        mRxManager = new RxManager();
    }

    //BasePresenter 初始化数据
    public abstract void start();


    public void onDestroy() {
        mRxManager.clear();
    }

    public abstract void onPause();
}
