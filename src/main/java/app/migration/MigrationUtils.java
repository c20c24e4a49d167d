/*
 * Provides two migration helpers: a session initialiser that hands fresh sessions to the cache
 * managers when an application database session is missing, and a first-login flag kept in a
 * private preferences file. The preferences object is cached in a static field on first use and
 * reused for every later call, whatever context is passed.
 */
package app.migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.tjapp.ElsaviaTjApplication;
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

public class MigrationUtils {

    /**
     * Set lazily by getPrefs; the editor created with it goes unused, since setFirstLogin opens
     * its own.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // MODE_PRIVATE limits the file to this app.
            prefs = context.getSharedPreferences("MigrateUtils", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        return prefs;
    }

    /**
     * Same session check and rebinding as DbMigrator.migrate, without writing a version row;
     * initDatabases runs twice if both sessions are null.
     */
    public static void initDatabases(){
        DaoSession losechunkSession = ElsaviaTjApplication.getInstance().getLosechunkSession();
        DaoSession tjnewappSession = ElsaviaTjApplication.getInstance().getTjnewappSession();
        if (losechunkSession == null) {
            ElsaviaTjApplication.getInstance().initDatabases();
            PictureDataManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getLosechunkSession());
        }
        if (tjnewappSession == null) {
            WzhLog.e("API30","initNewDb");
            ElsaviaTjApplication.getInstance().initDatabases();
            RecordInfoManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            UserExtraInfoCache.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            DataDaoManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            ResultInfoManager.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            UploadAudioCache.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            UpdateTimeCache.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            EchoRecordStore.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
            EchoUpdateTimeStore.getInstance().setSession(ElsaviaTjApplication.getInstance().getTjnewappSession());
        }
    }

    /**
     * Returns defaultValue until setFirstLogin has written the key.
     */
    public static boolean isFirstLogin(Context context, boolean defaultValue){
        prefs = getPrefs(context);
        return prefs.getBoolean("firstLogin",defaultValue);
    }


    public static void setFirstLogin(Context context, boolean isFirst){
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("firstLogin", isFirst);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }
}
