/*
 * Place search response: status, overall total, and one page of WcInfo items.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.util.List;

/**
 * 地点检索的返回：status 0 为成功，total 为全部结果数，results 为本页
 */
public class PlaceResult {
    public int status;
    public int total;
    public List<WcInfo> results;
}
