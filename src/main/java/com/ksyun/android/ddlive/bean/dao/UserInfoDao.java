/*
 * Maps UserInfo objects to and from rows of the SQLite table "user" through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity into a
 * prepared statement, while readEntity and readKey read a cursor row back into an object or a key.
 * Four places must list the columns in the same order: the Properties ordinals, the columns in
 * createTable, the bind indices in bindValues and the cursor offsets in readEntity. Property
 * ordinal N is cursor column offset+N and statement bind index N+1. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity so that its key is set.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.UserInfo;

/**
 * Persists UserInfo entities keyed by a nullable Long that lives in the _id column.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long>
{

    /**
     * The same table name is also written as a literal in createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "user";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Each Property takes its ordinal, Java type, property name, primary-key flag and column
         * name. Id is the only one flagged as the primary key, and every ordinal matches the
         * column position that readEntity reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property UserSex = new Property(4, int.class, "userSex", false, "USER_SEX");
        /**
         * A boolean with no SQL boolean type behind it: it is stored in an INTEGER column as 1 or
         * 0.
         */
        public final static Property IsAnchor = new Property(5, boolean.class, "isAnchor", false, "IS_ANCHOR");
        public final static Property AnchorRoomId = new Property(6, int.class, "anchorRoomId", false, "ANCHOR_ROOM_ID");
        public final static Property YunpiaoNum = new Property(7, int.class, "yunpiaoNum", false, "YUNPIAO_NUM");
        public final static Property ConcernNum = new Property(8, int.class, "concernNum", false, "CONCERN_NUM");
        public final static Property ConcernedNum = new Property(9, int.class, "concernedNum", false, "CONCERNED_NUM");
        public final static Property HistoryPlayNum = new Property(10, int.class, "historyPlayNum", false, "HISTORY_PLAY_NUM");
        public final static Property UserPos = new Property(11, int.class, "userPos", false, "USER_POS");
        public final static Property UserAbstract = new Property(12, String.class, "userAbstract", false, "USER_ABSTRACT");
        public final static Property Level = new Property(13, int.class, "level", false, "LEVEL");
        public final static Property UserMoney = new Property(14, int.class, "userMoney", false, "USER_MONEY");
        public final static Property UserThumbnail = new Property(15, String.class, "userThumbnail", false, "USER_THUMBNAIL");
        public final static Property UserDiamond = new Property(16, int.class, "userDiamond", false, "USER_DIAMOND");
        public final static Property UserCharm = new Property(17, int.class, "userCharm", false, "USER_CHARM");
        public final static Property UserExperience = new Property(18, int.class, "userExperience", false, "USER_EXPERIENCE");
        public final static Property UserInvest = new Property(19, int.class, "userInvest", false, "USER_INVEST");
        public final static Property UserStar = new Property(20, String.class, "userStar", false, "USER_STAR");
        public final static Property UserCity = new Property(21, String.class, "userCity", false, "USER_CITY");
        public final static Property UserBathdate = new Property(22, String.class, "userBathdate", false, "USER_BATHDATE");
        public final static Property CoverImageUrl = new Property(23, String.class, "coverImageUrl", false, "COVER_IMAGE_URL");
        public final static Property IsOfficial = new Property(24, boolean.class, "IsOfficial", false, "IS_OFFICIAL");
        public final static Property UserAge = new Property(25, int.class, "userAge", false, "USER_AGE");
        /**
         * Unlike IsAnchor and IsOfficial, this flag is an int, so it is bound and read as a plain
         * number with no 0/1 conversion.
         */
        public final static Property IsVip = new Property(26, int.class, "isVip", false, "IS_VIP");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public UserInfoDao(de.greenrobot.dao.internal.DaoConfig config)
    {
        super(config);
    }

    /**
     * Same as the other constructor, but also passes the DaoSession to the base class.
     */
    public UserInfoDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"user\" (");
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so inserting a row
        // with a NULL _id makes SQLite assign the next id.
        sb.append("\"_id\" INTEGER PRIMARY KEY ,"); // 0: id
        // Columns for primitive int and boolean fields are NOT NULL because bindValues binds them
        // unconditionally. Only the String columns allow NULL.
        sb.append("\"USER_ID\" INTEGER NOT NULL ,"); // 1: userId
        sb.append("\"USER_NAME\" TEXT,"); // 2: userName
        sb.append("\"AVATAR_URL\" TEXT,"); // 3: avatarUrl
        sb.append("\"USER_SEX\" INTEGER NOT NULL ,"); // 4: userSex
        sb.append("\"IS_ANCHOR\" INTEGER NOT NULL ,"); // 5: isAnchor
        sb.append("\"ANCHOR_ROOM_ID\" INTEGER NOT NULL ,"); // 6: anchorRoomId
        sb.append("\"YUNPIAO_NUM\" INTEGER NOT NULL ,"); // 7: yunpiaoNum
        sb.append("\"CONCERN_NUM\" INTEGER NOT NULL ,"); // 8: concernNum
        sb.append("\"CONCERNED_NUM\" INTEGER NOT NULL ,"); // 9: concernedNum
        sb.append("\"HISTORY_PLAY_NUM\" INTEGER NOT NULL ,"); // 10: historyPlayNum
        sb.append("\"USER_POS\" INTEGER NOT NULL ,"); // 11: userPos
        sb.append("\"USER_ABSTRACT\" TEXT,"); // 12: userAbstract
        sb.append("\"LEVEL\" INTEGER NOT NULL ,"); // 13: level
        sb.append("\"USER_MONEY\" INTEGER NOT NULL ,"); // 14: userMoney
        sb.append("\"USER_THUMBNAIL\" TEXT,"); // 15: userThumbnail
        sb.append("\"USER_DIAMOND\" INTEGER NOT NULL ,"); // 16: userDiamond
        sb.append("\"USER_CHARM\" INTEGER NOT NULL ,"); // 17: userCharm
        sb.append("\"USER_EXPERIENCE\" INTEGER NOT NULL ,"); // 18: userExperience
        sb.append("\"USER_INVEST\" INTEGER NOT NULL ,"); // 19: userInvest
        sb.append("\"USER_STAR\" TEXT,"); // 20: userStar
        sb.append("\"USER_CITY\" TEXT,"); // 21: userCity
        sb.append("\"USER_BATHDATE\" TEXT,"); // 22: userBathdate
        sb.append("\"COVER_IMAGE_URL\" TEXT,"); // 23: coverImageUrl
        sb.append("\"IS_OFFICIAL\" INTEGER NOT NULL ,"); // 24: IsOfficial
        sb.append("\"USER_AGE\" INTEGER NOT NULL ,"); // 25: userAge
        // The last column closes the statement with ");" instead of a comma, so any new column
        // added after it must move this closing text.
        sb.append("\"IS_VIP\" INTEGER NOT NULL );"); // 26: isVip
        db.execSQL(sb.toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, UserInfo entity)
    {
        // The statement is reused across entities, and null strings are skipped below rather than
        // bound. Clearing first resets every parameter to NULL, so a skipped index cannot keep the
        // previous entity's value.
        stmt.clearBindings();

        // A null id leaves index 1 as NULL, so SQLite picks the key on insert.
        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        // Bind indices are one-based, so each is the Properties ordinal plus one: userId has
        // ordinal 1 and is bound at 2.
        stmt.bindLong(2, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null)
        {
            stmt.bindString(3, userName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null)
        {
            stmt.bindString(4, avatarUrl);
        }
        stmt.bindLong(5, entity.getUserSex());
        // Booleans are written as 1L or 0L, and the readers turn them back with getShort != 0.
        stmt.bindLong(6, entity.getIsAnchor() ? 1L : 0L);
        stmt.bindLong(7, entity.getAnchorRoomId());
        stmt.bindLong(8, entity.getYunpiaoNum());
        stmt.bindLong(9, entity.getConcernNum());
        stmt.bindLong(10, entity.getConcernedNum());
        stmt.bindLong(11, entity.getHistoryPlayNum());
        stmt.bindLong(12, entity.getUserPos());

        String userAbstract = entity.getUserAbstract();
        if (userAbstract != null)
        {
            stmt.bindString(13, userAbstract);
        }
        stmt.bindLong(14, entity.getLevel());
        stmt.bindLong(15, entity.getUserMoney());

        String userThumbnail = entity.getUserThumbnail();
        if (userThumbnail != null)
        {
            stmt.bindString(16, userThumbnail);
        }
        stmt.bindLong(17, entity.getUserDiamond());
        stmt.bindLong(18, entity.getUserCharm());
        stmt.bindLong(19, entity.getUserExperience());
        stmt.bindLong(20, entity.getUserInvest());

        String userStar = entity.getUserStar();
        if (userStar != null)
        {
            stmt.bindString(21, userStar);
        }

        String userCity = entity.getUserCity();
        if (userCity != null)
        {
            stmt.bindString(22, userCity);
        }

        String userBathdate = entity.getUserBathdate();
        if (userBathdate != null)
        {
            stmt.bindString(23, userBathdate);
        }

        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null)
        {
            stmt.bindString(24, coverImageUrl);
        }
        stmt.bindLong(25, entity.getIsOfficial() ? 1L : 0L);
        stmt.bindLong(26, entity.getUserAge());
        // The int isVip is bound as-is, unlike the two boolean flags above.
        stmt.bindLong(27, entity.getIsVip());
    }

    @Override
    public Long getKey(UserInfo entity)
    {
        // A null entity yields a null key instead of throwing.
        if (entity != null)
        {
            return entity.getId();
        }
        else
        {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable()
    {
        // Answers true for every entity. The setters used by updateKeyAfterInsert and the
        // three-argument readEntity change entities in place, which fits that answer.
        return true;
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset)
    {
        // Column positions are relative to offset, so an entity whose columns start partway along
        // a wider row can still be read. For example, with offset 3 the userName is taken from
        // cursor column 5. Nullable columns (the id and the strings) are tested with isNull first.
        // The NOT NULL primitive columns are read directly.
        UserInfo entity =
                new UserInfo( //
                        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                        cursor.getInt(offset + 1), // userId
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
                        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
                        cursor.getInt(offset + 4), // userSex
                        cursor.getShort(offset + 5) != 0, // isAnchor
                        cursor.getInt(offset + 6), // anchorRoomId
                        cursor.getInt(offset + 7), // yunpiaoNum
                        cursor.getInt(offset + 8), // concernNum
                        cursor.getInt(offset + 9), // concernedNum
                        cursor.getInt(offset + 10), // historyPlayNum
                        cursor.getInt(offset + 11), // userPos
                        cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userAbstract
                        cursor.getInt(offset + 13), // level
                        cursor.getInt(offset + 14), // userMoney
                        cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userThumbnail
                        cursor.getInt(offset + 16), // userDiamond
                        cursor.getInt(offset + 17), // userCharm
                        cursor.getInt(offset + 18), // userExperience
                        cursor.getInt(offset + 19), // userInvest
                        cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // userStar
                        cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userCity
                        cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userBathdate
                        cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // coverImageUrl
                        cursor.getShort(offset + 24) != 0, // IsOfficial
                        cursor.getInt(offset + 25), // userAge
                        cursor.getInt(offset + 26) // isVip
                );
        // Returns a new object. The overload below instead fills an existing one.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset)
    {
        // Overwrites every field of the given entity, including its id, from the row at offset. No
        // field keeps its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserSex(cursor.getInt(offset + 4));
        // Any nonzero stored value reads back as true, not only 1.
        entity.setIsAnchor(cursor.getShort(offset + 5) != 0);
        entity.setAnchorRoomId(cursor.getInt(offset + 6));
        entity.setYunpiaoNum(cursor.getInt(offset + 7));
        entity.setConcernNum(cursor.getInt(offset + 8));
        entity.setConcernedNum(cursor.getInt(offset + 9));
        entity.setHistoryPlayNum(cursor.getInt(offset + 10));
        entity.setUserPos(cursor.getInt(offset + 11));
        entity.setUserAbstract(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLevel(cursor.getInt(offset + 13));
        entity.setUserMoney(cursor.getInt(offset + 14));
        entity.setUserThumbnail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserDiamond(cursor.getInt(offset + 16));
        entity.setUserCharm(cursor.getInt(offset + 17));
        entity.setUserExperience(cursor.getInt(offset + 18));
        entity.setUserInvest(cursor.getInt(offset + 19));
        entity.setUserStar(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserBathdate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCoverImageUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIsOfficial(cursor.getShort(offset + 24) != 0);
        entity.setUserAge(cursor.getInt(offset + 25));
        // isVip is copied as an int, matching how bindValues wrote it.
        entity.setIsVip(cursor.getInt(offset + 26));
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Reads only the key column at offset+0, boxing it into a Long. A NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId)
    {
        // Stores the database-assigned row id in the entity so that its id and key match the
        // inserted row. The same value is returned boxed as a Long.
        entity.setId(rowId);
        return rowId;
    }
}
