/*
 * Holds one "app/sensors" event payload and its fixed timestamp. getData hands out deep copies
 * made through a string round trip, toJson wraps the copy with its type, and toSanitizedJson drops
 * the "sensors" key.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorEvent implements FilterableEvent {
    private static final String EVENT_ID = "app/sensors";

    public final JSONObject data;
    public final long timestamp;

    public SensorEvent(long sensorTimestamp) {
        this(sensorTimestamp, new JSONObject());
    }

    public SensorEvent(final long sensorTimestamp, final JSONObject base) {
        timestamp = sensorTimestamp;
        data = base;
    }

    @Override
    public String getType() {
        return EVENT_ID;
    }

    @Override
    public JSONObject getData() {
        try {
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

        // Removal works on the copy, so the event's own data keeps "sensors".
        o.remove("sensors");

        return o;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
