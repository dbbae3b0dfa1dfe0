/*
 * Stores RemindMsg objects in the nine-column REMIND_MSG table through greenDAO's AbstractDao,
 * keyed by NO, which is SQLite's rowid alias. Every field is boxed or a String and every column is
 * nullable. bindValues skips null fields so they become NULL, and readEntity turns NULL back into
 * null, so an unset value round-trips as null. The two Boolean flags are stored as INTEGER 1 or 0.
 * Column ordinals, bind indexes (ordinal plus one) and cursor offsets follow the same order and
 * must change together.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.RemindMsg;

/**
 * DAO for table "REMIND_MSG".
*/
public class RemindMsgDao extends AbstractDao<RemindMsg, Long> {

    public static final String TABLENAME = "REMIND_MSG";

    /**
     * Properties of entity RemindMsg, referencing its column names.
     */
    public static class Properties {
        /**
         * The property names here are lower_case and differ from the upper-case column names;
         * queries built from these Property objects use the column name given last.
         */
        public final static Property No = new Property(0, Long.class, "no", true, "NO");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Remind_type = new Property(2, Integer.class, "remind_type", false, "REMIND_TYPE");
        public final static Property Alert = new Property(3, String.class, "alert", false, "ALERT");
        public final static Property Remind_json = new Property(4, String.class, "remind_json", false, "REMIND_JSON");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        /**
         * IS_NEW and HAS_READ each hold three states: true as 1, false as 0, and unset as NULL.
         */
        public final static Property Is_new = new Property(7, Boolean.class, "is_new", false, "IS_NEW");
        public final static Property Has_read = new Property(8, Boolean.class, "has_read", false, "HAS_READ");
    }

    public RemindMsgDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public RemindMsgDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND_MSG\" (" +
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: no
                "\"TIME\" INTEGER," + // 1: time
                "\"REMIND_TYPE\" INTEGER," + // 2: remind_type
                "\"ALERT\" TEXT," + // 3: alert
                "\"REMIND_JSON\" TEXT," + // 4: remind_json
                "\"CONTENT\" TEXT," + // 5: content
                "\"URL\" TEXT," + // 6: url
                "\"IS_NEW\" INTEGER," + // 7: is_new
                "\"HAS_READ\" INTEGER);"); // 8: has_read
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RemindMsg entity) {
        // The statement is reused, so clearing keeps every null field below as NULL instead of a
        // value bound for an earlier message.
        stmt.clearBindings();
 
        Long no = entity.getNo();
        if (no != null) {
            // A null no leaves the key unbound, so SQLite assigns the rowid and
            // updateKeyAfterInsert stores it back in the entity.
            stmt.bindLong(1, no);
        }
 
        Integer time = entity.getTime();
        // Each boxed Integer is unboxed only after its null check; a null time, for instance,
        // leaves index 2 unbound and TIME becomes NULL.
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer remind_type = entity.getRemind_type();
        if (remind_type != null) {
            stmt.bindLong(3, remind_type);
        }
 
        String alert = entity.getAlert();
        if (alert != null) {
            // Text fields bind at their ordinal plus one: alert, ordinal 3, at index 4, up to url,
            // ordinal 6, at index 7.
            stmt.bindString(4, alert);
        }
 
        String remind_json = entity.getRemind_json();
        if (remind_json != null) {
            stmt.bindString(5, remind_json);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        Boolean is_new = entity.getIs_new();
        if (is_new != null) {
            // true is written as 1L and false as 0L; the read side treats any nonzero value as
            // true.
            stmt.bindLong(8, is_new ? 1L: 0L);
        }
 
        Boolean has_read = entity.getHas_read();
        if (has_read != null) {
            // has_read is the ninth and last parameter, matching the nine columns in createTable.
            stmt.bindLong(9, has_read ? 1L: 0L);
        }
    }

    @Override
    public Long getKey(RemindMsg entity) {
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
    public RemindMsg readEntity(Cursor cursor, int offset) {
        // With offset 0, remind_json is read from column 4 and has_read from column 8. Flags are
        // read with getShort and compared with 0, so any nonzero value becomes true, and a NULL
        // flag stays null instead of reading as false.
        RemindMsg entity = new RemindMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // remind_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alert
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remind_json
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_new
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // has_read
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RemindMsg entity, int offset) {
        // Overwrites every field of an existing object, key included, using the same offsets as
        // the constructor form above.
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRemind_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAlert(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemind_json(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_new(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHas_read(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(RemindMsg entity, long rowId) {
        // Stores the row id SQLite used, given or assigned, in no, so the entity and the table
        // agree on its key.
        entity.setNo(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NO may be NULL in a cursor row, so it is checked first and yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
