/*
 * Deduplicates and briefly caches HTTP-DNS requests per URL on top of HttpRequester. With retries
 * enabled, resolve waits while another caller's request for the same URL is in flight. It then
 * either reuses a still-fresh cached response or sends the request itself, marking the URL in
 * flight until the request returns. Retry settings are copied from the global config once, when
 * the singleton is created.
 */
package com.qiyukf.unicorn.httpdns.net;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;
import com.qiyukf.unicorn.httpdns.resolver.HttpDnsConfig;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class DnsLookup {

    /**
     * Double-checked lazy singleton; volatile makes the constructed object visible to threads that
     * skip the lock.
     */
    private static volatile DnsLookup instance;
    private boolean retryEnabled = false;
    private static int maxRetries = 0;
    private int retryIntervalMillis = 0;
    /**
     * URLs that have a network request running; other callers wait on this instead of sending a
     * duplicate request.
     */
    private volatile Queue<String> inFlightHosts;
    private Map<String, HttpResponse> resolvedCache;

    private DnsLookup() {
        inFlightHosts = new LinkedBlockingQueue<String>();
        resolvedCache = new ConcurrentHashMap<String, HttpResponse>(8);
        HttpDnsConfig config = HttpDnsManager.getInstance().getConfig();
        if (config != null) {
            retryEnabled = config.isRetryEnabled();
            retryIntervalMillis = config.getRetryIntervalMillis();
            maxRetries = config.getMaxRetries();
        }
    }

    public static DnsLookup getInstance() {
        if (instance == null) {
            synchronized (DnsLookup.class) {
                if (instance == null) {
                    instance = new DnsLookup();
                }
            }
        }
        return instance;
    }

    public final HttpResponse resolve(String url, Map<String, String> headers) {

        if (retryEnabled) {
            // The body returns on the first pass where the URL is not in flight, so extra passes
            // only wait; after maxRetries such passes the loop ends and an uncached direct request
            // follows.
            for (int i = 0; (maxRetries > 0 && (i < maxRetries)); i++) {
                if (inFlightHosts.contains(url)) {
                    if (retryIntervalMillis > 0) {
                        try {
                            Thread.sleep(retryIntervalMillis);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                boolean shouldRequest = true;

                // A stored response is reused while it is younger than the whole retry window
                HttpResponse dnsPod = resolvedCache.get(url);
                if (dnsPod != null) {
                    long time = dnsPod.getTime();
                    if (time > 0) {
                        long now = System.currentTimeMillis();
                        long offset = now - time;
                        // The freshness window equals the whole wait budget, e.g. 5 retries × 3000
                        // ms = 15000 ms: a response stored 10 s ago is reused, one stored 16 s ago
                        // is evicted and fetched again, and an entry without a positive time is
                        // re-requested.
                        long cacheTime = maxRetries * retryIntervalMillis;
                        if (offset > cacheTime) {
                            resolvedCache.remove(url);
                        } else {
                            shouldRequest = false;
                        }
                    }
                }

                if (shouldRequest) {
                    inFlightHosts.add(url);
                    dnsPod = HttpRequester.request(url, headers);
                    if (dnsPod == null) {
                        // The URL must leave the in-flight set on failure too, or later callers
                        // would wait out every retry.
                        inFlightHosts.remove(url);
                        return null;
                    }

                    HttpResponse response = dnsPod;
                    response.setTime(System.currentTimeMillis());
                    resolvedCache.put(url, response);
                    inFlightHosts.remove(url);
                } else {
                    HttpResponse cached = resolvedCache.get(url);
                    if (cached != null) {
                        dnsPod = cached;
                    }
                }
                return dnsPod;
            }
        }
        return HttpRequester.request(url, headers);
    }
}
