/*
 * Puts one computed value into a JSON object, using the fallback when the supplier throws or
 * returns null.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A put that fails, such as one with a non-finite number, is ignored and leaves the key unset;
     * a null fallback removes any value already stored under the key.
     */
    public static <T> void putWithFallback(JSONObject data, String key, ThrowingSupplier<T> op, T fallback) {
        T val;
        try {
            val = op.get();
            if (val == null) {
                val = fallback;
            }
        } catch (Throwable t) {
            val = fallback;
        }

        try {
            data.put(key, val);
        } catch (JSONException ignored) {
        }
    }
}
