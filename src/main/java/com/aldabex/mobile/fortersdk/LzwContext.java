/*
 * Empty subclass of LzwCodec.LzwBase that adds no members or behavior.
 */
package com.aldabex.mobile.fortersdk;

public class LzwContext extends LzwCodec.LzwBase {
}
