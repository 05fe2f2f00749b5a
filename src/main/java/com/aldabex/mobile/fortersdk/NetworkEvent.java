/*
 * Event of type "app/network" holding a JSON object fixed at construction. getData returns a deep
 * copy made by re-parsing the data's text. toJson wraps that copy with the type, and
 * toSanitizedJson returns the bare copy.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkEvent implements FilterableEvent {
	public final long timestamp;

	public final JSONObject data;
	
	public NetworkEvent() {
		this(System.currentTimeMillis());
	}
	
	public NetworkEvent(long timestamp) {
		this(timestamp, new JSONObject());
	}
	
	public NetworkEvent(long timestamp, JSONObject data) {
		this.timestamp = timestamp;
		this.data = data;
	}
	
	@Override
	public long getTimestamp() {
		return this.timestamp;
	}
	
	@Override
	public String getType() { 
		return "app/network";
	}

    @Override
    public JSONObject getData() {
        JSONObject deepCopy = null;
        try {
            deepCopy = new JSONObject(data.toString());
        } catch (JSONException e) {
            // On failure the error is reported through SdkManager and null is returned. toJson
            // then leaves out the "data" key, and toSanitizedJson returns null.
            SdkManager.instance.trackEventWithValue(String.format("Failed converting to JSON event %s", getType()), e.toString());
        }
        return deepCopy;
    }

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("type", "app/network");
			json.put("data", getData());
		}
		catch (JSONException e) {
			NetworkEvent.class.toString();
		}
		
		return json;
	}
	
	@Override
	public JSONObject toSanitizedJson() {
	    return getData();
	}
}
