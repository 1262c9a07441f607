/*
 * Holds the fields shared by the five order kinds, plus their storage. Each subclass names its own
 * table through table(), and rows are stored in DBHelper as id plus JSON. saveOrder writes the
 * whole order and then makes sure a running record exists in DynamicOrder. updateEndAddr rewrites
 * only the destination of the stored copy. findByIDAndType maps a type string to the matching
 * subclass lookup.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.Context;

import java.util.List;

/**
 * 五类订单的公共字段（服务器返回，Gson 解析），本地每类一张表，记录以 JSON 保存
 */
public abstract class BaseOrder {
    public long id;
    public String orderNumber;
    /** 服务器状态：3 已到达，4 行驶中 */
    public int status;
    /** 预约时间，毫秒 */
    public long time;
    public String fromPlace;
    public String toPlace;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public String passengerName;
    public String passengerPhone;
    public String memo;
    public String companyAbbreviation;
    /** 一口价 */
    public boolean fixPrice;
    /** 一口价金额（跑腿为服务费） */
    public double budgetPay;
    /** 收费标准：各时段的价格 */
    public List<PriceInfo> chargeStartTimes;

    /**
     * This is the DBHelper table the subclass is saved in, one of the order tables created in
     * DBHelper.onCreate.
     */
    abstract String table();

    /** daijia / zhuanche / errand / freight / zhuanxian */
    public abstract String type();

    /** 订单类型名称 */
    public abstract String getOrderType(Context context);

    boolean isFixPrice() {
        return fixPrice;
    }

    public long getTime() {
        return time;
    }

    /** 保存订单（连同收费标准）；本地还没有运行记录时建一条待接单的 DynamicOrder */
    public void saveOrder() {
        // Replaces any stored row with the same id.
        DBHelper.save(table(), id, this);
        // The amount passed on is budgetPay only for fixed-price orders. For example, fixPrice
        // true with budgetPay 30 passes 30, and fixPrice false passes 0.
        DynamicOrder.create(id, type(), isFixPrice() ? budgetPay : 0);
    }

    public void updateEndAddr() {
        // Loads the stored copy and overwrites only the destination fields, so the rest of the
        // stored order is kept. When there is no stored row, nothing is written.
        BaseOrder stored = DBHelper.find(table(), id, getClass());
        if (stored != null) {
            stored.endLat = endLat;
            stored.endLng = endLng;
            stored.toPlace = toPlace;
            DBHelper.save(table(), id, stored);
        }
    }

    public static BaseOrder findByIDAndType(long id, String orderType) {
        // An unknown type returns null. A null orderType throws NullPointerException at the
        // switch.
        switch (orderType) {
            case "daijia":
                return DJOrder.findByID(id);
            case "zhuanche":
                return ZCOrder.findByID(id);
            case "errand":
                return PTOrder.findByID(id);
            case "freight":
                return HYOrder.findByID(id);
            case "zhuanxian":
                return ZXOrder.findByID(id);
            default:
                return null;
        }
    }
}
