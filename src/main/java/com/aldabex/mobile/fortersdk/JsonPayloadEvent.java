package com.aldabex.mobile.fortersdk;

import org.json.JSONObject;

/**
 * An event sent as the JSON body of a POST.
 */
public class JsonPayloadEvent extends BaseRequest {
    public final String payload;

    public JsonPayloadEvent(String url, JSONObject data, EventListener listener) {
        super(2, url, listener);
        this.payload = data.toString();
    }
}
