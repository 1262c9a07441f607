/*
 * Shared constants: item and statistics key strings, ids for the map and list views and for the
 * call-screen tabs, a broadcast action that refreshes the dispatched-order screen, and app key
 * strings.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

public class DrConstants {
    public final static String WX_APP_ID = "";
    public final static String ITEM = "dr_item";
    public static final String STA = "statistics";

     /**
      *以下为内部派单发单常量
      */
    public static final int MAP = 0 ;// 地图界面
    public static final int LIST = 1 ;// 列表界面
    public static final int OMLST = 0 ;//呼叫界面 ,订单列表
    public static final int OMDOWN = 1 ;// 呼叫界面 ,派的订单 
    public static final String OFFMAP_DOWN_UPDATE = "com.taltanix.action.offmap.down.update" ;// 刷新派的订单界面
    public static final String APPKEYS = "YOUR_APP_KEY";
    public static final String SECUREKEYS = "YOUR_SECURE_KEY";
}
