/* Stand-in for Realm (its native library can't load on the JVM): stores live in memory, one per configuration name. */
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each getDefaultInstance call makes a new Realm over the shared static store, and that Realm has
 * its own transaction flag, so a transaction begun on one instance is not seen by another.
 */
public class Realm {
    private static Context applicationContext;
    private static final String DEFAULT_NAME = "default.realm";
    /** The stores: configuration name -> class -> its objects, oldest first. */
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** Nothing to compact in memory; true when Realm was initialised. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return applicationContext != null;
    }

    /** The default store ("default.realm"). */
    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(STORES.computeIfAbsent(DEFAULT_NAME, n -> new HashMap<>()));
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changes must be made inside a write transaction");
        inTransaction = false;
    }

    public void cancelTransaction() {
        // Only the flag is cleared, and writes made during the transaction stay in the store,
        // whereas Realm's cancelTransaction discards them.
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    private void checkWrite() {
        if (!inTransaction) throw new IllegalStateException("Changes must be made inside a write transaction");
    }

    List<RealmObject> objects(Class<?> clazz) {
        synchronized (store) {
            return store.computeIfAbsent(clazz, c -> new ArrayList<>());
        }
    }

    /**
     * Copies the object into the store; an object of the same class with the same @PrimaryKey is
     * replaced in place. Returns the stored (managed) copy, whose setters change the store.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        // The stored copy is the object handed back, so changing it changes the store at once, in
        // a transaction or not, where Realm throws for such a change.
        E copy = copy(object);
        List<RealmObject> list = objects(object.getClass());
        Field key = primaryKey(object.getClass());
        synchronized (store) {
            // A class with no @PrimaryKey has the copy appended here, whereas Realm's
            // copyToRealmOrUpdate rejects such a class with an IllegalArgumentException.
            if (key != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (valueOf(key, list.get(i)) != null && valueOf(key, list.get(i)).equals(valueOf(key, copy))) {
                        list.set(i, copy);
                        return copy;
                    }
                }
            }
            list.add(copy);
        }
        return copy;
    }

    /** Deletes every object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        synchronized (store) {
            objects(clazz).clear();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void close() {
    }

    static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object valueOf(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            E copy = (E) ctor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(copy, f.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a storable object: " + object.getClass(), e);
        }
    }
}
