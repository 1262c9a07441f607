/*
 * Daijia order stored in dj_order; type() returns one of the orderType strings that DynamicOrder
 * rows are keyed on.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 代驾订单
 */
public class DJOrder extends BaseOrder {
    public static DJOrder findByID(long id) {
        return DBHelper.find("dj_order", id, DJOrder.class);
    }

    public static void deleteById(long id) {
        DBHelper.delete("dj_order", id);
    }

    /**
     * Keep this string equal to the table name in findByID and deleteById, since those static
     * methods cannot call table().
     */
    @Override
    String table() {
        return "dj_order";
    }

    @Override
    public String type() {
        return "daijia";
    }

    @Override
    public String getOrderType(Context context) {
        return context.getString(R.string.order_type_daijia);
    }
}
