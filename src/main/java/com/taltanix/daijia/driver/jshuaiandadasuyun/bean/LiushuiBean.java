/*
 * One settled order in the earnings list, kept as plain public fields.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 流水中的一条：一张已结算的订单
 */
public class LiushuiBean {
    public long orderId;
    public String orderNumber;
    public String fromPlace;
    public String toPlace;
    /** 订单金额（元） */
    public double money;
    /** 结算时间，毫秒 */
    public long finishTime;
    /** 已报销 */
    public boolean baoxiao;
}
