/*
 * Holds per-key counts of system and data events; a new instance counts exactly one event of one
 * kind, and toJson emits only nonzero counts.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCounts {
    public int systemCount;
    public int dataCount;

    public EventCounts(boolean isSystemEvent) {
        dataCount = 0;
        systemCount = 0;
        if (isSystemEvent)
            systemCount = 1;
        else
            dataCount = 1;
    }

    /**
     * Zero counts are omitted, so a new system-event instance gives {"system":1}, and an instance
     * whose counts are both zero gives {}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        if (systemCount > 0) {
            result.put("system", systemCount);
        }
        if (dataCount > 0) {
            result.put("data", dataCount);
        }
        return result;
    }
}
