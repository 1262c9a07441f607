/*
 * Declares an empty class with no members and no behaviour.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

public class LocHelper {
}
