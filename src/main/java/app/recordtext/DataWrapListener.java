/*
 * Receives a DataWrap either whole or as one segment tagged with language, segment id and size.
 */
package app.recordtext;

import com.elsavia.tjapp.entity.response.DataWrap;

/**
 * data的回调
 */
public interface DataWrapListener {
    void onResult(DataWrap dataWrap);

    void onSegmentResult(String language, long segId, long segSize, DataWrap dataWrap);
}
