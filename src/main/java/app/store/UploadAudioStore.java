package app.store;

import com.elsavia.tjapp.entity.request.UploadAudioEntity;

/**
 * Storage of the upload state of audio files, keyed by the upload file id.
 */
public interface UploadAudioStore {

    boolean insertEntity(UploadAudioEntity entity);

    UploadAudioEntity getEntityByFileId(String fileId);
}
