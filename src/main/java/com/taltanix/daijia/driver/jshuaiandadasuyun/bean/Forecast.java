/*
 * One forecast day held as strings. The class has getters only, so nothing in it changes the
 * values after they are filled.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 一天的预报：最高、最低温度（如“高温 18℃”）和天气（如“小雨”）
 */
public class Forecast {
    private String high;
    private String low;
    private String type;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getType() {
        return type;
    }
}
