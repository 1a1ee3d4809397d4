/*
 * Moves StatisticsBean objects to and from one SQLite table. Each Properties ordinal is used in
 * two places: the bind index (ordinal plus one) and the cursor column (offset plus ordinal), so
 * the bind methods, readEntity and createTable must list columns in the same order. A null id
 * leaves _id unbound on insert, so SQLite assigns one; after the insert the new row id is set on
 * the bean.
 */
package com.finance.common.data.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "STATISTICS_BEAN" (the shape greenDAO's generator gives an entity).
 */
public class StatisticsBeanDao extends AbstractDao<StatisticsBean, Long> {

    public static final String TABLENAME = "STATISTICS_BEAN";

    /**
     * The columns; greenDAO's DaoConfig reads them by reflection.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, whether it is the primary key, and column
         * name; ordinal 0 matches bind index 1 and cursor column offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property EventId = new Property(2, String.class, "eventId", false, "EVENT_ID");
        public final static Property Page = new Property(3, String.class, "page", false, "PAGE");
        public final static Property UpdateFlag = new Property(4, boolean.class, "updateFlag", false, "UPDATE_FLAG");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }

    public StatisticsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true an existing table is left alone; with false creating it again fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; the two NOT NULL
        // columns match the bean's primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TIMESTAMP\" INTEGER NOT NULL ," +
                "\"EVENT_ID\" TEXT," +
                "\"PAGE\" TEXT," +
                "\"UPDATE_FLAG\" INTEGER NOT NULL ," +
                "\"USER_ID\" TEXT," +
                "\"REMARK\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, StatisticsBean entity) {
        // The statement is reused from one entity to the next, so it is cleared first; a null
        // field that is skipped below then goes in as NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so _id is inserted as NULL and SQLite picks the next id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        bindText(stmt, 3, entity.getEventId());
        bindText(stmt, 4, entity.getPage());
        // Booleans are stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(5, entity.getUpdateFlag() ? 1L : 0L);
        bindText(stmt, 6, entity.getUserId());
        bindText(stmt, 7, entity.getRemark());
    }

    /**
     * Same binding as the overload above, but on Android's own statement type; a column change has
     * to be made in both.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, StatisticsBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        if (entity.getEventId() != null) {
            stmt.bindString(3, entity.getEventId());
        }
        if (entity.getPage() != null) {
            stmt.bindString(4, entity.getPage());
        }
        stmt.bindLong(5, entity.getUpdateFlag() ? 1L : 0L);
        if (entity.getUserId() != null) {
            stmt.bindString(6, entity.getUserId());
        }
        if (entity.getRemark() != null) {
            stmt.bindString(7, entity.getRemark());
        }
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key alone, from the column at offset, without building the bean.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected StatisticsBean readEntity(Cursor cursor, int offset) {
        StatisticsBean entity = new StatisticsBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, StatisticsBean entity, int offset) {
        // offset is where this entity's first column sits in the cursor row; with offset 3, for
        // example, PAGE is read from column 6.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setEventId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero value reads as true, so the 1 and 0 written by the bind methods round-trip.
        entity.setUpdateFlag(cursor.getShort(offset + 4) != 0);
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(StatisticsBean entity, long rowId) {
        // Gives the bean the row id SQLite assigned, which is how a freshly inserted bean gets its
        // id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(StatisticsBean entity) {
        // A null bean gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(StatisticsBean entity) {
        // A null id marks the bean as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets a loaded bean be written back with update, for example after its updateFlag
        // changes.
        return true;
    }
}
