package app.store;

import com.elsavia.tjapp.entity.request.ResultInfo;

/**
 * Storage of the transcription result rows, keyed by the audio file id.
 */
public interface ResultStore {

    boolean updateResultColumn(String fileId, String key, Object value);

    boolean insertResult(ResultInfo resultInfo);

    boolean updateResultColumns(String fileId, String[] keys, Object[] values);

    Object[] queryResultStatus(String fileId);
}
