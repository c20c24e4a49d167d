/*
 * greenDAO open helper that replaces DevOpenHelper's upgrade step with DaoMigrationHelper, which
 * works through the DAO classes listed.
 */
package app.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsavia.tjapp.greendao.gen.A1LoseChunkDataDao;
import com.elsavia.tjapp.greendao.gen.EchoRecordDao;
import com.elsavia.tjapp.greendao.gen.EchoUpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.PictureDataDao;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import com.elsavia.tjapp.greendao.gen.UpdateRecordDao;
import com.elsavia.tjapp.greendao.gen.UpdateTimeDao;
import com.elsavia.tjapp.greendao.gen.UserExtraInfoDao;

import org.greenrobot.greendao.database.Database;

import app.greendao.DaoMaster;
import app.upgrade.DaoMigrationHelper;

public class GreenDaoUpgradeHelper extends DaoMaster.DevOpenHelper{
    public GreenDaoUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The callback lets the migration helper drop and recreate every generated table through
        // DaoMaster, passing the boolean flags straight through. Only the eight DAO classes listed
        // are handed over, and oldVersion and newVersion are never read, so the same steps run for
        // any version jump.
        DaoMigrationHelper.migrate(db, new DaoMigrationHelper.MigrationCallback() {
            @Override
            public void createTables(Database database, boolean isCreate) {
                DaoMaster.createAllTables(database, isCreate);
            }

            @Override
            public void dropTables(Database database, boolean isDrop) {
                DaoMaster.dropAllTables(database, isDrop);
            }
        }, A1LoseChunkDataDao.class, PictureDataDao.class, RecordInfoDao.class, UpdateRecordDao.class, UserExtraInfoDao.class, UpdateTimeDao.class, EchoRecordDao.class, EchoUpdateTimeDao.class);
    }
}
