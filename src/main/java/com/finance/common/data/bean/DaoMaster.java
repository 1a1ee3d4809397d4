/*
 * Ties the statistics schema, one table for StatisticsBean, to greenDAO: the static helpers create
 * or drop that table, the constructor registers its DAO, and each newSession call gives a
 * DaoSession built from that registration. The open helpers build the table on first open.
 */
package com.finance.common.data.bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry to the statistics database: its schema and its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes the next open call onUpgrade, which in
     * DevOpenHelper deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        StatisticsBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        StatisticsBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig from StatisticsBeanDao.Properties and puts it in daoConfigMap,
        // which DaoSession reads from; without this line newSession fails.
        registerDaoClass(StatisticsBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same id twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A fresh database has no table yet, so the plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }

    /**
     * Drops and recreates the tables on a schema upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops and rebuilds instead of migrating, so any events not yet uploaded are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
