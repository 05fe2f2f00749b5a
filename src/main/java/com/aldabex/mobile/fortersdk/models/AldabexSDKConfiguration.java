/*
 * Holds every SDK setting, from identity (site id, mobile uid, account id) to network, buffering
 * and event caching limits. Defaults come from the field initializers. The copy constructor copies
 * every field, so AldabexSdk.start can keep a private copy. applyRemote then overlays the fetched
 * "settings" values one key at a time, and values set only by the app (identity, user agent, log
 * level, internet availability) are left as they are.
 */
package com.aldabex.mobile.fortersdk.models;

import org.json.JSONObject;

public class AldabexSDKConfiguration {
    /**
     * Fixed for the object's life; only the copy constructor passes it on.
     */
    private final String siteId;
    private String mobileUid;
    private String currentAccountId;
    private String defaultUserAgent;
    private int logLevel;
    /**
     * Starts true; applyRemote never changes it.
     */
    private boolean fetchConfiguration = true;
    /**
     * Starts true, so the SDK assumes connectivity until setInternetAvailable says otherwise.
     */
    private boolean internetAvailable = true;
    private boolean registerForLocationUpdates;
    /**
     * Starts at 1.0, and applyRemote can replace it.
     */
    private float networkTimeoutBackoffMultiplier = 1.0F;
    /**
     * 10000 by default; the unit is whatever the sender that reads it uses.
     */
    private int networkInitialSocketTimeout = 10000;
    private int networkMaxRetries = 3;
    private int networkExecutorThreadPoolSize = 2;
    /**
     * 3600 seconds, one hour.
     */
    private int eventMaxAgeSeconds = 3600;
    /**
     * 512000 by default.
     */
    private int maxEventSize = 512000;
    /**
     * 100 events by default.
     */
    private int bufferMaxEvents = 100;
    private boolean cacheEvents = true;
    /**
     * 600 seconds, ten minutes, while cacheEvents is true.
     */
    private int eventCacheForSeconds = 600;
    private boolean compressEvents = true;
    private boolean forceGETRequests;
    private boolean gzipEnabled;
    private boolean reduceBackgroundNetworking;

    public AldabexSDKConfiguration(String siteId, String mobileUid) {
        this.siteId = siteId;
        this.mobileUid = mobileUid;
    }

    public AldabexSDKConfiguration(AldabexSDKConfiguration other) {
        // siteId is final, so it has to be passed through the other constructor; everything else
        // is copied field by field below.
        this(other.siteId, other.mobileUid);
        currentAccountId = other.currentAccountId;
        defaultUserAgent = other.defaultUserAgent;
        logLevel = other.logLevel;
        fetchConfiguration = other.fetchConfiguration;
        internetAvailable = other.internetAvailable;
        registerForLocationUpdates = other.registerForLocationUpdates;
        networkTimeoutBackoffMultiplier = other.networkTimeoutBackoffMultiplier;
        networkInitialSocketTimeout = other.networkInitialSocketTimeout;
        networkMaxRetries = other.networkMaxRetries;
        networkExecutorThreadPoolSize = other.networkExecutorThreadPoolSize;
        eventMaxAgeSeconds = other.eventMaxAgeSeconds;
        maxEventSize = other.maxEventSize;
        bufferMaxEvents = other.bufferMaxEvents;
        cacheEvents = other.cacheEvents;
        eventCacheForSeconds = other.eventCacheForSeconds;
        compressEvents = other.compressEvents;
        forceGETRequests = other.forceGETRequests;
        gzipEnabled = other.gzipEnabled;
        reduceBackgroundNetworking = other.reduceBackgroundNetworking;
    }

    /**
     * Takes the settings the fetched remote configuration names; the others keep their values.
     */
    public void applyRemote(JSONObject remote) {
        // A missing key keeps the current value. org.json also accepts numeric strings, so
        // "networkMaxRetries":"5" gives 5, while a value that can't be read as the type keeps the
        // old one. For example, {"networkMaxRetries":5} changes only that limit. The double is
        // narrowed to float.
        networkTimeoutBackoffMultiplier = (float) remote.optDouble("networkTimeoutBackoffMultiplier", networkTimeoutBackoffMultiplier);
        networkInitialSocketTimeout = remote.optInt("networkInitialSocketTimeout", networkInitialSocketTimeout);
        networkMaxRetries = remote.optInt("networkMaxRetries", networkMaxRetries);
        networkExecutorThreadPoolSize = remote.optInt("networkExecutorThreadPoolSize", networkExecutorThreadPoolSize);
        eventMaxAgeSeconds = remote.optInt("eventMaxAgeSeconds", eventMaxAgeSeconds);
        maxEventSize = remote.optInt("maxEventSize", maxEventSize);
        bufferMaxEvents = remote.optInt("bufferMaxEvents", bufferMaxEvents);
        cacheEvents = remote.optBoolean("cacheEvents", cacheEvents);
        eventCacheForSeconds = remote.optInt("eventCacheForSeconds", eventCacheForSeconds);
        compressEvents = remote.optBoolean("compressEvents", compressEvents);
        forceGETRequests = remote.optBoolean("forceGETRequests", forceGETRequests);
        gzipEnabled = remote.optBoolean("gzipEnabled", gzipEnabled);
        reduceBackgroundNetworking = remote.optBoolean("reduceBackgroundNetworking", reduceBackgroundNetworking);
        // Read last, and AldabexSdk.startSession uses it to decide whether to queue location
        // registration.
        registerForLocationUpdates = remote.optBoolean("registerForLocationUpdates", registerForLocationUpdates);
    }

    public boolean shouldFetchConfiguration() {
        return fetchConfiguration;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getMobileUid() {
        return mobileUid;
    }

    /**
     * Unlike siteId, the mobile uid can be replaced after construction.
     */
    public void setMobileUid(String mobileUid) {
        this.mobileUid = mobileUid;
    }

    public String getCurrentAccountId() {
        return currentAccountId;
    }

    public void setCurrentAccountId(String currentAccountId) {
        this.currentAccountId = currentAccountId;
    }

    public String getDefaultUserAgent() {
        return defaultUserAgent;
    }

    public void setDefaultUserAgent(String defaultUserAgent) {
        this.defaultUserAgent = defaultUserAgent;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public float getNetworkTimeoutBackoffMultiplier() {
        return networkTimeoutBackoffMultiplier;
    }

    public int getNetworkInitialSocketTimeout() {
        return networkInitialSocketTimeout;
    }

    public int getNetworkMaxRetries() {
        return networkMaxRetries;
    }

    public int getNetworkExecutorThreadPoolSize() {
        return networkExecutorThreadPoolSize;
    }

    public boolean isInternetAvailable() {
        return internetAvailable;
    }

    public void setInternetAvailable(boolean internetAvailable) {
        this.internetAvailable = internetAvailable;
    }

    public int getEventMaxAgeSeconds() {
        return eventMaxAgeSeconds;
    }

    public int getMaxEventSize() {
        return maxEventSize;
    }

    public int getBufferMaxEvents() {
        return bufferMaxEvents;
    }

    public boolean shouldCacheEvents() {
        return cacheEvents;
    }

    public int getEventCacheForSeconds() {
        return eventCacheForSeconds;
    }

    public boolean shouldCompressEvents() {
        return compressEvents;
    }

    public boolean shouldForceGETRequests() {
        return forceGETRequests;
    }

    public boolean isGZIPEnabled() {
        return gzipEnabled;
    }

    public boolean shouldReduceBackgroundNetworking() {
        return reduceBackgroundNetworking;
    }

    public void setShouldRegisterForLocationUpdates(boolean registerForLocationUpdates) {
        this.registerForLocationUpdates = registerForLocationUpdates;
    }

    public boolean shouldRegisterForLocationUpdates() {
        return registerForLocationUpdates;
    }
}
