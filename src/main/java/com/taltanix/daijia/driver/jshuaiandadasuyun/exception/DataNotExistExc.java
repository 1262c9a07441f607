/*
 * Unchecked, so methods can throw it without declaring it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.exception;

/**
 * 本地数据不存在
 */
public class DataNotExistExc extends RuntimeException {

    public DataNotExistExc(String message) {
        super(message);
    }
}
