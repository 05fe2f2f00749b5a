/*
 * Event of type "app/network2" holding a JSON object fixed at construction. getData returns a deep
 * copy made by re-parsing, and toJson wraps that copy with the type. toSanitizedJson returns a
 * copy with detailed Wi-Fi and traffic fields removed.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTwoEvent implements FilterableEvent {
	public final long timestamp;

	public final JSONObject data;
	
	public NetworkTwoEvent() {
		this(System.currentTimeMillis());
	}
	
	public NetworkTwoEvent(long timestamp) {
		this(timestamp, new JSONObject());
	}
	
	public NetworkTwoEvent(long timestamp, JSONObject data) {
		this.timestamp = timestamp;
		this.data = data;
	}
	
	@Override
	public long getTimestamp() {
		return this.timestamp;
	}
	
	@Override
	public String getType() { 
		return "app/network2";
	}

    @Override
    public JSONObject getData() {
        JSONObject deepCopy = null;
        try {
            deepCopy = new JSONObject(data.toString());
        } catch (JSONException e) {
            SdkManager.instance.trackEventWithValue(String.format("Failed converting to JSON event %s", getType()), e.toString());
        }
        return deepCopy;
    }


	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("type", "app/network2");
			json.put("data", getData());
		}
		catch (JSONException e) {
			NetworkTwoEvent.class.toString();
		}
		
		return json;
	}
	
	@Override
	public JSONObject toSanitizedJson() {
		// Keys are removed from the copy returned by getData, so the stored data keeps all of
		// them.
		final JSONObject data = getData();
		// Only these Wi-Fi keys, the DHCP lease duration and the top-level trafficStats are
		// dropped. Absent keys or an absent wifi object are passed over.
		final JSONObject wifi = data.optJSONObject("wifi");
		if (wifi != null) {
			wifi.remove("freq");
			wifi.remove("linkSpeed");
			wifi.remove("signalLevel");
			wifi.remove("scanResults");
			wifi.remove("confNets");

			JSONObject dhcp = wifi.optJSONObject("dhcp");
			if (dhcp != null) {
				dhcp.remove("leaseDur");
			}

		}

		data.remove("trafficStats");
		return data;
	}

}
