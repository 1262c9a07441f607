/*
 * Pairs the stored type value with its display name; both come straight from the constructor
 * arguments.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 补单时专车的服务类型或跑腿的类型：type 为订单里的值（专车如 jieji，跑腿为名称），typeName 为显示的名称
 */
public class ZCAndPTType {
    public String type;
    public String typeName;

    public ZCAndPTType(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }
}
