/*
 * Removes an order's local records once it ends. It first deletes the run-state row matched by id
 * and type, then deletes the stored order row from the table chosen by the type string.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;

/**
 * 订单结束后删除它在本地的数据：订单（货运连同途经点）和运行状态
 */
public class OrderRelevantDelete {

    public static void delete(long orderId, String orderType) {
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // When there is no run-state row it is skipped, and the order row is still deleted.
        if (dynamicOrder != null) {
            dynamicOrder.delete();
        }
        // The constant is compared first, so a null or unknown orderType matches no branch and
        // only the run state is removed.
        if ("daijia".equals(orderType)) {
            DJOrder.deleteById(orderId);
        } else if ("zhuanche".equals(orderType)) {
            ZCOrder.deleteById(orderId);
        } else if ("errand".equals(orderType)) {
            PTOrder.deleteById(orderId);
        } else if ("freight".equals(orderType)) {
            HYOrder.deleteById(orderId);
        } else if ("zhuanxian".equals(orderType)) {
            ZXOrder.deleteById(orderId);
        }
    }
}
