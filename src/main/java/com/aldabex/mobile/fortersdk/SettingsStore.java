/*
 * Keeps SDK options as strings keyed by SdkOption and parses them when read, with fixed fallbacks
 * for missing or invalid values; the copy constructor gives an independent map.
 */
package com.aldabex.mobile.fortersdk;

import java.util.HashMap;

public class SettingsStore {

    /**
     * The settings values
     */
    public HashMap<SdkOption, String> values = new HashMap<>();


    /**
     * Get's a boolean setting
     * Accepted 'true','false' (case insensitive)
     *
     * @param setting Requested setting
     * @return Boolean value if valid, 'false' if not found or invalid
     */
    public boolean getBoolean(SdkOption setting) {
        String valueString = values.get(setting);
        // value doesn't exist
        if (valueString == null) {
            return false;
        }
        // parse the value string
        boolean valueInvalid = !valueString.equalsIgnoreCase("true") &&
                !valueString.equalsIgnoreCase("false");
        // invalid boolean
        if (valueInvalid) {
            // Only "true" or "false" in any letter case pass, so "TRUE" yields true, while "yes"
            // or "1" end here with false, like a missing value.
            return false;
        }
        // valid boolean
        return Boolean.parseBoolean(valueString);
    }




    /**
     * Get's an int setting
     *
     * @param setting Requested setting
     * @return Int value is valid, '-1' if not found
     */
    public int getInt(SdkOption setting) {
        // A non-numeric value falls back to -1, and a stored "-1" can't be told apart from a
        // missing or invalid setting.
        String valueString = values.get(setting);
        // value doesn't exist
        if (valueString == null) {
            return -1;
        }
        // parse the int string
        try {
            return Integer.valueOf(valueString);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Empty settings store
     */
    public SettingsStore() {
    }

    /**
     * Clone a settings store
     */
    public SettingsStore(SettingsStore other) {
        // Copies the entries into a new map, so later puts or removes on either store leave the
        // other unchanged.
        this.values = new HashMap<>(other.values);
    }
}
