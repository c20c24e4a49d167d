package zy;

import android.content.Context;
import android.os.Environment;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.greendao.data.VersionData;
import com.elsavia.tjapp.greendao.gen.UpdateRecordDao;

import java.io.File;

import app.greendao.DaoSession;
import app.migration.DbMigrator;
import app.migration.MigrationUtils;

/**
 * State of the move of local data into the app's databases. DbMigrator records a finished move as
 * version row "4"; the old data lived in the "tjApp" folder of the shared storage.
 */
public class DataMigrationUtils {

    private static final String MIGRATED_VERSION = "4";

    public static boolean isMigrated() {
        DaoSession session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        if (session == null) {
            MigrationUtils.initDatabases();
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        if (session == null) {
            return false;
        }
        return session.queryBuilder(VersionData.class)
                .where(UpdateRecordDao.Properties.Version.eq(MIGRATED_VERSION))
                .count() > 0;
    }

    /**
     * The databases can be used once the move is done.
     */
    public static boolean isDbReady() {
        return isMigrated();
    }

    public static boolean markMigrated() {
        if (isMigrated()) {
            return true;
        }
        return DbMigrator.migrate();
    }

    private static File legacyRoot() {
        return new File(Environment.getExternalStorageDirectory(), AppConfig.appRootDir);
    }

    public static boolean hasLegacyFiles(Context context) {
        return legacyRoot().exists();
    }

    public static boolean canAccessLegacyFiles(Context context) {
        File root = legacyRoot();
        return root.canRead() && root.listFiles() != null;
    }
}
