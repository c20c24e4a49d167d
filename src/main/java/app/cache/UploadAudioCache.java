/*
 * Persists upload-audio entities in greenDAO through a static session shared by all instances,
 * with a lazily built singleton from getInstance. Each method re-fetches the session from the
 * application when it is null. Every exception is swallowed, so callers only see false or null on
 * failure.
 */
package app.cache;

import app.greendao.DaoSession;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.greendao.gen.UploadAudioEntityDao;

public class UploadAudioCache {

    private static volatile UploadAudioCache instance;
    private static DaoSession session;

    public UploadAudioCache() {
        session = ElsaviaTjApplication.getInstance().getTjnewappSession();
    }

    private static void ensureSession() {
        if (session == null) {
            session = ElsaviaTjApplication.getInstance().getTjnewappSession();
        }
    }

    public static UploadAudioCache getInstance() {
        if (instance == null) {
            synchronized (UploadAudioCache.class) {
                if (instance == null) {
                    instance = new UploadAudioCache();
                }
            }
        }
        return instance;
    }

    /**
     * Uses plain insert; the result is true only when the returned row id is not -1.
     */
    public boolean saveEntity(UploadAudioEntity entity) {
        try {
            ensureSession();
            if (session != null) {
                return session.insert(entity) != -1;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * unique() yields null for no match and throws when several rows share the id; that exception
     * is caught, so both cases return null.
     */
    public UploadAudioEntity getEntityByFileId(String uploadFileId) {
        try {
            ensureSession();
            if (session != null) {
                return session.getUploadAudioEntityDao().queryBuilder().
                        where(UploadAudioEntityDao.Properties.UploadFileId.eq(uploadFileId)).
                        unique();
            }
        } catch (Exception e) {
        }
        return null;
    }


    public void setSession(DaoSession session) {
        UploadAudioCache.session = session;
    }

    /**
     * Deletes every row in the table; true only if a session was available and deleteAll did not
     * throw.
     */
    public boolean clear() {
        try {
            ensureSession();
            if (session != null) {
                session.getUploadAudioEntityDao().deleteAll();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
