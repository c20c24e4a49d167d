/*
 * Maps CloudFileRecord objects to rows of the USER_EXTRA_INFO SQLite table through greenDAO's
 * AbstractDao. The static createTable and dropTable methods build and remove the schema. The
 * bindValues overloads write an entity's fields into insert or update statements. The readKey and
 * readEntity methods turn a cursor row back into a key or an entity. The column order is fixed in
 * four places: the Properties ordinals, the CREATE TABLE text, the 1-based bind positions and the
 * 0-based cursor offsets. A change to any one of them must be made in all four.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.greendao.data.CloudFileRecord;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_EXTRA_INFO".
*/
public class UserExtraInfoDao extends AbstractDao<CloudFileRecord, Long> {

    public static final String TABLENAME = "USER_EXTRA_INFO";

    /**
     * Properties of entity CloudFileRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used when reading and is one less than the bind
         * position used when writing. The true flag marks id as the primary key, stored in the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property CloudFileId = new Property(3, String.class, "cloudFileId", false, "CLOUD_FILE_ID");
        /**
         * Status is a primitive int and its column is NOT NULL, so it is always bound and read
         * without a null check.
         */
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property OrderId = new Property(5, String.class, "orderId", false, "ORDER_ID");
    }


    public UserExtraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_EXTRA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT," + // 1: fileId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CLOUD_FILE_ID\" TEXT," + // 3: cloudFileId
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"ORDER_ID\" TEXT);"); // 5: orderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_EXTRA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudFileRecord entity) {
        // Cleared first so that a field skipped below because it is null is sent as NULL, not as a
        // value left from an earlier bind on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 as NULL, so on insert the AUTOINCREMENT primary key assigns
        // a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(4, cloudFileId);
        }
        stmt.bindLong(5, entity.getStatus());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for the platform SQLiteStatement. Both
     * overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudFileRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(4, cloudFileId);
        }
        stmt.bindLong(5, entity.getStatus());
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column at the given offset, and a NULL there reads as a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CloudFileRecord readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the Properties ordinals and the constructor's parameter order.
        CloudFileRecord entity = new CloudFileRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cloudFileId
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // orderId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudFileRecord entity, int offset) {
        // Fills an existing entity in place, using the same column layout as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCloudFileId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CloudFileRecord entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity can later be updated or deleted by
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CloudFileRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudFileRecord entity) {
        // Returns true only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
