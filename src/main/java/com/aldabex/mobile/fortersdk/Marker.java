/*
 * Empty interface declaring no methods or constants.
 */
package com.aldabex.mobile.fortersdk;

public interface Marker {
}
