/*
 * One announcement with its read flag, kept as plain public fields.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 公告
 */
public class Notice {
    public long id;
    public String title;
    public String content;
    public String url;
    public long created;
    public boolean hasRead;
}
