/*
 * Navigation event whose JSON type is "nav/" followed by path. toJson wraps the object built by
 * getData. getData looks up the remote feature config for that type and returns the data unchanged
 * when the config has priority. Otherwise it writes the page fields into data, skipping each key
 * listed in the config's filter.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signals the SDK that we've navigated through the app screens, and which screen we are at. 
 */
public class NavigationEvent implements AldabexEvent {
    public final long timestamp;
    public String pageTitle;
    public String pageId;
    public String pageCategory;
    public String other;

	/**
	 * Left null, it is concatenated as the text "null", giving the type "nav/null".
	 */
	public String path = null;
    public final JSONObject data;

    public NavigationEvent() {
        this(System.currentTimeMillis());
    }
    
    public NavigationEvent(long timestamp) {
        this(timestamp, new JSONObject());
    }
    
    public NavigationEvent(long timestamp, JSONObject data) {
        this.timestamp = timestamp;
        this.data = data;
    }
    
    @Override
    public long getTimestamp() {
        return timestamp;
    }
    
    @Override
    public String getType() {
        // Returns only the prefix, without the path that toJson and getData append.
        return "nav/";
    }
    
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        
        try {
            json.put("type", "nav/" + path);
            json.put("data", getData());
        }
        catch (JSONException e) {
            NavigationEvent.class.toString();
        }
        
        return json;
    }

    @Override
    public JSONObject getData() {
		try {
			// The lookup key is the same string toJson writes as type; path "checkout" gives
			// "nav/checkout".
			FeatureConfig fc = RemoteConfig.findConfig(String.format("%s%s", "nav/", path));
			EventKeyFilter filter = new EventKeyFilter(fc);
			if (fc != null && fc.hasPriority()) {
				return data;
			}
			// These puts change the shared data object, so repeated calls rewrite the same keys. A
			// null field removes its key, since JSONObject.put with a null value deletes the
			// mapping.
			if (!filter.otherKeys.contains("pageTitle")) this.data.put("pageTitle", this.pageTitle);
			if (!filter.otherKeys.contains("pageID")) this.data.put("pageID", this.pageId);
			if (!filter.otherKeys.contains("pageCategory")) this.data.put("pageCategory", this.pageCategory);
			if (!filter.otherKeys.contains("other")) this.data.put("other", this.other);

		}
		catch (Exception e) { }

		return this.data;
	}
    
}
