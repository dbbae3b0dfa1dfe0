/*
 * Defines the database schema at version 25 and the registry of DAO classes. createAllTables and
 * dropAllTables run each table DAO's static create or drop method, and the constructor registers
 * the same DAO classes so newSession can give DaoSession a config for each one. OpenHelper creates
 * the tables the first time a database is opened, and DevOpenHelper handles any version change by
 * dropping and recreating every table, which loses all stored rows.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoMaster;

/** 
 * Master of DAO (schema version 25): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /** 数据库版本*/
    public static final int SCHEMA_VERSION = 25;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is passed through unchanged to each DAO. A new table needs a line here, a
        // matching line in dropAllTables and a registerDaoClass call in the constructor.
        UserInfoDao.createTable(db, ifNotExists);
        PushMsgConfigDao.createTable(db, ifNotExists);
        PushMsgDao.createTable(db, ifNotExists);
        GiftItemDao.createTable(db, ifNotExists);
        RemindMsgDao.createTable(db, ifNotExists);

        ChatRoomRuleMsgDao.createTable(db, ifNotExists);
        StartPageInfoDao.createTable(db, ifNotExists);

        //临时存储 用户被拉黑的名单
        UserBlackListInfoDao.createTable(db, ifNotExists);

        //存储广告表
        STBannerInfoDao.createTable(db, ifNotExists);

    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the drops also run on a database where some of these tables were
        // never created.
        UserInfoDao.dropTable(db, ifExists);
        PushMsgConfigDao.dropTable(db, ifExists);
        PushMsgDao.dropTable(db, ifExists);
        GiftItemDao.dropTable(db, ifExists);
        RemindMsgDao.dropTable(db, ifExists);

        ChatRoomRuleMsgDao.dropTable(db, ifExists);
        StartPageInfoDao.dropTable(db, ifExists);


        //临时存储 用户被拉黑的名单
        UserBlackListInfoDao.dropTable(db, ifExists);
        //存储广告表
        STBannerInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SCHEMA_VERSION is handed to SQLiteOpenHelper; when an existing database file holds a
            // lower version (say 24), onUpgrade runs on open.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop has to come first; onCreate creates tables without IF NOT EXISTS, so
            // calling it while the old tables remain would fail. An upgrade from 24 to 25
            // therefore leaves empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Registration fills daoConfigMap, which DaoSession reads with get followed by clone; a
        // DAO class left out here makes building a session fail with NullPointerException.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);

        registerDaoClass(PushMsgConfigDao.class);
        registerDaoClass(PushMsgDao.class);

        registerDaoClass(GiftItemDao.class);

        registerDaoClass(RemindMsgDao.class);

        registerDaoClass(ChatRoomRuleMsgDao.class);
        registerDaoClass(StartPageInfoDao.class);

        //临时存储 用户被拉黑的名单
        registerDaoClass(UserBlackListInfoDao.class);
        registerDaoClass(STBannerInfoDao.class);

    }

    @Override
    public DaoSession newSession() {
        // Uses the default IdentityScopeType.Session type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope type; the no-argument newSession above always
        // uses IdentityScopeType.Session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
