/*
 * Maps StartPageInfo objects to the START_PAGE_INFO table for greenDAO, with ID as a long primary
 * key. The Properties ordinals, the createTable column order, the bind indexes and the cursor
 * offsets follow one 12-column sequence and must change together. Except for LinkUrl, every column
 * is NOT NULL and is bound and read without null checks, so callers must fill every other String
 * field before an insert or update. After an insert, updateKeyAfterInsert copies the SQLite row id
 * into the entity, and getKey returns it.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

/**
 * DAO for table "START_PAGE_INFO".
 */
public class StartPageInfoDao extends AbstractDao<StartPageInfo, Long> {

    public static final String TABLENAME = "START_PAGE_INFO";

    /**
     * Properties of entity StartPageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks Id as the primary key; the primitive long.class and int.class types match the
         * NOT NULL columns in createTable.
         */
        public final static Property Id = new Property(0, long.class, "Id", true, "ID");
        public final static Property ActivityName = new Property(1, String.class, "ActivityName", false, "ACTIVITY_NAME");
        public final static Property Platform = new Property(2, int.class, "Platform", false, "PLATFORM");
        public final static Property StartTime = new Property(3, long.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, long.class, "EndTime", false, "END_TIME");
        public final static Property StayTime = new Property(5, int.class, "StayTime", false, "STAY_TIME");
        public final static Property ImageUrl = new Property(6, String.class, "ImageUrl", false, "IMAGE_URL");
        public final static Property LinkUrl = new Property(7, String.class, "LinkUrl", false, "LINK_URL");
        public final static Property CreateTime = new Property(8, long.class, "CreateTime", false, "CREATE_TIME");
        public final static Property PageType = new Property(9, int.class, "PageType", false, "PAGE_TYPE");
        public final static Property Status = new Property(10, int.class, "Status", false, "STATUS");
        public final static Property LocalImagePath= new Property(11, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
    } ;


    public StartPageInfoDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }

    public StartPageInfoDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so the row id an
        // insert reports is the ID value. Only LINK_URL lacks NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"START_PAGE_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: Id
                "\"ACTIVITY_NAME\" TEXT NOT NULL ," + // 1: ActivityName
                "\"PLATFORM\" INTEGER NOT NULL ," + // 2: Platform
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: StartTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 4: EndTime
                "\"STAY_TIME\" INTEGER NOT NULL ," + // 5: StayTime
                "\"IMAGE_URL\" TEXT NOT NULL ," + // 6: ImageUrl
                "\"LINK_URL\" TEXT," + // 7: LinkUrl
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: CreateTime
                "\"PAGE_TYPE\" INTEGER NOT NULL ," + // 9: PageType
                "\"STATUS\" INTEGER NOT NULL ," + // 10: Status
                "\"LOCAL_IMAGE_PATH\" TEXT NOT NULL );"); // 11: localImagePath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_PAGE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, StartPageInfo entity) {
        // The compiled statement is reused; clearing matters here only for LINK_URL at index 8,
        // the one value that may be left unbound.
        stmt.clearBindings();
        // Id is always bound, so an insert stores the entity's own id, 0 included, and a second
        // row with the same id conflicts with the primary key.
        stmt.bindLong(1, entity.getId());
        // bindString rejects null with an IllegalArgumentException, so a null ActivityName,
        // ImageUrl or localImagePath fails at binding before the NOT NULL constraint is reached.
        stmt.bindString(2, entity.getActivityName());
        stmt.bindLong(3, entity.getPlatform());
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getStayTime());
        stmt.bindString(7, entity.getImageUrl());

        // A null LinkUrl is left unbound and, after clearBindings, stored as NULL.
        String LinkUrl = entity.getLinkUrl();
        if (LinkUrl != null) {
            stmt.bindString(8, LinkUrl);
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getPageType());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindString(12, entity.getLocalImagePath());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is NOT NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StartPageInfo readEntity(Cursor cursor, int offset) {
        // Fields are read from offset + ordinal, so with offset 0 LinkUrl is column 7. Only
        // LinkUrl is null-checked, because the table definition bars NULL from every other column.
        StartPageInfo entity = new StartPageInfo( //
                cursor.getLong(offset + 0), // Id
                cursor.getString(offset + 1), // ActivityName
                cursor.getInt(offset + 2), // Platform
                cursor.getLong(offset + 3), // StartTime
                cursor.getLong(offset + 4), // EndTime
                cursor.getInt(offset + 5), // StayTime
                cursor.getString(offset + 6), // ImageUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // LinkUrl
                cursor.getLong(offset + 8), // CreateTime
                cursor.getInt(offset + 9), // PageType
                cursor.getInt(offset + 10), // Status
                cursor.getString(offset + 11) // localImagePath
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StartPageInfo entity, int offset) {
        // Refills every field of an existing instance from the row, in the same column order as
        // the constructor call above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setActivityName(cursor.getString(offset + 1));
        entity.setPlatform(cursor.getInt(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setStayTime(cursor.getInt(offset + 5));
        entity.setImageUrl(cursor.getString(offset + 6));
        entity.setLinkUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setPageType(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setLocalImagePath(cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(StartPageInfo entity, long rowId) {
        // Inserting an entity with id 7 makes SQLite report row id 7, since ID aliases the rowid,
        // so setId(7) leaves the entity unchanged; the returned value is the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StartPageInfo entity) {
        // A null entity gives a null key instead of a NullPointerException; otherwise the
        // primitive id is boxed to Long.
        if (entity != null) {
            return entity.getId();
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
