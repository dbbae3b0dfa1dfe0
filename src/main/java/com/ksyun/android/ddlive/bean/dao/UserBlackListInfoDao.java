/*
 * Maps UserBlackListInfo objects to USER_BLACK_LIST_INFO for greenDAO, keyed by the nullable Long
 * OpenId. Property ordinals, createTable column order, bind indexes and cursor offsets share one
 * 8-column sequence and must change together. Every field except IsOfficial may be null and is
 * bound only when present; IsOfficial is a primitive boolean stored as the integer 0 or 1. When
 * OpenId is null on insert, SQLite chooses the key and updateKeyAfterInsert writes it back into
 * the entity.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

/**
 * DAO for table "USER_BLACK_LIST_INFO".
 */
public class UserBlackListInfoDao extends AbstractDao<UserBlackListInfo, Long> {

    public static final String TABLENAME = "USER_BLACK_LIST_INFO";

    /**
     * Properties of entity UserBlackListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * OpenId is the only property flagged as primary key, and IsOfficial is the only primitive
         * type, matching the one NOT NULL column.
         */
        public final static Property OpenId = new Property(0, Long.class, "OpenId", true, "OPEN_ID");
        public final static Property BusinessId = new Property(1, Integer.class, "BusinessId", false, "BUSINESS_ID");
        public final static Property NickName = new Property(2, String.class, "NickName", false, "NICK_NAME");
        public final static Property Sex = new Property(3, Integer.class, "Sex", false, "SEX");
        public final static Property Url = new Property(4, String.class, "Url", false, "URL");
        public final static Property Detail = new Property(5, String.class, "Detail", false, "DETAIL");
        public final static Property Level = new Property(6, Integer.class, "Level", false, "LEVEL");
        public final static Property IsOfficial = new Property(7, boolean.class, "IsOfficial", false, "IS_OFFICIAL");
    } ;


    public UserBlackListInfoDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }

    public UserBlackListInfoDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OPEN_ID as INTEGER PRIMARY KEY aliases the rowid, so inserting NULL there makes SQLite
        // assign a new id, usually one above the current largest.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BLACK_LIST_INFO\" (" + //
                "\"OPEN_ID\" INTEGER PRIMARY KEY ," + // 0: OpenId
                "\"BUSINESS_ID\" INTEGER," + // 1: BusinessId
                "\"NICK_NAME\" TEXT," + // 2: NickName
                "\"SEX\" INTEGER," + // 3: Sex
                "\"URL\" TEXT," + // 4: Url
                "\"DETAIL\" TEXT," + // 5: Detail
                "\"LEVEL\" INTEGER," + // 6: Level
                "\"IS_OFFICIAL\" INTEGER NOT NULL );"); // 7: IsOfficial
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BLACK_LIST_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserBlackListInfo entity) {
        // Needed because the statement is reused and seven fields may be skipped; without it a
        // skipped field would keep the previous entity's value.
        stmt.clearBindings();

        // Leaving OpenId unbound inserts NULL into the key column, and SQLite replaces that NULL
        // with a generated rowid.
        Long OpenId = entity.getOpenId();
        if (OpenId != null) {
            stmt.bindLong(1, OpenId);
        }

        Integer BusinessId = entity.getBusinessId();
        if (BusinessId != null) {
            stmt.bindLong(2, BusinessId);
        }

        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(3, NickName);
        }

        Integer Sex = entity.getSex();
        if (Sex != null) {
            stmt.bindLong(4, Sex);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(5, Url);
        }

        String Detail = entity.getDetail();
        if (Detail != null) {
            stmt.bindString(6, Detail);
        }

        Integer Level = entity.getLevel();
        if (Level != null) {
            stmt.bindLong(7, Level);
        }
        // true binds 1 and false binds 0, and the column is always bound, which satisfies its NOT
        // NULL constraint.
        stmt.bindLong(8, entity.getIsOfficial() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserBlackListInfo readEntity(Cursor cursor, int offset) {
        // Fields are read from offset + ordinal, so with offset 2 OpenId is column 2 and
        // IsOfficial is column 9.
        UserBlackListInfo entity = new UserBlackListInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // OpenId
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // BusinessId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // NickName
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Sex
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Detail
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // Level
                cursor.getShort(offset + 7) != 0 // IsOfficial
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserBlackListInfo entity, int offset) {
        // Overwrites all eight fields, setting the nullable ones to null where their column is
        // NULL.
        entity.setOpenId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Any non-zero stored value reads as true, so 1 and 2 both give true and only 0 gives
        // false.
        entity.setIsOfficial(cursor.getShort(offset + 7) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(UserBlackListInfo entity, long rowId) {
        // rowId is the OPEN_ID value SQLite stored: the bound id if one was set, otherwise the
        // generated one, for example 42 when 41 was the largest. Storing it here means getKey
        // returns it afterwards.
        entity.setOpenId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserBlackListInfo entity) {
        // A null entity gives a null key, and so does an entity that has not been inserted and has
        // no OpenId.
        if (entity != null) {
            return entity.getOpenId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
