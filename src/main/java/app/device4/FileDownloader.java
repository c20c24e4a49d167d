/*
 * Contract for downloading one device record into a target file and returning a handle that can
 * cancel it. Only startDownload must be implemented, because both defaults end in it.
 */
package app.device4;

import com.ralvafen.hardware.v2.file.AudioMarks;
import app.connection.TransferSession;
import transfer.session.CancelHandle;
import transfer.session.FileRecord;

import java.io.File;

/** Downloads one selected device record. */
public interface FileDownloader {
    CancelHandle startDownload(
            TransferSession session, FileRecord record, File target, DownloadListener2 listener);

    /**
     * By default marks are ignored and the call goes straight to startDownload.
     */
    default CancelHandle download(
            TransferSession session,
            FileRecord record,
            AudioMarks marks,
            File target,
            DownloadListener2 listener) {
        return startDownload(session, record, target, listener);
    }

    /**
     * By default temp is ignored and the call goes to download, so it also ends in startDownload.
     */
    default CancelHandle downloadWithTemp(
            TransferSession session,
            FileRecord record,
            AudioMarks marks,
            File target,
            File temp,
            DownloadListener2 listener) {
        return download(session, record, marks, target, listener);
    }

    interface DownloadListener2 {
        void onDone(File target);

        void onError(String message, Throwable cause);
    }
}
