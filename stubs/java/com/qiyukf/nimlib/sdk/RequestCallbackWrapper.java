/* Stand-in for the QiYu SDK's (nimlib) request callback: one result call with code, result and error. */
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
