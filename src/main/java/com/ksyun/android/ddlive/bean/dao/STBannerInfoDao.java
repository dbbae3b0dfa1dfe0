/*
 * Maps STBannerInfo objects to rows of a SQLite table through greenDAO's AbstractDao, which calls
 * these methods when it inserts, updates and loads entities. The Properties ordinals, the column
 * order in createTable, the bind indexes in bindValues and the cursor offsets in both readEntity
 * methods follow one 13-column sequence, so a column added or moved must change in all four places
 * together. Every column is nullable and none is a primary key, so the key type is Void and every
 * key method returns null.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;

/**
 * DAO for table "STBANNER_INFO".
 */
public class STBannerInfoDao extends AbstractDao<STBannerInfo, Void> {

    /**
     * Must stay equal to the quoted table name written literally in createTable and dropTable,
     * since those strings do not use this constant.
     */
    public static final String TABLENAME = "STBANNER_INFO";

    /**
     * Properties of entity STBannerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, 0 to 12; false means the property is not the
         * primary key, and the last argument is the SQL column name used in queries.
         */
        public final static Property BusinessId = new Property(0, String.class, "BusinessId", false, "BUSINESS_ID");
        public final static Property ImageUrl = new Property(1, String.class, "ImageUrl", false, "IMAGE_URL");
        public final static Property LinkUrl = new Property(2, String.class, "LinkUrl", false, "LINK_URL");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property StartTime = new Property(4, Integer.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, Integer.class, "EndTime", false, "END_TIME");
        public final static Property CreateTime = new Property(6, Integer.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, Integer.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property BannerId = new Property(8, Integer.class, "BannerId", false, "BANNER_ID");
        public final static Property Sort = new Property(9, Integer.class, "Sort", false, "SORT");
        public final static Property Pos = new Property(10, Integer.class, "Pos", false, "POS");
        public final static Property LocalImagePath = new Property(11, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
        public final static Property Platform = new Property(12, Integer.class, "Platform", false, "PLATFORM");
    } ;


    public STBannerInfoDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }

    public STBannerInfoDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STBANNER_INFO\" (" + //
                "\"BUSINESS_ID\" TEXT," + // 0: BusinessId
                "\"IMAGE_URL\" TEXT," + // 1: ImageUrl
                "\"LINK_URL\" TEXT," + // 2: LinkUrl
                "\"TITLE\" TEXT," + // 3: Title
                "\"START_TIME\" INTEGER," + // 4: StartTime
                "\"END_TIME\" INTEGER," + // 5: EndTime
                "\"CREATE_TIME\" INTEGER," + // 6: CreateTime
                "\"UPDATE_TIME\" INTEGER," + // 7: UpdateTime
                "\"BANNER_ID\" INTEGER," + // 8: BannerId
                "\"SORT\" INTEGER," + // 9: Sort
                "\"POS\" INTEGER," + // 10: Pos
                "\"LOCAL_IMAGE_PATH\" TEXT," + // 11: localImagePath
                "\"PLATFORM\" INTEGER);"); // 12: Platform
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error; with it the call does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STBANNER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, STBannerInfo entity) {
        // The compiled statement is reused for many entities and SQLite keeps bindings until they
        // are cleared; without this call a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        // Bind indexes are one-based, so each is the property ordinal plus one: BusinessId,
        // ordinal 0, binds at 1 and Platform, ordinal 12, binds at 13. A null field is left
        // unbound and stored as SQL NULL.
        String BusinessId = entity.getBusinessId();
        if (BusinessId != null) {
            stmt.bindString(1, BusinessId);
        }

        String ImageUrl = entity.getImageUrl();
        if (ImageUrl != null) {
            stmt.bindString(2, ImageUrl);
        }

        String LinkUrl = entity.getLinkUrl();
        if (LinkUrl != null) {
            stmt.bindString(3, LinkUrl);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }

        // Integer fields are unboxed and widened to long for bindLong; readEntity reads them back
        // with getInt, so values stay within int range across a round trip.
        Integer StartTime = entity.getStartTime();
        if (StartTime != null) {
            stmt.bindLong(5, StartTime);
        }

        Integer EndTime = entity.getEndTime();
        if (EndTime != null) {
            stmt.bindLong(6, EndTime);
        }

        Integer CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindLong(7, CreateTime);
        }

        Integer UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindLong(8, UpdateTime);
        }

        Integer BannerId = entity.getBannerId();
        if (BannerId != null) {
            stmt.bindLong(9, BannerId);
        }

        Integer Sort = entity.getSort();
        if (Sort != null) {
            stmt.bindLong(10, Sort);
        }

        Integer Pos = entity.getPos();
        if (Pos != null) {
            stmt.bindLong(11, Pos);
        }

        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(12, localImagePath);
        }

        Integer Platform = entity.getPlatform();
        if (Platform != null) {
            stmt.bindLong(13, Platform);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column is a primary key, so a row carries no key value and null is returned for every
        // row.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public STBannerInfo readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read from cursor column offset + i, so the entity can be read
        // from a row whose columns start later; with offset 3, BusinessId comes from column 3 and
        // Platform from column 15. Each isNull check turns SQL NULL into a Java null rather than 0
        // or an empty string.
        STBannerInfo entity = new STBannerInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // BusinessId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ImageUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LinkUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Title
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // StartTime
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // EndTime
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // CreateTime
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // UpdateTime
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // BannerId
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // Sort
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // Pos
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localImagePath
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // Platform
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, STBannerInfo entity, int offset) {
        // Overwrites all 13 fields of the given instance, setting a field to null where its column
        // is NULL, so no value from before the reload survives.
        entity.setBusinessId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLinkUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBannerId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPos(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocalImagePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlatform(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(STBannerInfo entity, long rowId) {
        // The rowid SQLite assigns on insert is not stored in any field, because this table has no
        // key column to receive it.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(STBannerInfo entity) {
        // Always null, matching the Void key type.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
