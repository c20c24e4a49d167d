/*
 * Maps EchoUpdateTime objects to rows of the ECHO_UPDATE_TIME SQLite table for the greenDAO base
 * class, which drives inserts, updates and loads through the overrides here. createTable and
 * dropTable manage the schema, bindValues copies an entity's five fields into a prepared
 * statement, readEntity builds or refreshes an entity from a cursor row, and updateKeyAfterInsert
 * writes the generated row id back. Column order is shared by all of them: the Properties
 * ordinals, the CREATE TABLE column list, statement parameters (ordinal plus one) and cursor
 * positions (offset plus ordinal) must stay aligned. Every column is nullable, so each field is
 * bound and read behind a null check.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.echo.EchoUpdateTime;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ECHO_UPDATE_TIME".
*/
public class EchoUpdateTimeDao extends AbstractDao<EchoUpdateTime, Long> {

    /**
     * Must match the quoted name written out in createTable and dropTable, which repeat it
     * literally instead of reading this constant.
     */
    public static final String TABLENAME = "ECHO_UPDATE_TIME";

    /**
     * Properties of entity EchoUpdateTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks id as the key; its column is _id, which
         * createTable declares INTEGER PRIMARY KEY, so it holds the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountScope = new Property(1, String.class, "accountScope", false, "ACCOUNT_SCOPE");
        /**
         * nextCompletedTime and lastSyncAt are stored as INTEGER and read back as Long, so a null
         * value survives the round trip instead of turning into 0.
         */
        public final static Property NextCompletedTime = new Property(2, Long.class, "nextCompletedTime", false, "NEXT_COMPLETED_TIME");
        public final static Property LastSyncAt = new Property(3, Long.class, "lastSyncAt", false, "LAST_SYNC_AT");
        public final static Property SyncStatus = new Property(4, String.class, "syncStatus", false, "SYNC_STATUS");
    }

    public EchoUpdateTimeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the one-argument form creates it without one.
     */
    public EchoUpdateTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there; with
        // false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, so an id once given out
        // never comes to name a different row.
        db.execSQL("CREATE TABLE " + constraint + "\"ECHO_UPDATE_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_SCOPE\" TEXT," + // 1: accountScope
                "\"NEXT_COMPLETED_TIME\" INTEGER," + // 2: nextCompletedTime
                "\"LAST_SYNC_AT\" INTEGER," + // 3: lastSyncAt
                "\"SYNC_STATUS\" TEXT);"); // 4: syncStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping discards every stored row; ifExists turns a missing table into a no-op instead
        // of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECHO_UPDATE_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EchoUpdateTime entity) {
        // Statements are reused across entities and a null field below is skipped rather than
        // bound, so clearing first makes each skipped parameter NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite choose the id on insert; e.g. after
        // rows 1 to 4 the new row gets 5, and updateKeyAfterInsert stores 5 back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String accountScope = entity.getAccountScope();
        if (accountScope != null) {
            stmt.bindString(2, accountScope);
        }
 
        Long nextCompletedTime = entity.getNextCompletedTime();
        if (nextCompletedTime != null) {
            stmt.bindLong(3, nextCompletedTime);
        }
 
        Long lastSyncAt = entity.getLastSyncAt();
        if (lastSyncAt != null) {
            stmt.bindLong(4, lastSyncAt);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(5, syncStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EchoUpdateTime entity) {
        // Same binding as the DatabaseStatement overload, for the framework statement type; a
        // change to one must be repeated in the other with the same parameter numbers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String accountScope = entity.getAccountScope();
        if (accountScope != null) {
            stmt.bindString(2, accountScope);
        }
 
        Long nextCompletedTime = entity.getNextCompletedTime();
        if (nextCompletedTime != null) {
            stmt.bindLong(3, nextCompletedTime);
        }
 
        Long lastSyncAt = entity.getLastSyncAt();
        if (lastSyncAt != null) {
            stmt.bindLong(4, lastSyncAt);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(5, syncStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row, so the key sits at
        // offset plus the Id ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EchoUpdateTime readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the all-fields constructor, whose argument order follows
        // the column ordinals; e.g. with offset 0, column 3 is lastSyncAt, and a NULL there gives
        // a null Long.
        EchoUpdateTime entity = new EchoUpdateTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountScope
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // nextCompletedTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastSyncAt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // syncStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EchoUpdateTime entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountScope(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNextCompletedTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLastSyncAt(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSyncStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EchoUpdateTime entity, long rowId) {
        // The row id SQLite returns equals the _id value because _id is the INTEGER PRIMARY KEY,
        // so the entity now carries the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EchoUpdateTime entity) {
        // A null entity yields a null key here, whereas hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EchoUpdateTime entity) {
        // True once the entity has been inserted or loaded, or the caller has set an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that existing instances may be changed, which the setter-based
        // readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
