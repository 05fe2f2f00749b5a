/* Stand-in for Realm's Sort (Realm's native library can't load on the JVM): the order of a sorted result. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
