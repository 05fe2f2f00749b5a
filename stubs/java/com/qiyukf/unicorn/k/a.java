/* Stand-in for the QiYu SDK's (obfuscated) evaluation settings per session id. */
package com.qiyukf.unicorn.k;

import com.qiyukf.unicorn.h.a.c.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    public static final Map<String, e> settings = new ConcurrentHashMap<>();

    public static e b(String sessionId) {
        return sessionId == null ? null : settings.get(sessionId);
    }
}
