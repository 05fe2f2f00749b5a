/* Stand-in for the QiYu SDK's (nimlib) message helpers. */
package com.qiyukf.nimlib.session;

import org.json.JSONObject;

import java.util.Map;

public class MessageUtils {
    /** The map as a JSON object; "" for none. */
    public static String toJson(Map<String, Object> map) {
        return map == null || map.isEmpty() ? "" : new JSONObject(map).toString();
    }

    /** The message as the local database keeps it. */
    public static MessageImpl convert(MessageImpl message) {
        return message;
    }
}
