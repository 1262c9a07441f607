/*
 * Token fields from login, with the same names as DriverInfo's employToken and refreshTokenTime.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

public class LoginResult {
    public String employToken;
    public int refreshTokenTime;
}
