/*
 * Empty marker interface for model types in the MVP layer.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp;

public interface BaseModel {
}
