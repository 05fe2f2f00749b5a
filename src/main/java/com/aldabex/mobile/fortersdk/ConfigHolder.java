/*
 * Wraps a fetched configuration body: status is 1 when the body parses as a JSON object and 0
 * otherwise. configuration stays null in both constructors, so AldabexSdk.applyConfiguration
 * refuses the holder until something sets it.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import org.json.JSONObject;

public class ConfigHolder {
    // 1: ok, 0: no configuration
    public int status = 0;
    public AldabexSDKConfiguration configuration = null;
    public boolean isLocal = false;
    public JSONObject rawConfig = null;

    public ConfigHolder() {
    }

    public ConfigHolder(String rawBody) {
        try {
            rawConfig = new JSONObject(rawBody);
            status = 1;
        } catch (Exception e) {
            status = 0;
        }
    }
}
