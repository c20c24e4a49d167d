/*
 * Reads and writes ResultInfo rows in the tjnewapp greenDAO session, keyed by audio id. Like the
 * other managers here, it keeps the session in a static field shared by all instances and hands
 * out one lazily created instance through double-checked locking. Before using the session, each
 * method refetches it from the application when it is null. Updates run raw UPDATE statements
 * built from column names, while the insert and the lookups use the generated DAO.
 */
package app.cache;

import android.util.Log;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.request.ResultInfo;
import com.elsavia.tjapp.greendao.gen.ResultInfoDao;

import java.util.List;

import app.greendao.DaoSession;

/**
 * 各种数据库操作manager
 *
 */
public class ResultInfoManager {
    private static DaoSession session;

    private static volatile ResultInfoManager instance;


    public ResultInfoManager() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }


    public void setSession(DaoSession daoSession) {
        session = daoSession;
    }

    public static ResultInfoManager getInstance() {

        if (instance == null) {
            synchronized (ResultInfoManager.class) {
                if (instance == null) {
                    instance = new ResultInfoManager();
                }
            }
        }
        return instance;
    }


    /**
     * 保存record
     *
     * @param info
     * @return
     */
    public boolean insertResult(ResultInfo info) {
        // Exceptions are logged, and any failure returns false.
        boolean insSss = false;
        try {
            if (session == null) {
                session = ElsaviaTjApplication.getInstance().getTjnewappSession();
            }
            if (session != null && session.insert(info) != -1) {
                insSss = true;
            }
        } catch (Exception e) {
            Log.e("ResultInfoManager", "insertResult failed", e);
        }
        return insSss;
    }

    /**
     * Returns {save time, edit flag, audio file name} from the first row with this audio id, in
     * query order. With no row or no session it keeps the defaults 0L, 0L and an empty string.
     * Exceptions from the query are not caught here.
     */
    public Object[] queryResultStatus(String fileId) {
        Object[] vs = new Object[3];
        vs[0] = (long) 0;
        vs[1] = (long) 0;
        vs[2] = "";
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        if (session != null) {
            List<ResultInfo> resultInfoList = session.getResultInfoDao().queryBuilder().where(ResultInfoDao.Properties.AudioId.eq(fileId)).list();
            if (resultInfoList != null && resultInfoList.size() > 0) {
                ResultInfo info = resultInfoList.get(0);
                if (info != null) {
                    vs[0] = info.getSaveResultTime();
                    vs[1] = info.getIsEdit();
                    vs[2] = info.getAudioFileName();
                }
            }
        }
        return vs;
    }

    public boolean updateResultColumns(String fileId, String[] fields, Object[] values) {
        String fieldStr = "";
        // Builds the SET list from the field names: fields {x, y} give "x=? ,y=? ", with a comma
        // after every field but the last. An empty fields array leaves the SET list empty, so
        // execSQL throws and false is returned.
        for (int i = 0; i < fields.length; i++) {
            fieldStr += fields[i] + "=? ";

            if (i != fields.length - 1) {
                fieldStr = fieldStr + ",";
            }
        }
        // One slot more than values: the values are bound to the placeholders in order, and the
        // audio id fills the last slot for the WHERE. fields and values must be the same length,
        // or the placeholders and arguments will not line up.
        Object[] objs = new Object[values.length + 1];
        for (int i = 0; i < values.length; i++) {
            objs[i] = values[i];
        }

        objs[objs.length -1]  = fileId;
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        try {
            if (session != null) {
                String sql = "UPDATE RESULT_INFO SET " + fieldStr + " WHERE "
                        + ResultInfoDao.Properties.AudioId.columnName
                        + "=?";
                session.getDatabase().execSQL(sql, objs);
                return true;
            }
        } catch (Exception e) {
            Log.e("ResultInfoManager", "updateResultColumns failed", e);
        }
        return false;
    }


    /**
     * fildName is put into the SQL text. Returns true when the statement runs, even if no row
     * matched. Exceptions are logged and give false.
     */
    public boolean updateResultColumn(String fileId, String fildName, Object fildClm) {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
        try {
            if (session != null) {
                // Every row with this audio id gets the new value; the column name must be a real
                // RESULT_INFO column, or execSQL throws.
                String sql = "UPDATE RESULT_INFO SET " + fildName + "=? WHERE "
                        + ResultInfoDao.Properties.AudioId.columnName
                        + "=?";
                session.getDatabase().execSQL(sql, new Object[]{fildClm, fileId});
                return true;
            }
        } catch (Exception e) {
            Log.e("ResultInfoManager", "updateResultColumn failed", e);
        }
        return false;
    }

    /**
     * Deletes every result row; any exception is dropped silently and gives false.
     */
    public boolean clear() {
        try {
            if (session == null) {
                session = ElsaviaTjApplication.getInstance().getTjnewappSession();
            }
            if (session != null) {
                session.getResultInfoDao().deleteAll();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The result row of this audio id, or null when none matches, several match or on an error.
     */
    public ResultInfo queryByAudioId(String audioId) {
        try {
            if (session == null) {
                session = ElsaviaTjApplication.getInstance().getTjnewappSession();
            }
            if (session != null) {
                return session.getResultInfoDao().queryBuilder()
                        .where(ResultInfoDao.Properties.AudioId.eq(audioId)).unique();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
