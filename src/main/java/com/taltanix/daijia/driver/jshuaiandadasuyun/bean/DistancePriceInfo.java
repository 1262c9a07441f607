/*
 * One distance band in a PriceInfo's distancePrices list, kept as plain public fields.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 里程段价格：startdistance 到 distance 公里收 money
 */
public class DistancePriceInfo {
    public double startdistance;
    public double distance;
    public double money;
}
