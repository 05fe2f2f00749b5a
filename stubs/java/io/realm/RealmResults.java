/* Stand-in for Realm's RealmResults (Realm's native library can't load on the JVM): a query's stored objects, sortable by a field. */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Class<E> clazz, List<E> items) {
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** A new result in the field's order (stable: equal values keep their stored order). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field f;
        try {
            f = Realm.field(clazz, fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        Comparator<E> byField = (a, b) -> {
            Comparable x = (Comparable) Realm.valueOf(f, a);
            Comparable y = (Comparable) Realm.valueOf(f, b);
            if (x == null || y == null) return x == y ? 0 : (x == null ? -1 : 1);
            return x.compareTo(y);
        };
        List<E> sorted = new ArrayList<>(items);
        sorted.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return new RealmResults<>(clazz, sorted);
    }
}
