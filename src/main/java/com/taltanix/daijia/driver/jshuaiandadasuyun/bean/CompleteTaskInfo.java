/*
 * Carries the server's settlement data: who the customer is, their balance and signing permission,
 * money already paid, the coupon and discount applied, and the errand-paid flag. It is
 * Serializable, so it can be passed whole between components.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.io.Serializable;

/**
 * 结算时服务器返回的客户信息和已付款项（completeTask）
 */
public class CompleteTaskInfo implements Serializable {
    public String passengerName;
    /** 客户类型名称 */
    public String passengerType;
    public String passengerCompanyName;
    public String orderCompanyName;
    /** 客户余额（元） */
    public double virtual;
    /** 可以签单 */
    public boolean overdraw;
    /** 预付款（元） */
    public double preyMoney;
    /** 优惠券金额（元） */
    public double couponMoney;
    /** 折扣，8 即八折；0 无折扣 */
    public double discount;
    /** 跑腿：商品费和感谢费已付 */
    public boolean payed;
}
