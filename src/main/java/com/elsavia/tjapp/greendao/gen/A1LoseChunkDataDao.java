/*
 * Maps LoseChunkData rows to and from the A1_LOSE_CHUNK_DATA table for greenDAO: an autoincrement
 * id, a file id and a queue of missing chunk ranges stored as JSON text. The bindValues overloads
 * write an entity into a statement, and the readEntity methods rebuild or refresh one from a
 * cursor. Both directions share transChunkConverter, so the JSON format stays the same.
 * createTable must have run before any of them.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.greendao.data.LoseChunkData;
import java.util.Queue;
import com.elsavia.tjapp.greendao.data.SequenceLoseChunk;
import com.elsavia.tjapp.greendao.data.SequenceLoseChunkConverter;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "A1_LOSE_CHUNK_DATA".
*/
public class A1LoseChunkDataDao extends AbstractDao<LoseChunkData, Long> {

    public static final String TABLENAME = "A1_LOSE_CHUNK_DATA";

    /**
     * Properties of entity LoseChunkData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal n is read from cursor column offset + n and bound to statement
         * parameter n + 1; ordinal 0 is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property TransChunk = new Property(2, String.class, "transChunk", false, "TRANS_CHUNK");
    }

    /**
     * One converter per DAO, holding only a Gson object that is reused for every row.
     */
    private final SequenceLoseChunkConverter transChunkConverter = new SequenceLoseChunkConverter();

    public A1LoseChunkDataDao(DaoConfig config) {
        super(config);
    }
    
    public A1LoseChunkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns it on insert
        // when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"A1_LOSE_CHUNK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT," + // 1: fileId
                "\"TRANS_CHUNK\" TEXT);"); // 2: transChunk
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"A1_LOSE_CHUNK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoseChunkData entity) {
        // The same statement can be bound for several entities, so it is cleared first; a field
        // skipped below as null then goes in as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        Queue<SequenceLoseChunk> transChunk = entity.getTransChunk();
        if (transChunk != null) {
            // Only a non-null queue is converted, so a null queue leaves TRANS_CHUNK NULL, while
            // an empty queue is stored as an empty JSON array.
            stmt.bindString(3, transChunkConverter.convertToDatabaseValue(transChunk));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for an Android SQLiteStatement; a change to
     * one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoseChunkData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        Queue<SequenceLoseChunk> transChunk = entity.getTransChunk();
        if (transChunk != null) {
            stmt.bindString(3, transChunkConverter.convertToDatabaseValue(transChunk));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoseChunkData readEntity(Cursor cursor, int offset) {
        // The isNull check keeps the converter from running on a NULL column, so a stored NULL
        // comes back as a null queue.
        LoseChunkData entity = new LoseChunkData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : transChunkConverter.convertToEntityProperty(cursor.getString(offset + 2)) // transChunk
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place; the queue it receives is newly parsed, not the
     * instance the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, LoseChunkData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTransChunk(cursor.isNull(offset + 2) ? null : transChunkConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LoseChunkData entity, long rowId) {
        // The rowId SQLite returns is the new _id, since _id is the rowid alias; storing it lets
        // later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoseChunkData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoseChunkData entity) {
        // An entity with no id counts as not yet stored; unlike getKey, this needs a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
