package com.aldabex.mobile.fortersdk;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseRequest {
    public final int level;
    public final String key;
    public final EventListener handler;
    public final AtomicInteger refCount;
    public float scale;
    public Map<String, String> extras;

    public BaseRequest(int level, String key, EventListener handler) {
        this.refCount = new AtomicInteger(0);
        this.scale = 0.0F;
        this.extras = null;
        this.level = level;
        this.key = key;
        this.handler = handler;
    }
}
