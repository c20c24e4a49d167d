/*
 * Maps ImageData objects to rows of the PICTURE_DATA SQLite table for the greenDAO base class, so
 * the DAO and table are named differently from the entity type. bindValues writes the seven fields
 * into a statement for inserts and updates, readEntity rebuilds or refreshes an entity from a
 * cursor row, and updateKeyAfterInsert stores the generated row id. imageW, imageH and timeStamp
 * are primitives in NOT NULL columns and are bound and read directly, while the string fields and
 * id go through null checks. The Properties ordinals, createTable column order, parameter numbers
 * and cursor positions must stay aligned.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.greendao.data.ImageData;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PICTURE_DATA".
*/
public class PictureDataDao extends AbstractDao<ImageData, Long> {

    public static final String TABLENAME = "PICTURE_DATA";

    /**
     * Properties of entity ImageData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag and _id column make id the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property ServerFileId = new Property(2, String.class, "serverFileId", false, "SERVER_FILE_ID");
        /**
         * imageW and imageH are int in the entity but stored as INTEGER, which holds them without
         * loss.
         */
        public final static Property ImageW = new Property(3, int.class, "imageW", false, "IMAGE_W");
        public final static Property ImageH = new Property(4, int.class, "imageH", false, "IMAGE_H");
        public final static Property TimeStamp = new Property(5, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property ImagePath = new Property(6, String.class, "imagePath", false, "IMAGE_PATH");
    }

    public PictureDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the one-argument form creates it without one.
     */
    public PictureDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, calling this on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three NOT NULL columns match the primitive entity fields, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"PICTURE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT," + // 1: fileId
                "\"SERVER_FILE_ID\" TEXT," + // 2: serverFileId
                "\"IMAGE_W\" INTEGER NOT NULL ," + // 3: imageW
                "\"IMAGE_H\" INTEGER NOT NULL ," + // 4: imageH
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 5: timeStamp
                "\"IMAGE_PATH\" TEXT);"); // 6: imagePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored image rows; ifExists avoids an error when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTURE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageData entity) {
        // Null string fields are skipped below, so clearing first keeps a reused statement from
        // carrying the previous image's values into those parameters.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL so SQLite assigns the id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        String serverFileId = entity.getServerFileId();
        if (serverFileId != null) {
            stmt.bindString(3, serverFileId);
        }
 
        // The int widths are widened to long for bindLong; a width of 0 is stored as 0, not NULL.
        stmt.bindLong(4, entity.getImageW());
 
        stmt.bindLong(5, entity.getImageH());
 
        stmt.bindLong(6, entity.getTimeStamp());
 
        // Ordinal 6, so parameter 7 here and cursor position offset plus 6 on read.
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(7, imagePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageData entity) {
        // Mirrors the DatabaseStatement overload for the framework statement type; both must use
        // the same parameter numbers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        String serverFileId = entity.getServerFileId();
        if (serverFileId != null) {
            stmt.bindString(3, serverFileId);
        }
 
        stmt.bindLong(4, entity.getImageW());
 
        stmt.bindLong(5, entity.getImageH());
 
        stmt.bindLong(6, entity.getTimeStamp());
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(7, imagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImageData readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals; e.g. with offset 0, width is column 3 and
        // height column 4, read with getInt and no null check because both are NOT NULL.
        ImageData entity = new ImageData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverFileId
            cursor.getInt(offset + 3), // imageW
            cursor.getInt(offset + 4), // imageH
            cursor.getLong(offset + 5), // timeStamp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // imagePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImageData entity, int offset) {
        // Same mapping as the constructor path, applied to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageW(cursor.getInt(offset + 3));
        entity.setImageH(cursor.getInt(offset + 4));
        entity.setTimeStamp(cursor.getLong(offset + 5));
        entity.setImagePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImageData entity, long rowId) {
        // The rowId equals the new _id because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImageData entity) {
        // A null entity gives a null key, while hasKey requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write into existing instances, as readEntity with an entity and
        // updateKeyAfterInsert do.
        return true;
    }
    
}
