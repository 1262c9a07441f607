/*
 * Generic wrapper that keeps only code and the typed data payload.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * Rx接口的返回结构 {"code":0,"message":"...","data":...}，由HttpResultFunc拆开
 */
public class EmResult<T> {
    public int code;
    public T data;
}
