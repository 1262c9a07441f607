/*
 * Permission name constants, as strings, for the JPush message permission, APN settings and the
 * Getui service.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.taltanix.daijia.driver.jshuaiandadasuyun.permission.JPUSH_MESSAGE";
    public static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
    public static final String jshuaiandadasuyun = "getui.permission.GetuiService.com.taltanix.daijia.driver.jshuaiandadasuyun";
  }
}
