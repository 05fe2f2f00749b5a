package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.util.HashMap;

public class EventCache {

    public static final HashMap<String, TimedValue> cache = new HashMap<>();

    public static boolean cacheEvent(FilterableEvent event, String key) {
        final AldabexSdk sdk = AldabexSdk.instance;
        AldabexSDKConfiguration conf;
        synchronized (sdk) {
            conf = sdk.configuration;
        }

        if(conf == null) {
            return false;
        } else {
            int cachePeriod = conf.getEventCacheForSeconds();

            TimedValue timedVal = new TimedValue(Long.valueOf(
                    (System.currentTimeMillis() + (cachePeriod * 1000))),
                    event.toSanitizedJson().toString());

            cache.put(key, timedVal);
        }

        return true;
    }

    /**
     * A thread safe way to determine if an event is duplicate and
     * needs to be ignored.
     *
     * @param event - {@link FilterableEvent} that should be checked
     * @return a boolean presenting whether the event is a duplicate
     */
    public static synchronized boolean isDuplicate(FilterableEvent event){
        if(event == null) { return false; }

        try {
            final String key = getCacheKey(event);

            // Was an event with the same key cached before?
            if (cache.containsKey(key)) {
                TimedValue cachedEntry = cache.get(key);

                // The cached entry expired; cache the new event instead
                if (cachedEntry != null && cachedEntry.timestamp < System.currentTimeMillis()) {
                    cacheEvent(event, key);
                    return false;
                }

                // Duplicate event
                if (cachedEntry != null) {
                    String sanitized = event.toSanitizedJson().toString();
                    if (cachedEntry.value != null && cachedEntry.value.equals(sanitized)) {
                        return true;
                    }
                }

                // Different value for the same key; replace the cached entry
                cacheEvent(event, key);
                event.toSanitizedJson().toString();
                return false;
            } else {
                cacheEvent(event, key);
                event.getType();
                return false;
            }
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Builds the cache key of an event from its type.
     * Network events also include the current network type.
     *
     * @param event - {@link FilterableEvent} to whom a key will be generated based on its type
     * @return the cache key for the given event.
     */
    public static String getCacheKey(FilterableEvent event) {
        String result = null;

        String eventType = event.getType();
        switch (eventType){

            case "app/network":
            case "app/network2":
                result = eventType + event.getData().optString("currentNetworkType", "");
                break;
            default:
                result = eventType;
        }

        return result;

    }


}
