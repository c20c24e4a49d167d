/*
 * Implements UploadAudioStore as a singleton over UploadAudioCache, rejecting null entities before
 * saving and passing fileId lookups straight through.
 */
package app.data2;

import com.elsavia.tjapp.entity.request.UploadAudioEntity;

import app.cache.UploadAudioCache;
import log.AppLogger;
import app.store.UploadAudioStore;

public class UploadAudioManager implements UploadAudioStore {

    private static final String TAG = "c";
    private static UploadAudioManager instance;

    private UploadAudioManager() {
    }

    public static synchronized UploadAudioManager getInstance() {
        if (instance == null) {
            instance = new UploadAudioManager();
        }
        return instance;
    }

    @Override
    public boolean insertEntity(UploadAudioEntity entity) {
        // A null entity is logged and returns false without reaching the cache.
        if (null == entity) {
            AppLogger.debug(TAG, "insert UploadAudioEntity is Empty");
            return false;
        }
        return UploadAudioCache.getInstance().saveEntity(entity);
    }

    @Override
    public UploadAudioEntity getEntityByFileId(String fileId) {
        // No check on fileId here; a null or unknown id gets whatever the cache returns.
        return UploadAudioCache.getInstance().getEntityByFileId(fileId);
    }
}
