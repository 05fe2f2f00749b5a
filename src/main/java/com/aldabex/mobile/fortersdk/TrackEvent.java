/*
 * Event of type "app/track" holding a timestamp, a TrackType and optional info, given as JSON or
 * as text. getData builds the payload by consulting the remote feature config for "app/track".
 * When that config is missing or lacks priority, getData adds trackInfo, trackType and, for
 * ACCOUNT_ID_ADDED, all stored account IDs, skipping any key listed in the filter's otherKeys.
 * When the config has priority, the data stays empty. toJson wraps the data together with its
 * type.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.TrackType;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEvent implements AldabexEvent {
    /**
     * -1 marks an unset timestamp; every constructor overwrites it.
     */
    public long timestamp = -1;
    public TrackType trackType;
    public JSONObject trackInfo = null;
    public String trackInfoText = null;

    public TrackEvent(long timestamp, TrackType type, String info) {
        this.timestamp = timestamp;
        this.trackType = type;
        this.trackInfoText = info;
        this.trackInfo = null;
    }

    public TrackEvent(long timestamp, TrackType type, JSONObject info) {
        this.timestamp = timestamp;
        this.trackType = type;
        this.trackInfo = info;
        this.trackInfoText = null;
    }

    /**
     * Both info fields stay null in this form, so getData writes no trackInfo.
     */
    public TrackEvent(long timestamp, TrackType type) {
        this.timestamp = timestamp;
        this.trackType = type;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getType() {
        return "app/track";
    }

    @Override
    public JSONObject getData() {
        JSONObject data = new JSONObject();
        try {
            FeatureConfig featureConfig = RemoteConfig.findConfig("app/track");
            EventKeyFilter onlyByEndPointAndPRIORITY = new EventKeyFilter(featureConfig);
            if (featureConfig == null || !featureConfig.hasPriority()) {
                if (!onlyByEndPointAndPRIORITY.otherKeys.contains("trackInfo")) {
                    // trackInfo is added only when exactly one of the two forms is set; if both or
                    // neither are set, it is omitted.
                    if (this.trackInfo != null && this.trackInfoText == null) {
                        data.put("trackInfo", this.trackInfo);
                    } else if (this.trackInfo == null && this.trackInfoText != null) {
                        data.put("trackInfo", this.trackInfoText);
                    }
                }
                if (!onlyByEndPointAndPRIORITY.otherKeys.contains("trackType")) {
                    data.put("trackType", this.trackType);
                }
                // unique_ids is added only for ACCOUNT_ID_ADDED events and holds every ID from
                // AccountIdStore at the time getData runs.
                if (!onlyByEndPointAndPRIORITY.otherKeys.contains("unique_ids") && this.trackType == TrackType.ACCOUNT_ID_ADDED) {
                    data.put("unique_ids", AccountIdStore.getAllIDs());
                }
                return data;
            }
            return data;
        } catch (Throwable th) {
            // Any error returns the keys added before it, possibly none.
            return data;
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("type", "app/track");
            jObj.put("data", getData());
        } catch (JSONException e) {
            TrackEvent.class.toString();
        }
        return jObj;
    }
}
