/*
 * Receives either the file records listed for one folder id, or an error message with its cause.
 */
package transfer.session;

import java.util.List;

public interface ListingCallback {
    void onFilesListed(long folderId, List<FileRecord> records);

    void onError(String msg, Throwable t);
}
