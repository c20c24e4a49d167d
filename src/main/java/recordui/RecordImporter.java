/*
 * Imports a RecordInfo into a RecordStore keyed by file id and reports ALREADY_EXISTS, RECOVERED
 * or FAILED.
 */
package recordui;

import com.elsavia.tjapp.entity.response.RecordInfo;

final class RecordImporter {
    enum ImportResult {
        ALREADY_EXISTS,
        RECOVERED,
        FAILED
    }

    interface RecordStore {
        RecordInfo find(String fileId);

        boolean importRecord(RecordInfo recordInfo);
    }

    private final RecordStore store;

    RecordImporter(RecordStore store) {
        this.store = store;
    }

    ImportResult importRecord(RecordInfo recordInfo) {
        // A null record or a null or empty file id fails before the store is touched.
        if (recordInfo == null
                || recordInfo.getFileId() == null
                || recordInfo.getFileId().isEmpty()) {
            return ImportResult.FAILED;
        }

        RecordInfo existing = store.find(recordInfo.getFileId());
        // An existing record is never overwritten.
        if (existing != null) {
            return ImportResult.ALREADY_EXISTS;
        }

        boolean imported = store.importRecord(recordInfo);
        if (!imported) {
            return ImportResult.FAILED;
        }

        // A successful importRecord is confirmed by looking the id up again; if the record is
        // still absent the result is FAILED.
        RecordInfo recovered = store.find(recordInfo.getFileId());
        return recovered == null ? ImportResult.FAILED : ImportResult.RECOVERED;
    }
}
