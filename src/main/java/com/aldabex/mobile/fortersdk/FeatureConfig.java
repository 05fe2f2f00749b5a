/*
 * Parses a remote feature-config JSON object into its type, priority and key overrides. Parsing
 * stops at the first missing or malformed field and leaves the later fields null. "featureName"
 * must exist but is not kept, and hasPriority and isPriorityEmpty always return opposite results.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONObject;

public class FeatureConfig {
  static final String REFERRAL = "referralEvent", EVENT = "event";
  public String featureType = null, priority = null;
  public ConfigEntry[] keysOverride = null;

  public FeatureConfig(JSONObject ch) {
    try {
      ch.getString("featureName");
      featureType = ch.getString("featureType");
      priority = ch.getString("priority");
      keysOverride = ConfigUtils.parseConfigEntries(ch.getJSONObject("keysOverride"));
    } catch (Throwable ignored) {
    }
  }

  public boolean hasPriority() {
    return !ConfigUtils.isServerErrorCode(priority);
  }

  public String getFeatureType() {
    return featureType;
  }

  public ConfigEntry[] getKeysOverride() {
    return keysOverride;
  }

  public boolean isPriorityEmpty() {
    return ConfigUtils.isServerErrorCode(priority);
  }
}
