package sync;

import java.util.List;

import app.ota2.ResultListener;
import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * Runs the sync of a device's recordings to the phone.
 */
public interface SyncController {
    void setSyncType(int type);

    void startSync(List<RecordInfo> records, SyncListener listener);

    void cancelSync(ResultListener<RecordInfo> callback);

    void reset();
}
