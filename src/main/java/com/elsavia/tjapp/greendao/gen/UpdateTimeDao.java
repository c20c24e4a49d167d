/*
 * Maps UpdateTime objects to rows of the UPDATE_TIME table through greenDAO, with a Long key held
 * in the auto-incremented _id column. Writes bind the id and three text fields into a statement;
 * reads build or refill an entity from a cursor row starting at a given offset. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity, and getKey and hasKey then
 * report it. Property ordinals, CREATE column order, bind positions and cursor offsets all follow
 * the same order and must change together.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.response.UpdateTime;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UPDATE_TIME".
*/
public class UpdateTimeDao extends AbstractDao<UpdateTime, Long> {

    public static final String TABLENAME = "UPDATE_TIME";

    /**
     * Properties of entity UpdateTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and its column "_id" is the table's
         * INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property HjTime = new Property(3, String.class, "hjTime", false, "HJ_TIME");
    }

    public UpdateTimeDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting a row with a NULL _id makes
        // SQLite choose a new id, and AUTOINCREMENT keeps ids of deleted rows from being handed
        // out again.
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TIME\" TEXT," + // 2: time
                "\"HJ_TIME\" TEXT);"); // 3: hjTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateTime entity) {
        // clearBindings resets all four parameters to NULL, so any null field skipped below is
        // written as NULL.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL, which lets SQLite assign the id on insert; a set id
        // targets that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        String hjTime = entity.getHjTime();
        if (hjTime != null) {
            stmt.bindString(4, hjTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateTime entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement;
        // the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
 
        String hjTime = entity.getHjTime();
        if (hjTime != null) {
            stmt.bindString(4, hjTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UpdateTime readEntity(Cursor cursor, int offset) {
        // Each column is mapped by its ordinal: offset + 0 id, + 1 userId, + 2 time, + 3 hjTime; a
        // NULL column becomes null.
        UpdateTime entity = new UpdateTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // hjTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UpdateTime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHjTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UpdateTime entity, long rowId) {
        // Stores the id SQLite chose back in the entity: inserting with a null id that gets rowId
        // 7 leaves getId() at 7 and hasKey true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UpdateTime entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpdateTime entity) {
        // True once an id is set, by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
