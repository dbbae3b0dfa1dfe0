/*
 * Maps GiftItem objects to rows of the GIFT_ITEM SQLite table for the greenDAO AbstractDao base
 * class, keyed by the gift id. createTable and dropTable manage the schema. bindValues fills an
 * insert statement from an entity, readEntity builds or refills an entity from a cursor row, and
 * readKey reads only the key. All of them rely on one fixed column order, 0 through 22, so the
 * CREATE TABLE text, the Properties ordinals, the 1-based bind indexes and the 0-based cursor
 * offsets must be changed together. Nullable columns use boxed or String fields and are
 * null-checked; NOT NULL columns are bound and read directly.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.GiftItem;

/**
 * DAO for table "GIFT_ITEM".
*/
public class GiftItemDao extends AbstractDao<GiftItem, Long> {

    /**
     * greenDAO's DaoConfig reads this constant by reflection, so it must stay public static and
     * match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "GIFT_ITEM";

    /**
     * Properties of entity GiftItem, referencing its column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is the column position; it must match the CREATE TABLE
         * order, the bind index minus one and the cursor offset used in readEntity and readKey.
         */
        public final static Property GiftId = new Property(0, long.class, "GiftId", true, "GIFT_ID");
        /**
         * GiftName and GiftUrl are Strings, but their columns are NOT NULL, unlike the other
         * String columns.
         */
        public final static Property GiftName = new Property(1, String.class, "GiftName", false, "GIFT_NAME");
        public final static Property GiftUrl = new Property(2, String.class, "GiftUrl", false, "GIFT_URL");
        public final static Property IsContinueSend = new Property(3, int.class, "IsContinueSend", false, "IS_CONTINUE_SEND");
        public final static Property GiftAnimationType = new Property(4, int.class, "GiftAnimationType", false, "GIFT_ANIMATION_TYPE");
        public final static Property ExpValue = new Property(5, int.class, "ExpValue", false, "EXP_VALUE");
        public final static Property Version = new Property(6, int.class, "Version", false, "VERSION");
        public final static Property GiftAnimationUrl = new Property(7, String.class, "GiftAnimationUrl", false, "GIFT_ANIMATION_URL");
        /**
         * The boxed Integer here and for SortIndex marks a nullable INTEGER column; the primitive
         * int used elsewhere marks a NOT NULL one.
         */
        public final static Property GiftAnimationTime = new Property(8, Integer.class, "GiftAnimationTime", false, "GIFT_ANIMATION_TIME");
        public final static Property GiftFictitiousPrice = new Property(9, int.class, "GiftFictitiousPrice", false, "GIFT_FICTITIOUS_PRICE");
        public final static Property SortIndex = new Property(10, Integer.class, "SortIndex", false, "SORT_INDEX");
        public final static Property LocalUri = new Property(11, String.class, "LocalUri", false, "LOCAL_URI");
        public final static Property LocalSetUri = new Property(12, String.class, "LocalSetUri", false, "LOCAL_SET_URI");
        public final static Property LocalKeyFrameUri = new Property(13, String.class, "LocalKeyFrameUri", false, "LOCAL_KEY_FRAME_URI");
        public final static Property LocalLottieUri = new Property(14, String.class, "LocalLottieUri", false, "LOCAL_LOTTIE_URI");
        public final static Property GiftUnit = new Property(15, String.class, "GiftUnit", false, "GIFT_UNIT");
        public final static Property GiftGifUrl = new Property(16, String.class, "GiftGifUrl", false, "GIFT_GIF_URL");
        public final static Property GiftKeyFrameUrl = new Property(17, String.class, "GiftKeyFrameUrl", false, "GIFT_KEY_FRAME_URL");
        public final static Property GiftLottieUrl = new Property(18, String.class, "GiftLottieUrl", false, "GIFT_LOTTIE_URL");
        public final static Property GiftType = new Property(19, int.class, "GiftType", false, "GIFT_TYPE");
        public final static Property GiftIsSend = new Property(20, int.class, "GiftIsSend", false, "GIFT_IS_SEND");
        public final static Property GiftShownType = new Property(21, int.class, "GiftShownType", false, "GIFT_SHOWN_TYPE");
        /**
         * RedPacketSecret is the last column, ordinal 22, so it binds at index 23 and is read at
         * offset + 22.
         */
        public final static Property RedPacketSecret = new Property(22, String.class, "RedPacketSecret", false, "RED_PACKET_SECRET");
    }

    /**
     * Both constructors hand the DaoConfig, which carries the database and table metadata, to
     * AbstractDao; the second one also passes the owning DaoSession.
     */
    public GiftItemDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public GiftItemDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open; with false a second call fails with an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GIFT_ID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so the row
        // id returned by an insert is the gift id itself.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_ITEM\" (" +
                "\"GIFT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: GiftId
                "\"GIFT_NAME\" TEXT NOT NULL ," + // 1: GiftName
                "\"GIFT_URL\" TEXT NOT NULL ," + // 2: GiftUrl
                "\"IS_CONTINUE_SEND\" INTEGER NOT NULL ," + // 3: IsContinueSend
                "\"GIFT_ANIMATION_TYPE\" INTEGER NOT NULL ," + // 4: GiftAnimationType
                "\"EXP_VALUE\" INTEGER NOT NULL ," + // 5: ExpValue
                "\"VERSION\" INTEGER NOT NULL ," + // 6: Version
                "\"GIFT_ANIMATION_URL\" TEXT," + // 7: GiftAnimationUrl
                "\"GIFT_ANIMATION_TIME\" INTEGER," + // 8: GiftAnimationTime
                "\"GIFT_FICTITIOUS_PRICE\" INTEGER NOT NULL ," + // 9: GiftFictitiousPrice
                "\"SORT_INDEX\" INTEGER," + // 10: SortIndex
                "\"LOCAL_URI\" TEXT," + // 11: LocalUri
                "\"LOCAL_SET_URI\" TEXT," + // 12: LocalSetUri
                "\"LOCAL_KEY_FRAME_URI\" TEXT," + // 13: LocalKeyFrameUri
                "\"LOCAL_LOTTIE_URI\" TEXT," + // 14: LocalLottieUri
                "\"GIFT_UNIT\" TEXT," + // 15: GiftUnit
                "\"GIFT_GIF_URL\" TEXT," + // 16: GiftGifUrl
                "\"GIFT_KEY_FRAME_URL\" TEXT," + // 17: GiftKeyFrameUrl
                "\"GIFT_LOTTIE_URL\" TEXT," + // 18: GiftLottieUrl
                "\"GIFT_TYPE\" INTEGER NOT NULL ," + // 19: GiftType
                "\"GIFT_IS_SEND\" INTEGER NOT NULL ," + // 20: GiftIsSend
                "\"GIFT_SHOWN_TYPE\" INTEGER NOT NULL ," + // 21: GiftShownType
                "\"RED_PACKET_SECRET\" TEXT);"); // 22: RedPacketSecret
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GiftItem entity) {
        // The insert statement is reused between entities, so clearing first makes every parameter
        // skipped below stay NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // GiftId is a primitive long, so it is always bound, including 0; SQLite then uses that
        // value as the rowid instead of choosing one.
        stmt.bindLong(1, entity.getGiftId());
        // GiftName and GiftUrl are bound without a null check, matching their NOT NULL columns;
        // Android's bindString rejects null with an IllegalArgumentException, so both getters must
        // return non-null before an insert.
        stmt.bindString(2, entity.getGiftName());
        stmt.bindString(3, entity.getGiftUrl());
        stmt.bindLong(4, entity.getIsContinueSend());
        stmt.bindLong(5, entity.getGiftAnimationType());
        stmt.bindLong(6, entity.getExpValue());
        stmt.bindLong(7, entity.getVersion());
 
        // A null nullable field is simply not bound, so SQLite inserts NULL for it; for example, a
        // gift with no animation URL gets NULL in GIFT_ANIMATION_URL while index 9 still receives
        // its animation time.
        String giftAnimationUrl = entity.getGiftAnimationUrl();
        if (giftAnimationUrl != null) {
            stmt.bindString(8, giftAnimationUrl);
        }
 
        Integer giftAnimationTime = entity.getGiftAnimationTime();
        if (giftAnimationTime != null) {
            // The Integer is unboxed for bindLong only after the null check, so no
            // NullPointerException can occur here; SortIndex follows the same pattern.
            stmt.bindLong(9, giftAnimationTime);
        }
        // The bind index is the column ordinal plus one: GiftFictitiousPrice has ordinal 9, so it
        // binds at 10.
        stmt.bindLong(10, entity.getGiftFictitiousPrice());
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(11, sortIndex);
        }
 
        String localUri = entity.getLocalUri();
        if (localUri != null) {
            stmt.bindString(12, localUri);
        }
 
        String localSetUri = entity.getLocalSetUri();
        if (localSetUri != null) {
            stmt.bindString(13, localSetUri);
        }
 
        String localKeyFrameUri = entity.getLocalKeyFrameUri();
        if (localKeyFrameUri != null) {
            stmt.bindString(14, localKeyFrameUri);
        }
 
        String localLottieUri = entity.getLocalLottieUri();
        if (localLottieUri != null) {
            stmt.bindString(15, localLottieUri);
        }
 
        String giftUnit = entity.getGiftUnit();
        if (giftUnit != null) {
            stmt.bindString(16, giftUnit);
        }
 
        String giftGifUrl = entity.getGiftGifUrl();
        if (giftGifUrl != null) {
            stmt.bindString(17, giftGifUrl);
        }
 
        String giftKeyFrameUrl = entity.getGiftKeyFrameUrl();
        if (giftKeyFrameUrl != null) {
            stmt.bindString(18, giftKeyFrameUrl);
        }
 
        String giftLottieUrl = entity.getGiftLottieUrl();
        if (giftLottieUrl != null) {
            stmt.bindString(19, giftLottieUrl);
        }
        // These three NOT NULL ints have ordinals 19 to 21 and bind at 20 to 22 with no null
        // check.
        stmt.bindLong(20, entity.getGiftType());
        stmt.bindLong(21, entity.getGiftIsSend());
        stmt.bindLong(22, entity.getGiftShownType());
 
        // This is the 23rd and last parameter of the statement; adding a column means extending
        // this sequence, createTable and both readEntity methods at the same position.
        String redPacketSecret = entity.getRedPacketSecret();
        if (redPacketSecret != null) {
            stmt.bindString(23, redPacketSecret);
        }
    }

    @Override
    public Long getKey(GiftItem entity) {
        // A null entity yields a null key. Otherwise the primitive GiftId is boxed, so a non-null
        // entity never yields a null key.
        if(entity != null) {
            return entity.getGiftId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write back into entities it handles, such as the key
        // assigned in updateKeyAfterInsert.
        return true;
    }
    
    @Override    
    public GiftItem readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of GIFT_ID: 0 for a plain query, larger when this entity's
        // columns follow others in the row. With offset 5, for example, GiftName is read from
        // column 6. Nullable columns are checked with isNull first, because getInt and getString
        // cannot signal NULL as a boxed null.
        GiftItem entity = new GiftItem(
            cursor.getLong(offset + 0), // GiftId
            cursor.getString(offset + 1), // GiftName
            cursor.getString(offset + 2), // GiftUrl
            cursor.getInt(offset + 3), // IsContinueSend
            cursor.getInt(offset + 4), // GiftAnimationType
            cursor.getInt(offset + 5), // ExpValue
            cursor.getInt(offset + 6), // Version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // GiftAnimationUrl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // GiftAnimationTime
            cursor.getInt(offset + 9), // GiftFictitiousPrice
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // SortIndex
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LocalUri
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // LocalSetUri
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // LocalKeyFrameUri
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // LocalLottieUri
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // GiftUnit
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // GiftGifUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // GiftKeyFrameUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // GiftLottieUrl
            cursor.getInt(offset + 19), // GiftType
            cursor.getInt(offset + 20), // GiftIsSend
            cursor.getInt(offset + 21), // GiftShownType
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // RedPacketSecret
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GiftItem entity, int offset) {
        // Refills an existing object in place using the same offsets as the constructor form
        // above, so the two must be kept in step. Every field is overwritten, the key included.
        entity.setGiftId(cursor.getLong(offset + 0));
        entity.setGiftName(cursor.getString(offset + 1));
        entity.setGiftUrl(cursor.getString(offset + 2));
        entity.setIsContinueSend(cursor.getInt(offset + 3));
        entity.setGiftAnimationType(cursor.getInt(offset + 4));
        entity.setExpValue(cursor.getInt(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setGiftAnimationUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGiftAnimationTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGiftFictitiousPrice(cursor.getInt(offset + 9));
        entity.setSortIndex(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocalUri(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalSetUri(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalKeyFrameUri(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalLottieUri(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGiftUnit(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGiftGifUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGiftKeyFrameUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGiftLottieUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setGiftType(cursor.getInt(offset + 19));
        entity.setGiftIsSend(cursor.getInt(offset + 20));
        entity.setGiftShownType(cursor.getInt(offset + 21));
        entity.setRedPacketSecret(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected Long updateKeyAfterInsert(GiftItem entity, long rowId) {
        // The returned value becomes the entity's cached key; because GIFT_ID is the rowid alias
        // and is always bound, rowId equals the id that was inserted.
        entity.setGiftId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // GIFT_ID is NOT NULL, so the key is read without an isNull check and is never null here.
        return cursor.getLong(offset + 0);
    }
    
}
