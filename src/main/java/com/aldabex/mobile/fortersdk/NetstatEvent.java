/*
 * Event of type "app/netstat" holding a JSON object fixed at construction. getData hands out a
 * deep copy made by re-parsing the data's text, so changes to the copy never reach the stored
 * object. Both toJson and toSanitizedJson return that copy wrapped with the type.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class NetstatEvent implements FilterableEvent {
	public final long timestamp;

	public final JSONObject data;
	
	public NetstatEvent(long timestamp) {
		this(timestamp, new JSONObject());
	}
	
	public NetstatEvent(long timestamp, JSONObject data) {
		this.timestamp = timestamp;
		this.data = data;
	}
	
	@Override
	public long getTimestamp() {
		return this.timestamp;
	}
	
	@Override
	public String getType() { 
		return "app/netstat";
	}

    @Override
    public JSONObject getData() {
        JSONObject deepCopy = null;
        try {
            deepCopy = new JSONObject(data.toString());
        } catch (JSONException e) {
            // On a parse failure the error is reported through SdkManager and null is returned;
            // toJson then leaves out the "data" key.
            SdkManager.instance.trackEventWithValue(String.format("Failed converting to JSON event %s", getType()), e.toString());
        }
        return deepCopy;
    }

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("type", "app/netstat");
			json.put("data", getData());
		}
		catch (JSONException e) {
			NetstatEvent.class.toString();
		}
		
		return json;
	}
	
	@Override
	public JSONObject toSanitizedJson() {
	    return toJson();
	}
}
