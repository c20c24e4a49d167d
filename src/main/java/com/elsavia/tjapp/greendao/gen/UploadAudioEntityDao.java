/*
 * Maps UploadAudioEntity objects to rows of the UPLOAD_AUDIO_ENTITY table through greenDAO. Five
 * fields are nullable text; duration is a primitive long kept in a NOT NULL integer column. The
 * bindValues pair writes the six fields into a prepared statement, and the readEntity pair builds
 * or refills an entity from a cursor row starting at a given offset. The table has no primary key,
 * so the key type is Void and the key methods return null or false. Property ordinals, CREATE
 * column order, bind positions and cursor offsets share one order and must change together.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.request.UploadAudioEntity;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UPLOAD_AUDIO_ENTITY".
*/
public class UploadAudioEntityDao extends AbstractDao<UploadAudioEntity, Void> {

    public static final String TABLENAME = "UPLOAD_AUDIO_ENTITY";

    /**
     * Properties of entity UploadAudioEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UploadFileId = new Property(0, String.class, "uploadFileId", false, "UPLOAD_FILE_ID");
        public final static Property UploadNetPath = new Property(1, String.class, "uploadNetPath", false, "UPLOAD_NET_PATH");
        public final static Property UploadStatus = new Property(2, String.class, "uploadStatus", false, "UPLOAD_STATUS");
        /**
         * Duration is a primitive long with no null state, which matches the NOT NULL DURATION
         * column.
         */
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property AccountInfo = new Property(4, String.class, "accountInfo", false, "ACCOUNT_INFO");
        public final static Property WebfileId = new Property(5, String.class, "webfileId", false, "WEBFILE_ID");
    }

    public UploadAudioEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UploadAudioEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DURATION is the only NOT NULL column; the other five are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_AUDIO_ENTITY\" (" + //
                "\"UPLOAD_FILE_ID\" TEXT," + // 0: uploadFileId
                "\"UPLOAD_NET_PATH\" TEXT," + // 1: uploadNetPath
                "\"UPLOAD_STATUS\" TEXT," + // 2: uploadStatus
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"ACCOUNT_INFO\" TEXT," + // 4: accountInfo
                "\"WEBFILE_ID\" TEXT);"); // 5: webfileId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_AUDIO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadAudioEntity entity) {
        // clearBindings resets every parameter to NULL, so each null text field skipped below is
        // written as NULL.
        stmt.clearBindings();
 
        String uploadFileId = entity.getUploadFileId();
        if (uploadFileId != null) {
            stmt.bindString(1, uploadFileId);
        }
 
        String uploadNetPath = entity.getUploadNetPath();
        if (uploadNetPath != null) {
            stmt.bindString(2, uploadNetPath);
        }
 
        String uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindString(3, uploadStatus);
        }
 
        // Bound with no null check, since a primitive long always has a value; a duration never
        // set is written as 0.
        stmt.bindLong(4, entity.getDuration());
 
        String accountInfo = entity.getAccountInfo();
        if (accountInfo != null) {
            stmt.bindString(5, accountInfo);
        }
 
        String webfileId = entity.getWebfileId();
        if (webfileId != null) {
            stmt.bindString(6, webfileId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadAudioEntity entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement;
        // the two must stay in step.
        stmt.clearBindings();
 
        String uploadFileId = entity.getUploadFileId();
        if (uploadFileId != null) {
            stmt.bindString(1, uploadFileId);
        }
 
        String uploadNetPath = entity.getUploadNetPath();
        if (uploadNetPath != null) {
            stmt.bindString(2, uploadNetPath);
        }
 
        String uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindString(3, uploadStatus);
        }
 
        stmt.bindLong(4, entity.getDuration());
 
        String accountInfo = entity.getAccountInfo();
        if (accountInfo != null) {
            stmt.bindString(5, accountInfo);
        }
 
        String webfileId = entity.getWebfileId();
        if (webfileId != null) {
            stmt.bindString(6, webfileId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }    

    @Override
    public UploadAudioEntity readEntity(Cursor cursor, int offset) {
        // Columns map by ordinal from offset + 0 to offset + 5; duration at offset + 3 is read
        // with getLong and no isNull check, because its NOT NULL column always holds a value.
        UploadAudioEntity entity = new UploadAudioEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uploadFileId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uploadNetPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadStatus
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accountInfo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // webfileId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadAudioEntity entity, int offset) {
        entity.setUploadFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUploadNetPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Duration again skips the null check, as in the constructor form.
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setAccountInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWebfileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(UploadAudioEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(UploadAudioEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(UploadAudioEntity entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
