/*
 * Represents an "app/location" event whose data populate fills with the mock-location app count,
 * the location accuracy and the mock-location setting, skipping each key the filter lists; getData
 * and toJson hand out copies.
 */
package com.aldabex.mobile.fortersdk;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationEvent implements AldabexEvent {
    public final long timestamp;
    public final JSONObject data;

    public LocationEvent(long timestamp) {
        this(timestamp, new JSONObject());
    }
    /**
     * The given object is stored by reference, so later changes to it by the caller show up in
     * this event.
     */
    public LocationEvent(long timestamp, JSONObject data) {
        this.timestamp = timestamp;
        this.data = data;
    }

    public final void populate(final EventKeyFilter keyFilter, final Context context) {
        try {
            if (!keyFilter.otherKeys.contains("mockLocationAppsCount")) {
                data.put("mockLocationAppsCount", Integer.toString(LocationUtils.countMockLocationApps(context)));
            }
            if (!keyFilter.otherKeys.contains("locationAccuracy")) {
                data.put("locationAccuracy", LocationUtils.getLocationAccuracy(context));
            }
            if (!keyFilter.otherKeys.contains("isMockedLocationAllowed")) {
                String isAllowed = "N/A";

                // ALLOW_MOCK_LOCATION is read only before API 23; from API 23 the value stays
                // "N/A".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    try {
                        ContentResolver cr = context.getContentResolver();
                        String mock = Settings.Secure.getString(cr, Settings.Secure.ALLOW_MOCK_LOCATION);
                        // Any value other than "0", including null when the setting is absent, is
                        // reported as "true".
                        isAllowed = "0".equals(mock) ? "false" : "true";
                    } catch (Exception e) {
                        isAllowed = "N/A";
                    }
                }

                data.put("isMockedLocationAllowed", isAllowed);
            }
        } catch (Throwable e) {
            // Keys written before the failure stay in data, and the error is reported as its own
            // tracking event.
            SdkManager.instance.trackEventWithValue(String.format("Failed generating event %s's general properties", "app/location"), e.toString());
        }
    }

    @Override
    public String getType() {
        return "app/location";
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "app/location");
            json.put("data", getData());
        } catch (JSONException e) {
            LocationEvent.class.toString();
        }
        return json;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Serializing and reparsing returns an independent copy, so callers cannot change this event's
     * data; on failure it returns null, and toJson's put then omits "data".
     */
    @Override
    public JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject(this.data.toString());
        } catch (JSONException e) {
            SdkManager.instance.trackEventWithValue(String.format("Failed converting to JSON event %s", "app/location"), e.toString());
        }
        return data;
    }
}
