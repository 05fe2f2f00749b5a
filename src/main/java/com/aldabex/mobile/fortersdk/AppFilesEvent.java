/*
 * Wraps a JSON payload as a filterable event of type "app/files" with a caller-supplied timestamp.
 * The one-argument constructor starts with an empty payload. getData returns a new object parsed
 * from the payload's text; if that fails, the failure is reported through SdkManager.instance and
 * null is returned. toJson nests that copy under "data" beside "type", and toSanitizedJson returns
 * exactly the same output.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFilesEvent implements FilterableEvent {

    public long timestamp = -1;
    public final JSONObject payload;

    private final static String TYPE = "app/files";

    @Override
    public JSONObject getData() {
        JSONObject jsonObject = null;
        try {
            // Serialising and reparsing gives callers an object separate from the payload field.
            jsonObject = new JSONObject(payload.toString());
        } catch (JSONException jsonEx) {
            SdkManager.instance.trackEventWithValue(String.format("Failed converting to JSON event %s", TYPE), jsonEx.toString());
        }
        return jsonObject;
    }

    public AppFilesEvent(long timestamp) {
        this(timestamp, new JSONObject());
    }

    public AppFilesEvent(long timestamp, JSONObject payload) {
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public JSONObject toJson() {
        JSONObject event = new JSONObject();
        try {
            event.put("type", TYPE);
            // If getData returned null, org.json's put leaves "data" out of the event.
            event.put("data", getData());

        } catch (JSONException ex) {
            AppFilesEvent.class.toString();
        }
        return event;
    }

    @Override
    public JSONObject toSanitizedJson() {
        return this.toJson();
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }
}
