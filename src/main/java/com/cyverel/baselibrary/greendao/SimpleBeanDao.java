/*
 * Maps SimpleBean entities to the SIMPLE_BEAN table for greenDAO, with columns _id, NAME and
 * NUMBER at positions 0, 1 and 2. Writes go through bindValues, which fills statement parameters 1
 * to 3 from the entity. Reads pull the same three columns from a cursor, starting at a given
 * offset. After an insert, the generated row id is copied back into the entity, and hasKey uses
 * that id to tell saved entities from new ones.
 */
package com.cyverel.baselibrary.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SimpleBeanDao extends AbstractDao<SimpleBean, Long> {
    public static final String TABLENAME = "SIMPLE_BEAN";

    public SimpleBeanDao(DaoConfig config) {
        super(config);
    }

    public SimpleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, so an entity inserted with a null id
     * gets its key from SQLite.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"SIMPLE_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"NUMBER\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleBean entity) {
        // The statement is reused, and a null field skips its bind. Clearing first makes that
        // parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    /**
     * offset is the cursor column holding _id, and NAME and NUMBER follow it; for example, offset
     * 3 reads columns 3, 4 and 5.
     */
    @Override
    public SimpleBean readEntity(Cursor cursor, int offset) {
        return new SimpleBean(
                cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, SimpleBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * Stores the SQLite row id as the entity's key, so later updates and hasKey see it.
     */
    @Override
    protected final Long updateKeyAfterInsert(SimpleBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SimpleBean entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(SimpleBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Property ordinals match the cursor offsets used in readEntity, and Id is the only one marked
     * as primary key.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Number = new Property(2, String.class, "number", false, "NUMBER");
    }
}
