/*
 * Central greenDAO entry point for a schema of twelve tables. Its constructor registers each DAO
 * class, which lets the base class build one DaoConfig per DAO in daoConfigMap. newSession then
 * hands that map to a DaoSession, which clones the configs for its own use. The static
 * createAllTables and dropAllTables run the same twelve DAOs' table statements against any
 * Database. The nested DevOpenHelper ties table creation to the first open of a database file
 * under SCHEMA_VERSION.
 */
package app.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elsavia.tjapp.greendao.gen.A1LoseChunkDataDao;
import com.elsavia.tjapp.greendao.gen.EchoRecordDao;
import com.elsavia.tjapp.greendao.gen.EchoUpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.FolderInfoDao;
import com.elsavia.tjapp.greendao.gen.FolderUpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.PictureDataDao;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import com.elsavia.tjapp.greendao.gen.ResultInfoDao;
import com.elsavia.tjapp.greendao.gen.UpdateRecordDao;
import com.elsavia.tjapp.greendao.gen.UpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.UploadAudioEntityDao;
import com.elsavia.tjapp.greendao.gen.UserExtraInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 22): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helper; raising it makes SQLiteOpenHelper
     * treat existing database files as outdated on their next open.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statements are meant to tolerate tables that already exist;
        // onCreate passes false because the database is brand new there.
        FolderUpdateTimeDao.createTable(db, ifNotExists);
        EchoRecordDao.createTable(db, ifNotExists);
        EchoUpdateTimeDao.createTable(db, ifNotExists);
        ResultInfoDao.createTable(db, ifNotExists);
        UploadAudioEntityDao.createTable(db, ifNotExists);
        FolderInfoDao.createTable(db, ifNotExists);
        RecordInfoDao.createTable(db, ifNotExists);
        UpdateTimeDao.createTable(db, ifNotExists);
        A1LoseChunkDataDao.createTable(db, ifNotExists);
        PictureDataDao.createTable(db, ifNotExists);
        UpdateRecordDao.createTable(db, ifNotExists);
        UserExtraInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FolderUpdateTimeDao.dropTable(db, ifExists);
        EchoRecordDao.dropTable(db, ifExists);
        EchoUpdateTimeDao.dropTable(db, ifExists);
        ResultInfoDao.dropTable(db, ifExists);
        UploadAudioEntityDao.dropTable(db, ifExists);
        FolderInfoDao.dropTable(db, ifExists);
        RecordInfoDao.dropTable(db, ifExists);
        UpdateTimeDao.dropTable(db, ifExists);
        A1LoseChunkDataDao.dropTable(db, ifExists);
        PictureDataDao.dropTable(db, ifExists);
        UpdateRecordDao.dropTable(db, ifExists);
        UserExtraInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase, so both constructors share
     * the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass adds an entry to daoConfigMap. DaoSession calls get(...).clone()
        // on every one of these twelve classes, so a class left out here would give a null lookup
        // and a NullPointerException there.
        super(db, SCHEMA_VERSION);
        registerDaoClass(FolderUpdateTimeDao.class);
        registerDaoClass(EchoRecordDao.class);
        registerDaoClass(EchoUpdateTimeDao.class);
        registerDaoClass(ResultInfoDao.class);
        registerDaoClass(UploadAudioEntityDao.class);
        registerDaoClass(FolderInfoDao.class);
        registerDaoClass(RecordInfoDao.class);
        registerDaoClass(UpdateTimeDao.class);
        registerDaoClass(A1LoseChunkDataDao.class);
        registerDaoClass(PictureDataDao.class);
        registerDaoClass(UpdateRecordDao.class);
        registerDaoClass(UserExtraInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope gives the new session entity caching keyed by primary key, so loading the
        // same row twice in it yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers choose the scope, for example IdentityScopeType.None for a session that
        // keeps no entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        /**
         * Fixes the schema version for the helper, so SQLiteOpenHelper compares a file's stored
         * version against 22.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when SQLiteOpenHelper creates a new database, so plain CREATE TABLE is
            // used without the IF NOT EXISTS guard.
            createAllTables(db, false);
        }
    }
}
