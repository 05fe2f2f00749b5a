/*
 * Stand-in for the QiYu SDK's (obfuscated) session records, per session id: o = uuid of the
 * evaluation message, j = the service's session number, n = evaluation state (0 none, 1 open, 2 done).
 */
package com.qiyukf.unicorn.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c {
    public static final Map<String, String> evaluationMessages = new ConcurrentHashMap<>();
    public static final Map<String, Long> sessionNumbers = new ConcurrentHashMap<>();
    public static final Map<String, Integer> evaluationStates = new ConcurrentHashMap<>();

    public static String o(String sessionId) {
        return sessionId == null ? null : evaluationMessages.get(sessionId);
    }

    public static long j(String sessionId) {
        Long number = sessionId == null ? null : sessionNumbers.get(sessionId);
        return number == null ? 0L : number;
    }

    public static int n(String sessionId) {
        Integer state = sessionId == null ? null : evaluationStates.get(sessionId);
        return state == null ? 0 : state;
    }
}
