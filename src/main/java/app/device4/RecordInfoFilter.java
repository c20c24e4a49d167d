package app.device4;

import com.elsavia.tjapp.entity.response.RecordInfo;

/** Matches records of origin 16 that are not synchronized and have no order id. */
public final class RecordInfoFilter {

    /**
     * Null-safe. An empty order id counts as none, and synchronize status 2 is excluded.
     */
    public static boolean isUnsynced(RecordInfo info) {
        return info != null
                && info.getOrigin() == 16
                && info.getSynchronizeStatus() != 2
                && (info.getOrderId() == null || info.getOrderId().isEmpty());
    }
}
