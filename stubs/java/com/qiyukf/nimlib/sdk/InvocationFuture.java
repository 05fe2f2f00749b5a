/* Stand-in for the QiYu SDK's (nimlib) call result handle. */
package com.qiyukf.nimlib.sdk;

public interface InvocationFuture<T> {
}
