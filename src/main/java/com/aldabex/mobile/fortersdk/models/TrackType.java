/*
 * An enum of three constants: APP_ACTIVE, ACCOUNT_ID_ADDED and REFERRER.
 */
package com.aldabex.mobile.fortersdk.models;

public enum TrackType {
    APP_ACTIVE,
    ACCOUNT_ID_ADDED,
    REFERRER
}
