/*
 * Maps FolderUpdateTime objects to rows of the FOLDER_UPDATE_TIME SQLite table for the greenDAO
 * base class. bindValues turns an entity into statement parameters for inserts and updates,
 * readEntity turns a cursor row back into an entity, and updateKeyAfterInsert copies the generated
 * row id into it. All four columns are nullable, including time, which is kept as TEXT, so every
 * field is bound and read with a null check. The Properties ordinals, column order in createTable,
 * parameter numbers and cursor positions must stay in step.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.FolderUpdateTime;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FOLDER_UPDATE_TIME".
*/
public class FolderUpdateTimeDao extends AbstractDao<FolderUpdateTime, Long> {

    public static final String TABLENAME = "FOLDER_UPDATE_TIME";

    /**
     * Properties of entity FolderUpdateTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag and _id column make id the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property LastFolderId = new Property(2, String.class, "lastFolderId", false, "LAST_FOLDER_ID");
        /**
         * Typed String and stored as TEXT, so the table keeps whatever text the entity holds and
         * does no time arithmetic on it.
         */
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
    }

    public FolderUpdateTimeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the one-argument form creates it without one.
     */
    public FolderUpdateTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, a second call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER_UPDATE_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"LAST_FOLDER_ID\" TEXT," + // 2: lastFolderId
                "\"TIME\" TEXT);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored rows; ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER_UPDATE_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderUpdateTime entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's values for those parameters.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        // Parameter 3 is ordinal 2 plus one; e.g. a null lastFolderId leaves it NULL after the
        // clear.
        String lastFolderId = entity.getLastFolderId();
        if (lastFolderId != null) {
            stmt.bindString(3, lastFolderId);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderUpdateTime entity) {
        // Mirrors the DatabaseStatement overload for the framework statement type; keep both in
        // the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String lastFolderId = entity.getLastFolderId();
        if (lastFolderId != null) {
            stmt.bindString(3, lastFolderId);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FolderUpdateTime readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals; e.g. with offset 0, a NULL in column 3 gives
        // a null time.
        FolderUpdateTime entity = new FolderUpdateTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastFolderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FolderUpdateTime entity, int offset) {
        // Same mapping as the constructor path, applied to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastFolderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FolderUpdateTime entity, long rowId) {
        // The rowId equals the new _id because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FolderUpdateTime entity) {
        // A null entity gives a null key, while hasKey requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderUpdateTime entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class change existing instances, which the setter-based readEntity and
        // updateKeyAfterInsert need.
        return true;
    }
    
}
