/*
 * Callback delivering a RecordStateResult; registered through
 * PenCommandManager.setRecordStateListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.RecordStateResult;

public interface RecordStateListener {
    void onRecordState(RecordStateResult result);
}
