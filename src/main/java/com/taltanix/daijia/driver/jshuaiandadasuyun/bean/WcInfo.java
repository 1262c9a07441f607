/*
 * One place hit: its name, its address, and coordinates in the nested Location.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 地点检索的一条结果
 */
public class WcInfo {
    public String name;
    public String address;
    public Location location;

    public static class Location {
        public double lat;
        public double lng;
    }
}
