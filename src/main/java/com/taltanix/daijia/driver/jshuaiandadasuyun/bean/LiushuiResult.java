/*
 * totalElements counts all entries, while content holds the current page only.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.util.List;

/**
 * 流水分页结果
 */
public class LiushuiResult {
    public int totalElements;
    public List<LiushuiBean> content;
}
