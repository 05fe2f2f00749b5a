/*
 * Callback that receives a sent request together with the server's response to it.
 */
package com.aldabex.mobile.fortersdk;

public interface EventListener {
    void onEvent(BaseRequest baseRequest, ServerResponse res);
}
