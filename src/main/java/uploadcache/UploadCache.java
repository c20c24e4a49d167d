package uploadcache;

import java.util.UUID;

import app.cache.UploadAudioCache;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;

/**
 * Upload state of recordings for the transcription managers, kept in the upload audio table. Each
 * recording gets its cloud name (the audio uuid the order request names) once, before its first
 * upload.
 */
public class UploadCache {
    private static volatile UploadCache instance;

    public static UploadCache getInstance() {
        if (instance == null) {
            synchronized (UploadCache.class) {
                if (instance == null) {
                    instance = new UploadCache();
                }
            }
        }
        return instance;
    }

    public UploadAudioEntity getUploadEntity(String fileId) {
        return UploadAudioCache.getInstance().getEntityByFileId(fileId);
    }

    public boolean saveUploadEntity(UploadAudioEntity entity) {
        return UploadAudioCache.getInstance().saveEntity(entity);
    }

    /**
     * A new random name that keeps the file's extension, e.g. "3f2a...c1.mp3" for "a/b/rec.mp3".
     */
    public String buildNetPath(String localPath) {
        String name = UUID.randomUUID().toString().replace("-", "");
        if (localPath != null) {
            int dot = localPath.lastIndexOf('.');
            if (dot > localPath.lastIndexOf('/')) {
                name += localPath.substring(dot);
            }
        }
        return name;
    }
}
