/*
 * Maps FolderInfo objects to rows of the FOLDER_INFO SQLite table for the greenDAO base class,
 * which calls these overrides when it inserts, updates or loads folders. createTable and dropTable
 * manage the schema, bindValues writes an entity's six fields into a statement, readEntity reads
 * them back from a cursor, and updateKeyAfterInsert copies the generated row id into the entity.
 * The Properties ordinals, the CREATE TABLE column order, statement parameters (ordinal plus one)
 * and cursor positions (offset plus ordinal) must stay aligned. createTime is the only NOT NULL
 * column, so it alone is bound and read without a null check.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.entity.response.FolderInfo;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FOLDER_INFO".
*/
public class FolderInfoDao extends AbstractDao<FolderInfo, Long> {

    public static final String TABLENAME = "FOLDER_INFO";

    /**
     * Properties of entity FolderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag and the _id column make id the SQLite row id; every other property
         * is a plain column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");
        public final static Property FolderName = new Property(2, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        /**
         * Declared with primitive long, matching the NOT NULL column in createTable, so a folder
         * always has a create time and never a null one.
         */
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property FolderColor = new Property(5, String.class, "folderColor", false, "FOLDER_COLOR");
    }

    public FolderInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the one-argument form creates it without one.
     */
    public FolderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, re-running the statement on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops ids of deleted folders from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLDER_ID\" TEXT," + // 1: folderId
                "\"FOLDER_NAME\" TEXT," + // 2: folderName
                "\"USER_ID\" TEXT," + // 3: userId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"FOLDER_COLOR\" TEXT);"); // 5: folderColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored folder; ifExists avoids an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderInfo entity) {
        // Bindings persist on a reused statement, and null string fields below are skipped, so
        // clearing first makes those parameters NULL rather than leftovers from the last folder.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL so SQLite picks the id on insert; updateKeyAfterInsert
        // then copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(2, folderId);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        // Bound unconditionally because the getter returns a primitive; a folder never given a
        // create time would be stored with the long default 0.
        stmt.bindLong(5, entity.getCreateTime());
 
        String folderColor = entity.getFolderColor();
        if (folderColor != null) {
            stmt.bindString(6, folderColor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderInfo entity) {
        // Mirrors the DatabaseStatement overload for the framework statement type; both must bind
        // the same parameter numbers in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(2, folderId);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        stmt.bindLong(5, entity.getCreateTime());
 
        String folderColor = entity.getFolderColor();
        if (folderColor != null) {
            stmt.bindString(6, folderColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FolderInfo readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals; e.g. with offset 2, folderName is read from
        // cursor column 4 and createTime from column 6.
        FolderInfo entity = new FolderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // folderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // folderName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // folderColor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FolderInfo entity, int offset) {
        // Same mapping as the constructor path, applied to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFolderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setFolderColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FolderInfo entity, long rowId) {
        // The rowId equals the new _id because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FolderInfo entity) {
        // A null entity gives a null key here, while hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write into existing instances, as the setter-based readEntity and
        // updateKeyAfterInsert do.
        return true;
    }
    
}
