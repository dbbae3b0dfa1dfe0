/*
 * Maps ChatRoomRuleMsg entities to rows of the CHAT_ROOM_RULE_MSG table through greenDAO.
 * createTable and dropTable manage the table, bindValues writes an entity into statement
 * parameters 1 to 5, and both readEntity methods turn cursor columns starting at an offset back
 * into an entity. The NO column is the key, and updateKeyAfterInsert copies the rowid SQLite
 * assigned back into the entity. The Property ordinals, the CREATE TABLE column order, the bind
 * indices and the cursor offsets must all describe the same order of columns.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;

/** 
 * DAO for table "CHAT_ROOM_RULE_MSG".
*/
public class ChatRoomRuleMsgDao extends AbstractDao<ChatRoomRuleMsg, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of reading this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "CHAT_ROOM_RULE_MSG";

    /**
     * Properties of entity ChatRoomRuleMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	/** Property no, can be used for QueryBuilder */
        public final static Property No = new Property(0, Long.class, "no", true, "NO");
    	/** Property time, can be used for QueryBuilder */
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
    	/** Property type, can be used for QueryBuilder */
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
    	/** Property content, can be used for QueryBuilder */
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    	/** Property href, can be used for QueryBuilder */
        public final static Property Href = new Property(4, String.class, "href", false, "HREF");
    };


    /**
     * Builds the DAO from a config alone, with no owning DaoSession.
     */
    public ChatRoomRuleMsgDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public ChatRoomRuleMsgDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call does nothing; with false, a second call on an existing table makes execSQL throw
        // SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NO is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so an insert that
        // leaves it unbound gets a number assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_RULE_MSG\" (" + //
                "\"NO\" INTEGER PRIMARY KEY ," + // 0: no
                "\"TIME\" INTEGER," + // 1: time
                "\"TYPE\" INTEGER," + // 2: type
                "\"CONTENT\" TEXT," + // 3: content
                "\"HREF\" TEXT);"); // 4: href
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_RULE_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatRoomRuleMsg entity) {
        // The statement is reused across entities and null fields are skipped rather than bound.
        // Without this clear, entity A with href "x" followed by entity B with href null would
        // write B's row with "x".
        stmt.clearBindings();
 
        Long n = entity.getNo();
        if (n != null) {
            // SQLite bind indices start at 1, so NO binds at 1 even though its Property ordinal is
            // 0.
            stmt.bindLong(1, n);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(4, Content);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(5, href);
        }
    }

    @Override
    public Long getKey(ChatRoomRuleMsg entity) {
        // A null entity yields a null key instead of throwing.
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
    public ChatRoomRuleMsg readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that SQL NULL becomes Java null; getInt alone
        // would return 0. The offset lets a joined cursor be read, for example offset 3 reads NO
        // from column 3 and HREF from column 7.
        ChatRoomRuleMsg entity = new ChatRoomRuleMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // href
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatRoomRuleMsg entity, int offset) {
        // Fills an existing object in place with the same column-to-field order as the constructor
        // above.
        entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    protected Long updateKeyAfterInsert(ChatRoomRuleMsg entity, long rowId) {
        // Writes the rowid of the insert back into the entity, so an entity inserted with a null
        // no afterwards carries its real key.
        entity.setNo(rowId);
        return rowId;
    }
}
