/*
 * Records that migration has finished by writing a version row. It first makes sure both database
 * sessions exist: when one is missing it reinitialises the application's databases and hands the
 * new session to each cache manager that uses it. It then inserts a VersionData entry with the
 * current time and version 4 through DataDaoManager and returns whether that insert succeeded.
 */
package app.migration;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.greendao.data.VersionData;
import com.iflytek.common.log.WzhLog;

import app.cache.DataDaoManager;
import app.cache.EchoRecordStore;
import app.cache.EchoUpdateTimeStore;
import app.cache.PictureDataManager;
import app.cache.RecordInfoManager;
import app.cache.ResultInfoManager;
import app.cache.UpdateTimeCache;
import app.cache.UploadAudioCache;
import app.cache.UserExtraInfoCache;
import app.greendao.DaoSession;

public class DbMigrator {
    public static boolean migrate() {
        // 迁移成功标识
        WzhLog.e("API30", "更新迁移成功标识");
        DaoSession losechunkSession = ElsaviaTjApplication.getInstance().getLosechunkSession();
        DaoSession tjnewappSession = ElsaviaTjApplication.getInstance().getTjnewappSession();
        // Both sessions are read before any initialisation, so when both are null initDatabases
        // runs twice.
        if (losechunkSession == null) {
            ElsaviaTjApplication.getInstance().initDatabases();
            PictureDataManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getLosechunkSession());
        }
        if (tjnewappSession == null) {
            ElsaviaTjApplication.getInstance().initDatabases();
            // Each manager needs the new session before use, and the version insert below relies
            // on DataDaoManager's session in particular.
            RecordInfoManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            UserExtraInfoCache.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            DataDaoManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            ResultInfoManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            UploadAudioCache.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            UpdateTimeCache.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            EchoRecordStore.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            EchoUpdateTimeStore.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
        }


        // 写入版本号
        VersionData versionData = new VersionData();
        // The time is stored as the decimal string of epoch milliseconds.
        versionData.setTime(System.currentTimeMillis() + "");
        versionData.setVersion("4");
        boolean isSuc = DataDaoManager.getInstance().insertItem(versionData);

        return isSuc;
    }
}
