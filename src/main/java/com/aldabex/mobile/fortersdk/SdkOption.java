/*
 * Three option constants, each a single instance compared by identity.
 */
package com.aldabex.mobile.fortersdk;

public enum SdkOption {
    COMPRESS_EVENTS,
    FORCE_GET_REQUESTS,
    GZIP_ENABLED
}
