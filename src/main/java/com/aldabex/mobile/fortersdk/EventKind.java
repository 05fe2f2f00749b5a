/*
 * Integer codes for event kinds and their names. nameOf maps 1 to "CONNECT" and 2 to "DATA"; any
 * other value throws NullPointerException.
 */
package com.aldabex.mobile.fortersdk;

public final class EventKind {
    static final int CONNECT = 1;
    static final int DATA = 2;

    public static String nameOf(int kind) {
        switch (kind) {
            case CONNECT: return "CONNECT";
            case DATA: return "DATA";
        }
        throw new NullPointerException();
    }
}
