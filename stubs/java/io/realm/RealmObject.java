/* Stand-in for Realm's RealmObject (Realm's native library can't load on the JVM): the base of stored classes. */
package io.realm;

public abstract class RealmObject {
}
