/*
 * An event that can also produce a copy of its payload with some keys removed.
 */
package com.aldabex.mobile.fortersdk;

import org.json.JSONObject;

public interface FilterableEvent extends AldabexEvent {
    JSONObject toSanitizedJson();
}
