/*
 * Builds an AldabexSDKConfiguration from a site ID, mobile UID and account ID, then fills in the
 * system user agent and log level 0.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

public abstract class ConfigurationFactory {

    public static AldabexSDKConfiguration createConfiguration(final String siteId, final String mobileUid, final String accountId) {
        // A null or empty site ID is only reported through SdkManager; the configuration is still
        // built and returned with that site ID.
        if (siteId == null || siteId.equals("")) {
            final SdkManager sdkManager = SdkManager.instance;
            final String wName = "Tried to generate SDKConf without site ID. mobileUid: %s | accountId: %s";
            final String eventName = String.format(wName, mobileUid, accountId);
            sdkManager.trackEvent(eventName);
        }
        final AldabexSDKConfiguration sdkConfiguration = new AldabexSDKConfiguration(siteId, mobileUid);
        sdkConfiguration.setCurrentAccountId(accountId);
        sdkConfiguration.setDefaultUserAgent(SystemInfoCollector.getUserAgent());
        sdkConfiguration.setLogLevel(0);
        return sdkConfiguration;
    }
}
