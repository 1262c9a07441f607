/*
 * Intercity line order in zx_order, adding ride mode and passenger count to BaseOrder.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 专线订单
 */
public class ZXOrder extends BaseOrder {
    /** 0 拼车（按人计价），1 包车 */
    public int zxOrderType;
    public int peopleNumber;

    public static ZXOrder findByID(long id) {
        return DBHelper.find("zx_order", id, ZXOrder.class);
    }

    public static void deleteById(long id) {
        DBHelper.delete("zx_order", id);
    }

    @Override
    String table() {
        return "zx_order";
    }

    @Override
    public String type() {
        return "zhuanxian";
    }

    @Override
    public String getOrderType(Context context) {
        return context.getString(R.string.order_type_zhuanxian);
    }

    public String getZxOrderType(Context context) {
        // Only 0 maps to the shared-ride string. Any other value, such as 1 or an unexpected 2,
        // shows the chartered string.
        return context.getString(zxOrderType == 0 ? R.string.zx_pinche : R.string.zx_baoche);
    }
}
