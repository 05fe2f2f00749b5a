/*
 * Carries an error message and stack text with a timestamp and exports them as an "error" event.
 * The remote "error" feature config decides what is sent: a config with priority suppresses both
 * fields, and keys listed in its filter's otherKeys are dropped one by one.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error event
 */
public class ErrorEvent implements AldabexEvent {
    /**
     * The timestamp
     */
    public long timestamp = -1;

    /**
     * The message
     */
    public String message;

    /**
     * The data
     */
    public String data;

    /**
     * Constructor
     *
     * @param timestamp timestamp when the event happened
     * @param message   exception's message (from getMessage())
     * @param data      exception's data (from stack)
     */
    public ErrorEvent(long timestamp, String message, String data) {
        this.timestamp = timestamp;
        this.message = message;
        this.data = data;
    }

    /**
     * Return the event type
     *
     * @return The event type
     */
    @Override
    public String getType() {
        return "error";
    }

    /**
     * Return the data of the event (to transmit)
     *
     * @return The event's data
     */
    @Override
    public JSONObject getData() {
        JSONObject jsonData = new JSONObject();
        // Any failure, including one from the config lookup or the filter, returns the object
        // built so far, which may be empty.
        try {
            // get error feature config
            FeatureConfig errorFeature = RemoteConfig.findConfig("error");
            // create event key filter from the error feature
            EventKeyFilter filter = new EventKeyFilter(errorFeature);
            // if we should ignore those errors - don't send any data
            if (errorFeature != null && errorFeature.hasPriority()) {
                // This check comes after the filter is built, so an EventKeyFilter failure for
                // this config ends in the catch with an empty result.
                return jsonData;
            }
            // initialize message and data entries
            if (!filter.otherKeys.contains("msg")) {
                // With message "x", data "y" and nothing filtered, the result is
                // {"msg":"x","data":"y"}; a null message leaves "msg" out because org.json drops
                // null values on put.
                jsonData.put("msg", message);
            }
            if (!filter.otherKeys.contains("data")) {
                jsonData.put("data", data);
            }
        } catch (Throwable e) {
            // do nothing on unhandled error
        }
        return jsonData;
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

    /**
     * Export the event to JSON - does not include filtered keys
     *
     * @return converted JSONObject with all data
     */

    @Override
    public JSONObject toJson() {
        JSONObject sddEvent = new JSONObject();
        try {
            sddEvent.put("type", getType());
            // The payload is rebuilt from the current remote config on every call, so two exports
            // can differ if the config changes in between.
            sddEvent.put("data", getData());
        } catch (JSONException e) {
            // shouldn't happen
            ErrorEvent.class.toString();
        }
        return sddEvent;
    }
}
