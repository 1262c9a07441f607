/*
 * Response envelope with a numeric code, a message and a payload kept as a raw Gson JsonElement.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.http;

import com.google.gson.JsonElement;

public class NormalBody {
    public int code;
    public String message;
    public JsonElement data;
}
