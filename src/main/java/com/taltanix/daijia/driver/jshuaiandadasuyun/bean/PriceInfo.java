/*
 * Fare rule for one time slot, bounded by startHour:startMinute and endHour:endMinute, and read
 * back from the order it was saved with.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.util.List;

/**
 * 一个时段的收费标准（随订单从服务器返回，存在订单记录里）。时间单位与 waitedTime / travelTime 相同，为分钟；里程为公里
 */
public class PriceInfo {
    public long id;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    /** 起步价 */
    public double cost;
    /** 免费等候时间 */
    public int mfdhsj;
    /** 超过免费等候时间时一次性收取 */
    public double dhsjAtonceCost;
    /** 等候计费单位 */
    public int dhsjUnit;
    /** 不足一个单位时，达到此值按一个单位计 */
    public int dhsjThresholdt;
    public double dhsjCost;
    /** 起步里程 */
    public double qblc;
    public double djglUnit;
    public double djglThresholdt;
    public double djglCost;
    /** 起步时间 */
    public double qbsj;
    public double djsjUnit;
    public double djsjThresholdt;
    public double djsjCost;
    /** 里程段价格 */
    public List<DistancePriceInfo> distancePrices;
    /** 自定义收费页面用：当天的起止时刻，毫秒 */
    public Long startTime;
    /**
     * Boxed Long, so it stays null until set, unlike the primitive fields.
     */
    public Long endTime;

    /** 订单不存在或没有收费标准时返回 null */
    public static List<PriceInfo> findByOrderIdAndOrderType(long orderId, String orderType) {
        // Goes through BaseOrder.findByIDAndType and returns that order's chargeStartTimes list;
        // this method makes no copy of it.
        BaseOrder order = BaseOrder.findByIDAndType(orderId, orderType);
        return order == null ? null : order.chargeStartTimes;
    }
}
