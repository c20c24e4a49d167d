/*
 * Saves and finds lose-chunk rows by file id through the application's separate lose-chunk
 * session.
 */
package app.cache;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.greendao.data.LoseChunkData;
import com.elsavia.tjapp.greendao.gen.A1LoseChunkDataDao;

import app.greendao.DaoSession;

public class LoseChunkDataStore {
    /**
     * Read once in the constructor and never fetched again; if null, saves do nothing and finds
     * return null.
     */
    private DaoSession session;

    private LoseChunkDataStore() {
        session = ElsaviaTjApplication.getInstance().getLosechunkSession();
    }

    /**
     * The holder class is loaded, and the store built, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static LoseChunkDataStore instance = new LoseChunkDataStore();

        static LoseChunkDataStore get() {
            return instance;
        }
    }

    public static synchronized LoseChunkDataStore getInstance() {
        return InstanceHolder.get();
    }

    public void saveLoseChunkData(LoseChunkData losechunk) {
        if (session != null) {
            session.insertOrReplace(losechunk);
        }
    }

    /**
     * unique() gives null for no match and throws when several rows share the file id.
     */
    public LoseChunkData findLoseChunkData(String fileId) {
        if (session != null) {
            return session.getA1LoseChunkDataDao().queryBuilder()
                    .where(A1LoseChunkDataDao.Properties.FileId.eq(fileId))
                    .unique();
        }
        return null;
    }
}
