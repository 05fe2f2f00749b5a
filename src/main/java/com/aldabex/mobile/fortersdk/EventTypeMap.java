/*
 * Lookup tables that map enum ordinals to small case numbers for switch statements; a slot left
 * unset holds 0, meaning no case.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.TrackType;

/**
 * Switch tables for track types and event types
 */
public class EventTypeMap {
    /**
     * Maps track type ordinals to switch case numbers
     */
    public static final int[] $SwitchMap$com$aldabex$mobile$fortersdk$models$TrackType = new int[TrackType.values().length];

    /**
     * Maps event type ordinals to switch case numbers
     */
    public static final int[] codes;

    static {
        try {
            // By TrackType ordinal, APP_ACTIVE gives 1, ACCOUNT_ID_ADDED gives 2 and any other
            // constant 0. NoSuchFieldError is caught so that a constant missing at run time leaves
            // its slot 0 instead of failing class loading.
            $SwitchMap$com$aldabex$mobile$fortersdk$models$TrackType[TrackType.APP_ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$aldabex$mobile$fortersdk$models$TrackType[TrackType.ACCOUNT_ID_ADDED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        // Sized from EventTypes.values(7); the slots below are set by fixed position, so position
        // 2 maps to case 1 and position 0 to case 3.
        codes = new int[EventTypes.values(7).length];
        
        try {
            codes[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        
        try {
            codes[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        
        try {
            codes[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        
        try {
            codes[1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        
        try {
            codes[4] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        
        try {
            codes[6] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        
        try {
            codes[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
