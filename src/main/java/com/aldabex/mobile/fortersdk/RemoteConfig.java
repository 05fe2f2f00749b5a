/*
 * Holds the latest raw remote configuration published by AldabexSdk.applyConfiguration. It answers
 * lookups of one feature or one collector's rules from it, and null at any missing level.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONObject;

/**
 * The fetched remote configuration: "settings" (read by AldabexSDKConfiguration), "features"
 * (per event type) and "rules" (per collector).
 */
public abstract class RemoteConfig {
    public static volatile JSONObject current;

    public static FeatureConfig findConfig(String name) {
        // The volatile field is read once, so both lookups use the same snapshot even if
        // applyConfiguration replaces it meanwhile.
        JSONObject config = current;
        JSONObject features = config != null ? config.optJSONObject("features") : null;
        JSONObject feature = features != null ? features.optJSONObject(name) : null;
        return feature != null ? new FeatureConfig(feature) : null;
    }

    public static ConfigEntry[] getRules(String name) {
        JSONObject config = current;
        JSONObject rules = config != null ? config.optJSONObject("rules") : null;
        JSONObject rule = rules != null ? rules.optJSONObject(name) : null;
        // Each rule's keys become ConfigEntry values through ConfigUtils.parseConfigEntries.
        return rule != null ? ConfigUtils.parseConfigEntries(rule) : null;
    }
}
