/*
 * Bare, unbound service: onBind returns null, and no other behavior is defined in this class.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的用户推送服务，推送 SDK 在其中运行
 */
public class EMPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
