/*
 * Maps ResultInfo objects to rows of the RESULT_INFO SQLite table for the greenDAO base class,
 * with a key type of Void because the table declares no primary-key column. bindValues writes the
 * seven fields into a statement, readEntity builds or refreshes an entity from a cursor row, and
 * the key methods all report no key. With no _id column, audioId takes ordinal 0, so parameter
 * numbers run from 1 and cursor positions from offset plus 0 for the data fields themselves.
 * saveResultTime and isEdit are NOT NULL longs bound and read directly; the strings go through
 * null checks.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.request.ResultInfo;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RESULT_INFO".
*/
public class ResultInfoDao extends AbstractDao<ResultInfo, Void> {

    /**
     * Must match the quoted name written out in createTable and dropTable, which repeat it
     * literally.
     */
    public static final String TABLENAME = "RESULT_INFO";

    /**
     * Properties of entity ResultInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag false: audioId is an ordinary nullable column, not a key, so
         * nothing in the table enforces one row per audio id.
         */
        public final static Property AudioId = new Property(0, String.class, "audioId", false, "AUDIO_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property SaveResultTime = new Property(2, long.class, "saveResultTime", false, "SAVE_RESULT_TIME");
        public final static Property AudioFileName = new Property(3, String.class, "audioFileName", false, "AUDIO_FILE_NAME");
        /**
         * isEdit is a long in a NOT NULL column, so it holds a number rather than a boolean.
         */
        public final static Property IsEdit = new Property(4, long.class, "isEdit", false, "IS_EDIT");
        public final static Property OrderId = new Property(5, String.class, "orderId", false, "ORDER_ID");
        public final static Property TransAccountInfo = new Property(6, String.class, "transAccountInfo", false, "TRANS_ACCOUNT_INFO");
    }

    public ResultInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the one-argument form creates it without one.
     */
    public ResultInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, calling this on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so rows are told apart only by SQLite's hidden rowid,
        // which nothing here reads.
        db.execSQL("CREATE TABLE " + constraint + "\"RESULT_INFO\" (" + //
                "\"AUDIO_ID\" TEXT," + // 0: audioId
                "\"TYPE\" TEXT," + // 1: type
                "\"SAVE_RESULT_TIME\" INTEGER NOT NULL ," + // 2: saveResultTime
                "\"AUDIO_FILE_NAME\" TEXT," + // 3: audioFileName
                "\"IS_EDIT\" INTEGER NOT NULL ," + // 4: isEdit
                "\"ORDER_ID\" TEXT," + // 5: orderId
                "\"TRANS_ACCOUNT_INFO\" TEXT);"); // 6: transAccountInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored results; ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESULT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultInfo entity) {
        // Null string fields are skipped below, so clearing first keeps a reused statement from
        // carrying the previous result's values into those parameters.
        stmt.clearBindings();
 
        // Parameter 1 holds audioId because there is no id column ahead of it.
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(1, audioId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        // Always bound because the getter returns a primitive; an unset time is stored as 0.
        stmt.bindLong(3, entity.getSaveResultTime());
 
        String audioFileName = entity.getAudioFileName();
        if (audioFileName != null) {
            stmt.bindString(4, audioFileName);
        }
 
        stmt.bindLong(5, entity.getIsEdit());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
 
        String transAccountInfo = entity.getTransAccountInfo();
        if (transAccountInfo != null) {
            stmt.bindString(7, transAccountInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultInfo entity) {
        // Mirrors the DatabaseStatement overload for the framework statement type; both must use
        // the same parameter numbers.
        stmt.clearBindings();
 
        String audioId = entity.getAudioId();
        if (audioId != null) {
            stmt.bindString(1, audioId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        stmt.bindLong(3, entity.getSaveResultTime());
 
        String audioFileName = entity.getAudioFileName();
        if (audioFileName != null) {
            stmt.bindString(4, audioFileName);
        }
 
        stmt.bindLong(5, entity.getIsEdit());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
 
        String transAccountInfo = entity.getTransAccountInfo();
        if (transAccountInfo != null) {
            stmt.bindString(7, transAccountInfo);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null whatever the cursor holds, as there is no key column to read.
        return null;
    }    

    @Override
    public ResultInfo readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals; e.g. with offset 0, saveResultTime comes
        // from column 2 and isEdit from column 4, both read without null checks because their
        // columns are NOT NULL.
        ResultInfo entity = new ResultInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // audioId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.getLong(offset + 2), // saveResultTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audioFileName
            cursor.getLong(offset + 4), // isEdit
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // transAccountInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResultInfo entity, int offset) {
        // Same mapping as the constructor path, applied to an existing instance.
        entity.setAudioId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSaveResultTime(cursor.getLong(offset + 2));
        entity.setAudioFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsEdit(cursor.getLong(offset + 4));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTransAccountInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ResultInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ResultInfo entity) {
        // Always null, for null and non-null entities alike.
        return null;
    }

    @Override
    public boolean hasKey(ResultInfo entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write into existing instances, as the setter-based readEntity does.
        return true;
    }
    
}
