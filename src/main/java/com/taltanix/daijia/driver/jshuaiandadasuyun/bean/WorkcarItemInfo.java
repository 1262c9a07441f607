/*
 * Plain public fields for one waiting driver and his position.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 等候列表的一项：在班、有工作车、没有进行中订单的司机和他的位置
 */
public class WorkcarItemInfo {
    public long id;
    public String realName;
    public String carNo;
    public double lat;
    public double lng;
}
