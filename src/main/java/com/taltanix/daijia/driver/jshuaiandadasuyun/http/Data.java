/*
 * Read-only pair of a name and an employToken. It has getters only, no setters, and toString
 * prints both values in quotes.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.http;

public class Data {
    private String name;
    private String employToken;


    public String getName() {
        return name;
    }

    public String getEmployToken() {
        return employToken;
    }

    @Override
    public String toString() {
        return "Data{" +
                "name='" + name + '\'' +
                ", employToken='" + employToken + '\'' +
                '}';
    }
}
