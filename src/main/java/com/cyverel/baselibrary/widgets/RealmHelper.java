package com.cyverel.baselibrary.widgets;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Small helper over a Realm: add an object, read all of a class, read those whose field has a
 * value, delete all of a class. Each write runs in its own transaction.
 */
public class RealmHelper {

    private final Realm realm;

    private RealmHelper(Realm realm) {
        this.realm = realm;
    }

    public static RealmHelper getInstance(Realm realm) {
        return new RealmHelper(realm);
    }

    /** Stores a copy of the object (replacing the one with the same primary key). */
    public void add(RealmObject object) {
        realm.beginTransaction();
        try {
            realm.copyToRealmOrUpdate(object);
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        }
        realm.commitTransaction();
    }

    public void deleteAll(Class<? extends RealmObject> clazz) {
        realm.beginTransaction();
        realm.delete(clazz);
        realm.commitTransaction();
    }

    public <E extends RealmObject> List<E> queryAll(Class<E> clazz) {
        return realm.where(clazz).findAll();
    }

    /** The objects whose field equals value; NoSuchFieldException when the class has no such field. */
    public <E extends RealmObject> List<E> queryByFieldAll(Class<E> clazz, String field, String value) throws NoSuchFieldException {
        clazz.getDeclaredField(field);
        return realm.where(clazz).equalTo(field, value).findAll();
    }
}
