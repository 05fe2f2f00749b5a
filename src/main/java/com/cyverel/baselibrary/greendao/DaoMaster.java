/*
 * Ties greenDAO to the app's schema. The constructor registers SimpleBeanDao into daoConfigMap,
 * and newSession hands that map to a DaoSession. OpenHelper creates the tables when the database
 * file is first made. The master and the helper both use SCHEMA_VERSION.
 */
package com.cyverel.baselibrary.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO's master for the app's schema (the SIMPLE_BEAN table). */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        SimpleBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SimpleBeanDao.class);
    }

    public DaoSession newSession() {
        // The Session scope lets one session return the same entity object for the same row.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here, since onCreate runs only for a new, empty database.
            createAllTables(db, false);
        }
    }
}
