/*
 * Response holder read only through getters. getData and getForecast return null when those fields
 * were never filled.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.util.List;

/**
 * 天气接口（weather_mini）的返回：城市和逐日预报，第一天是今天
 */
public class WeatherData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String city;
        private List<Forecast> forecast;

        public String getCity() {
            return city;
        }

        public List<Forecast> getForecast() {
            return forecast;
        }
    }
}
