/* Stand-in for Realm's RealmQuery (Realm's native library can't load on the JVM): field-equality filters over the in-memory store. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose field equals the value; an unknown field throws IllegalArgumentException as Realm does. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            fields.add(Realm.field(clazz, fieldName));
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        List<RealmObject> all = realm.objects(clazz);
        synchronized (all) {
            for (RealmObject o : all) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = Objects.equals(Realm.valueOf(fields.get(i), o), values.get(i));
                }
                if (match) found.add((E) o);
            }
        }
        return new RealmResults<>(clazz, found);
    }
}
