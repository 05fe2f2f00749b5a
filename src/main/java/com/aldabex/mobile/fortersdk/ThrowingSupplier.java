/*
 * Supplier whose get may throw any Throwable, checked or unchecked.
 */
package com.aldabex.mobile.fortersdk;

@FunctionalInterface
public interface ThrowingSupplier<T> {
    T get() throws Throwable;
}
