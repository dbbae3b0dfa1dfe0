/*
 * Stores PushMsg objects in the PUSH_MSG table through greenDAO's AbstractDao: an optional numeric
 * key NO, which is SQLite's rowid alias, and an optional integer TYPE. bindValues, both readEntity
 * methods and readKey use the same order, NO at cursor offset 0 and bind index 1, then TYPE. A
 * null field is stored as NULL and read back as null, and a null key on insert is replaced by the
 * row id SQLite assigns.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.PushMsg;

/**
 * DAO for table "PUSH_MSG".
*/
public class PushMsgDao extends AbstractDao<PushMsg, Long> {

    public static final String TABLENAME = "PUSH_MSG";

    /**
     * Properties of entity PushMsg, referencing its column names.
     */
    public static class Properties {
        public final static Property No = new Property(0, Long.class, "No", true, "NO");
        /**
         * TYPE is a boxed Integer, so a message may have no type at all.
         */
        public final static Property Type = new Property(1, Integer.class, "Type", false, "TYPE");
    }

    public PushMsgDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public PushMsgDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG\" (" +
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: No
                "\"TYPE\" INTEGER);"); // 1: Type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMsg entity) {
        // Clearing first means a null No or Type stays NULL instead of keeping the previous
        // message's binding.
        stmt.clearBindings();
 
        Long No = entity.getNo();
        if (No != null) {
            // If No is null, NO stays unbound and SQLite picks the rowid; updateKeyAfterInsert
            // later writes that id into the entity.
            stmt.bindLong(1, No);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            // The Integer is unboxed to long only after the null check.
            stmt.bindLong(2, Type);
        }
    }

    @Override
    public Long getKey(PushMsg entity) {
        if(entity != null) {
            return entity.getNo();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override    
    public PushMsg readEntity(Cursor cursor, int offset) {
        // Both columns are checked with isNull, so a row with NULL TYPE yields a PushMsg whose
        // Type is null rather than 0.
        PushMsg entity = new PushMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // No
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // Type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushMsg entity, int offset) {
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PushMsg entity, long rowId) {
        // rowId is the id SQLite stored in NO, whether given or assigned, and becomes the entity's
        // key.
        entity.setNo(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when NO is NULL in the cursor row at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
