package com.aldabex.mobile.fortersdk;

/**
 * The activity lifecycle codes of SdkManager.onActivityEvent, 1 to 7.
 */
public abstract class EventTypes {

    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
