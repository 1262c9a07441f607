/*
 * Holds a rule name and its per-period prices, each period as a PriceInfo.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.util.List;

/**
 * 司机自定义的收费规则：名称和各时间段的收费标准
 */
public class CalcRuleBean {
    public Long id;
    public String name;
    public List<PriceInfo> chargeStartTimes;
}
