/*
 * The kinds of account id setAccountUID accepts: only the merchant's own account id.
 */
package com.aldabex.mobile.fortersdk.models;

public enum AldabexAccountIDType {
    MERCHANT_ACCOUNT_ID
}
