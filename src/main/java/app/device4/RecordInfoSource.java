/*
 * Supplies record info for a device file name, directly or through a cancellable observing
 * callback.
 */
package app.device4;

import com.elsavia.tjapp.entity.response.RecordInfo;

import transfer.session.CancelHandle;

public interface RecordInfoSource {
    interface RecordInfoCallback {
        void onRecordInfo(RecordInfo recordInfo);

        void onFailure(String error);
    }

    /**
     * The default returns null, so sources that only observe report nothing synchronously.
     */
    default RecordInfo getRecordInfo(String fileName) {
        return null;
    }

    CancelHandle observe(String fileName, RecordInfoCallback callback);
}
