/*
 * Contract for an event: a type string, a JSON payload, a millisecond timestamp and a combined
 * JSON form.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONObject;

public interface AldabexEvent {

    String getType();

    JSONObject getData();

    long getTimestamp();

    JSONObject toJson();
}
