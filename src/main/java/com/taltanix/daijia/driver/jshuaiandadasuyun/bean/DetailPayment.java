/*
 * Plain holder for one fee entry.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 一笔费用：时间、名称、金额；rcType 为 1 时是支出
 */
public class DetailPayment {
    public long happend;
    public String recordTypeStr;
    public int rcType;
    public double money;

    /**
     * rcType is not set here and stays 0, so the entry counts as income until a caller sets it to
     * 1.
     */
    public DetailPayment(long happend, String recordTypeStr, double money) {
        this.happend = happend;
        this.recordTypeStr = recordTypeStr;
        this.money = money;
    }
}
