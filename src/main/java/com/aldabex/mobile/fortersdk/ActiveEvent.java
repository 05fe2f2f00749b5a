/*
 * Holds the payload of one "app/active" event as a mutable JSON object, plus an event time in
 * milliseconds. getData gives readers a fresh copy made by serializing and re-parsing, so edits to
 * the copy leave data untouched. toJson wraps that copy under "type" and "data", and
 * toSanitizedJson strips twelve device-state keys from it.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveEvent implements FilterableEvent {
    private static final String EVENT_ID = "app/active";

    public final JSONObject data;
    /**
     * Not final, unlike SensorEvent's timestamp, so the event time can still be changed after
     * construction.
     */
    public long timestamp;


    public ActiveEvent() {
        this(System.currentTimeMillis());
    }

    public ActiveEvent(long eventTimestamp) {
        this(eventTimestamp, new JSONObject());
    }

    public ActiveEvent(long eventTimestamp, JSONObject base) {
        timestamp = eventTimestamp;
        data = base;
    }

    @Override
    public String getType() {
        return EVENT_ID;
    }

    @Override
    public JSONObject getData() {
        try {
            // The round trip through a string gives a deep copy; if it fails, the error is
            // reported through SdkManager and null is returned.
            return new JSONObject(data.toString());
        } catch (final JSONException e) {
            final SdkManager sdkManager = SdkManager.instance;
            final String message = String.format("Failed converting to JSON event %s", EVENT_ID);
            sdkManager.trackEventWithValue(message, e.toString());
        }
        return null;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject o = new JSONObject();
        try {
            o.put("type", EVENT_ID);
            o.put("data", getData());
        } catch (final JSONException e) {
        }
        return o;
    }

    @Override
    public JSONObject toSanitizedJson() {
        final JSONObject o = getData();

        // Removing a key that is absent has no effect, so payloads missing some of these fields
        // pass through unchanged.
        o.remove("networkType");
        o.remove("deviceUptime");
        o.remove("deviceSleepTime");
        o.remove("deviceFirstBoot");
        o.remove("userFormatLocalTime");
        o.remove("normalizedLocalTime");
        o.remove("displayResolution");
        o.remove("availableStorageCapacity");
        o.remove("availableExtStorageCapacity");
        o.remove("availableSystemCapacity");
        o.remove("isFirstRun");
        o.remove("bat");

        return o;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
