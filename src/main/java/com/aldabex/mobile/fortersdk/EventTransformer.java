/*
 * Hook that can replace a request before it is sent; in EventSender.dispatch, a null result leaves
 * the request unchanged.
 */
package com.aldabex.mobile.fortersdk;

public interface EventTransformer {
    BaseRequest transform(BaseRequest baseRequest);
}
