/*
 * Receives each RecordInfo that is passed to onRecord.
 */
package app.record;

import com.elsavia.tjapp.entity.response.RecordInfo;

public interface RecordListener {
    void onRecord(RecordInfo info);
}
