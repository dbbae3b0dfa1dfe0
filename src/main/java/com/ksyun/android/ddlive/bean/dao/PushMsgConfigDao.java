/*
 * Stores PushMsgConfig objects in the two-column PUSH_MSG_CONFIG table through greenDAO's
 * AbstractDao, keyed by OPEN_ID, with a nullable IS_REMIND flag. Both fields are boxed, so either
 * may be null. bindValues leaves a null field unbound, readEntity maps NULL back to null, and
 * inserting with a null OpenId lets SQLite choose the row id, which updateKeyAfterInsert then
 * copies into the entity.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.PushMsgConfig;

/**
 * DAO for table "PUSH_MSG_CONFIG".
*/
public class PushMsgConfigDao extends AbstractDao<PushMsgConfig, Long> {

    public static final String TABLENAME = "PUSH_MSG_CONFIG";

    /**
     * Properties of entity PushMsgConfig, referencing its column names.
     */
    public static class Properties {
        public final static Property OpenId = new Property(0, Long.class, "OpenId", true, "OPEN_ID");
        /**
         * The Boolean is stored in an INTEGER column as 1 or 0, or as NULL when it is unset.
         */
        public final static Property IsRemind = new Property(1, Boolean.class, "isRemind", false, "IS_REMIND");
    }

    public PushMsgConfigDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public PushMsgConfigDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG_CONFIG\" (" +
                "\"OPEN_ID\" INTEGER PRIMARY KEY ," + // 0: OpenId
                "\"IS_REMIND\" INTEGER);"); // 1: IsRemind
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMsgConfig entity) {
        // Clearing keeps a field skipped below as NULL rather than a value left over from an
        // earlier use of the same statement.
        stmt.clearBindings();
 
        Long OpenId = entity.getOpenId();
        if (OpenId != null) {
            // When OpenId is null, the INTEGER PRIMARY KEY stays unbound and SQLite assigns a
            // fresh rowid for the new row.
            stmt.bindLong(1, OpenId);
        }
 
        Boolean isRemind = entity.getIsRemind();
        if (isRemind != null) {
            // true is stored as 1 and false as 0; null is left unbound and becomes NULL.
            stmt.bindLong(2, isRemind ? 1L: 0L);
        }
    }

    @Override
    public Long getKey(PushMsgConfig entity) {
        if(entity != null) {
            return entity.getOpenId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override    
    public PushMsgConfig readEntity(Cursor cursor, int offset) {
        PushMsgConfig entity = new PushMsgConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // OpenId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // isRemind
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushMsgConfig entity, int offset) {
        entity.setOpenId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRemind(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(PushMsgConfig entity, long rowId) {
        // Copies the row id SQLite used back into OpenId, so a config inserted with a null OpenId
        // carries its assigned key afterwards.
        entity.setOpenId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike a primitive key, OPEN_ID may be NULL in a cursor row, so it is checked before
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
