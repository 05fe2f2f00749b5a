/*
 * List of decoded strings indexed by code, whose three placeholder entries make the first real
 * entry land at index 3.
 */
package com.aldabex.mobile.fortersdk;

import java.util.ArrayList;

public class LzwDictionary extends ArrayList<String> {
    public LzwDictionary() {
        // codes 0-2 are reserved for control markers
        add("0");
        add("1");
        add("2");
    }
}
