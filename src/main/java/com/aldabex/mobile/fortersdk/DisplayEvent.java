/*
 * Holds a display event of type "app/display", a timestamp plus a JSON payload, and exports it as
 * {"type":...,"data":...}. getData hands out a copy of the payload, and toSanitizedJson returns
 * the same output as toJson because nothing is filtered.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display event
 */
public class DisplayEvent implements FilterableEvent {
    /**
     * The timestamp
     */
    public final long timestamp;

    /**
     * The data
     */
    public final JSONObject data;

    /**
     * Constructor
     *
     * @param timestamp timestamp when the event happened
     */
    public DisplayEvent(long timestamp) {
        // Starts with an empty payload, so toJson yields {"type":"app/display","data":{}}.
        this(
                timestamp,
                new JSONObject()
        );
    }

    /**
     * Constructor
     *
     * @param timestamp timestamp when the event happened
     * @param data      the data to add to the event
     */
    public DisplayEvent(long timestamp, JSONObject data) {
        this.timestamp = timestamp;
        // Stored by reference, not copied, so later changes the caller makes to this object show
        // up in the event. It must be non-null, because getData calls toString on it and catches
        // only JSONException.
        this.data = data;
    }

    /**
     * Return the event type
     *
     * @return The event type
     */
    @Override
    public String getType() {
        return "app/display";
    }

    /**
     * Export the event to JSON
     *
     * @return converted JSONObject with all data
     */
    @Override
    public JSONObject toJson() {
        JSONObject sddEvent = new JSONObject();
        try {
            sddEvent.put("type", getType());
            // getData returns null on failure, and org.json's put with a null value removes the
            // key, so the output would then have no "data".
            sddEvent.put("data", getData());
        } catch (JSONException e) {
            // shouldn't happen
            DisplayEvent.class.toString();
        }
        return sddEvent;
    }

    /**
     * Export the event to JSON - nothing is filtered for this event
     *
     * @return the same JSON as toJson()
     */
    @Override
    public JSONObject toSanitizedJson() {
        return toJson();
    }

    /**
     * Return the raw data
     *
     * @return a copy of the raw data
     */
    @Override
    public JSONObject getData() {
        // rebuild the object from it's string - to avoid reference of 'data'
        try {
            // The round trip through text gives a fresh object, so callers can modify the result
            // without touching the event's own data.
            return new JSONObject(data.toString());
        } catch (JSONException e) {
            // shouldn't happen
            SdkManager.instance.trackEventWithValue(String.format("Failed converting to JSON event %s", getType()), e.toString());
            return null;
        }
    }

    /**
     * Return the event's timestamp
     *
     * @return timestamp when the event was generated
     */
    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

}
