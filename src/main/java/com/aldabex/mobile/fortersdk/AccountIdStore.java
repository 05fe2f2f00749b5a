/*
 * Turns the shared static map of account IDs into a JSON array of single-key objects. An entry
 * that fails to convert is skipped, and a failure of the iteration itself is logged through
 * AldabexSdk.instance.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexAccountIDType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountIdStore {
    /**
     * The account IDs provided by the user
     */
    public static final HashMap<AldabexAccountIDType, String> accountIds = new HashMap<>();

    /**
     * Get the known IDs
     *
     * @return JSONArray of all known IDs
     */
    public static synchronized JSONArray getAllIDs() {
        JSONArray toReturn = new JSONArray();
        try {
            // every found ID will be added to the returned array in the following format:
            // {AldabexAccountIDType: ID}
            for (Map.Entry<AldabexAccountIDType, String> accountID : accountIds.entrySet()) {
                // HashMap order is unspecified, so the array order is too; a key printing as ABC
                // with value "7" becomes {"abc":"7"}.
                JSONObject id = new JSONObject();
                try {
                    AldabexAccountIDType key = accountID.getKey();
                    String value = accountID.getValue();
                    // Locale.ROOT keeps the lowercasing independent of the device locale.
                    id.put(
                            key.toString().toLowerCase(Locale.ROOT),
                            value
                    );
                    toReturn.put(id);
                } catch (Exception e) {
                    // do nothing - for safety;
                }
            }

        } catch (Exception e) {
            // Reached when the iteration itself fails, for example with a
            // ConcurrentModificationException; entries added before the failure stay in the
            // returned array.
            AldabexSdk.instance.logError(
                    "AccountIDs::" +
                            "getAllIDs() -> got exception: " +
                            e.getMessage()
            );
        }
        return toReturn;
    }
}
