/*
 * Holds one network request: its method, URL and listener, plus adjustable settings. The name
 * defaults to the URL, headers start null, the timeout starts at 0, the retry counter starts at 0,
 * and the timestamp is taken at construction.
 */
package com.aldabex.mobile.fortersdk;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseRequest {
    public final int method;
    public final String url;
    public final EventListener listener;
    /**
     * An AtomicInteger lets the retry count change without extra locking.
     */
    public final AtomicInteger retryCount;
    public float timeoutMillis;
    public Map<String, String> headers;
    public String name;
    public final long timestamp = System.currentTimeMillis();

    public BaseRequest(int method, String url, EventListener listener) {
        this.retryCount = new AtomicInteger(0);
        this.timeoutMillis = 0.0F;
        this.headers = null;
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.name = url;
    }
}
