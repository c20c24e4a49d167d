/*
 * Maps VersionData objects to and from rows of the UPDATE_RECORD table through greenDAO.
 * createTable and dropTable build or remove the schema. The bindValues pair writes an entity's two
 * text fields into a prepared statement, and the readEntity pair either builds a new entity from a
 * cursor row or refills an existing one. The table has no primary key column, so the key type is
 * Void and every key method answers null or false. Column order is shared by Properties, the
 * CREATE statement, the bind positions and the cursor offsets, so all four must change together.
 */
package com.elsavia.tjapp.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavia.tjapp.greendao.data.VersionData;

import app.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UPDATE_RECORD".
*/
public class UpdateRecordDao extends AbstractDao<VersionData, Void> {

    public static final String TABLENAME = "UPDATE_RECORD";

    /**
     * Properties of entity VersionData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal gives both the bind position minus one and the cursor column after offset:
         * Version, ordinal 0, binds at 1 and reads offset + 0, while Time, ordinal 1, binds at 2
         * and reads offset + 1.
         */
        public final static Property Version = new Property(0, String.class, "version", false, "VERSION");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
    }

    public UpdateRecordDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "UPDATE_RECORD"
        // (...), so a repeated call on an existing table does not fail.
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_RECORD\" (" + //
                "\"VERSION\" TEXT," + // 0: version
                "\"TIME\" TEXT);"); // 1: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VersionData entity) {
        // clearBindings sets every parameter back to NULL first, so a null field skipped below is
        // stored as SQL NULL and never keeps a value bound for the previous entity.
        stmt.clearBindings();
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(1, version);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VersionData entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement;
        // the two must stay in step.
        stmt.clearBindings();
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(1, version);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }    

    @Override
    public VersionData readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field, mirroring how bindValues stores a null field as
        // NULL.
        VersionData entity = new VersionData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // version
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VersionData entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above.
        entity.setVersion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(VersionData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(VersionData entity) {
        return null;
    }

    @Override
    public boolean hasKey(VersionData entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
