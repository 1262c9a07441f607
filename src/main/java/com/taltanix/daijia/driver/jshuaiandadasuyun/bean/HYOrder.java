/*
 * Freight order in hy_order. Its waypoints live in the separate way_point table, keyed by order
 * id, so saving and deleting touch both tables.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.content.Context;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

import java.util.List;

/**
 * 货运订单
 */
public class HYOrder extends BaseOrder {
    /** 搬运 */
    public boolean flitting;
    /** 回单 */
    public boolean receipt;
    /** 回款 */
    public boolean receivedPay;
    public double payMount;
    /** 起点、途经点、终点（按 sequence） */
    public List<WayPoint> wayPoints;

    public static HYOrder findByID(long id) {
        return DBHelper.find("hy_order", id, HYOrder.class);
    }

    public static void deleteById(long id) {
        DBHelper.delete("hy_order", id);
        // The waypoints are removed as well, so no way_point rows remain for this id.
        WayPoint.deleteByOrderId(id);
    }

    @Override
    String table() {
        return "hy_order";
    }

    @Override
    public String type() {
        return "freight";
    }

    @Override
    public String getOrderType(Context context) {
        return context.getString(R.string.order_type_huoyun);
    }

    /** 保存订单和途经点 */
    @Override
    public void saveOrder() {
        super.saveOrder();
        // Runs after the base save. saveAll first deletes the order's stored points, so a null or
        // empty list leaves none.
        WayPoint.saveAll(id, wayPoints);
    }
}
