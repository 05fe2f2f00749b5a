/*
 * Request subclass that always passes 1 as BaseRequest's first constructor argument.
 */
package com.aldabex.mobile.fortersdk;

public class TaggedRequest extends BaseRequest {
    public TaggedRequest(String url, EventListener listener) {
        super(1, url, listener);
    }
}
