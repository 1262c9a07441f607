/*
 * Errand order stored in pt_order. It adds errand details and amounts to BaseOrder and derives
 * fixed pricing from errandValuationMethod.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 跑腿订单
 */
public class PTOrder extends BaseOrder {
    /** 跑腿类型名称 */
    public String errandType;
    /** true 计价，false 一口价（budgetPay） */
    public boolean errandValuationMethod;
    public boolean ifNow;
    public String buyNeeds;
    public String weight;
    public String startDetailed;
    public String endDetailed;
    /** 备注 */
    public String content;
    /** 图片："大图-小图,大图-小图" */
    public String images;
    public String tips;
    public String addServices;
    /** 收货人电话 */
    public String phone;
    public double goodsCash;
    public double thanksCash;
    public double shouldPay;
    public double realPay;

    public static PTOrder findByID(long id) {
        return DBHelper.find("pt_order", id, PTOrder.class);
    }

    /**
     * Removes only the pt_order row; unlike HYOrder, there are no waypoint rows to clear.
     */
    public static void deleteById(long id) {
        DBHelper.delete("pt_order", id);
    }

    @Override
    String table() {
        return "pt_order";
    }

    @Override
    public String type() {
        return "errand";
    }

    @Override
    public String getOrderType(Context context) {
        return context.getString(R.string.order_type_paotui);
    }

    @Override
    boolean isFixPrice() {
        // Inverts errandValuationMethod: a metered errand (true) is not fixed price, and false
        // gives true.
        return !errandValuationMethod;
    }
}
