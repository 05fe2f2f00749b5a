package com.aldabex.mobile.fortersdk;

/**
 * One key of a remote configuration object; url is the value read as an address.
 */
public class ConfigEntry {
    public final String name;
    public final String value;
    public final String url;

    public ConfigEntry(String name, String value) {
        this.name = name;
        this.value = value;
        this.url = value;
    }

    public String getKey() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
