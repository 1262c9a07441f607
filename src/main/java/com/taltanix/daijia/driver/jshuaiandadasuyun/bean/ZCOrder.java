/*
 * Special-car order in zc_order. type() returns zhuanche and the display name comes from a string
 * resource, while serviceType, flightNo and trainNo carry the booking details.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 专车订单
 */
public class ZCOrder extends BaseOrder {
    /** tangzu / rizu / banrizu / jieji / songji / jiezhan / songzhan */
    public String serviceType;
    public String flightNo;
    public String trainNo;

    public static ZCOrder findByID(long id) {
        return DBHelper.find("zc_order", id, ZCOrder.class);
    }

    public static void deleteById(long id) {
        DBHelper.delete("zc_order", id);
    }

    @Override
    String table() {
        return "zc_order";
    }

    @Override
    public String type() {
        return "zhuanche";
    }

    @Override
    public String getOrderType(Context context) {
        return context.getString(R.string.order_type_zhuanche);
    }
}
