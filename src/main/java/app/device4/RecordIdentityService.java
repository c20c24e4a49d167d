/*
 * Resolves a device file id to a local RecordInfo. It queries the device through FileService and,
 * on a reply, finds the matching row, then loads, creates or updates the stored record and returns
 * it through the callback. Replies are handled on the Android main looper and dropped if the
 * returned handle was cancelled or the signed-in account changed. createOrUpdateRecord maps device
 * metadata to record fields for both the create and the update path.
 */
package app.device4;

import android.os.Handler;
import android.os.Looper;

import app.cache.RecordInfoManager;
import app.device.V2DeviceService;
import log.AppLogger;
import app.sync2.TimeTextUtil;
import com.ralvafen.hardware.v2.file.ChunkPage;
import com.ralvafen.hardware.v2.file.FileRecord;
import com.ralvafen.hardware.v2.file.FileService;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import v2.Failure;
import transfer.session.CancelHandle;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/** Creates RecordInfo locally and delegates device file query to {@link FileService}. */
public final class RecordIdentityService implements RecordInfoSource {
    private final FileService fileService;
    private final String userId;
    private final String serialNumber;
    /**
     * Handler on the main looper; every callback except the early error is delivered on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RecordIdentityService(FileService fileService, String userId, String serialNumber) {
        this.fileService = fileService;
        this.userId = userId;
        this.serialNumber = serialNumber;
    }

    @Override
    public CancelHandle queryRecordInfo(String deviceFileId, Callback2 callback) {
        AtomicBoolean cancelled = new AtomicBoolean();
        // Without a service or account, the error is reported at once on the caller's thread and
        // an already-cancelled handle is returned.
        if (fileService == null || userId == null || userId.isEmpty()) {
            callback.onError("recording identity service/account unavailable");
            return CancelHandle.cancelled();
        }
        CancelHandle query =
                fileService.queryFileById(deviceFileId, 3000L, new V2DeviceService.DeviceCallback<ChunkPage>() {
                    @Override
                    public void onSuccess(ChunkPage page) {
                        handler.post(() -> {
                            if (cancelled.get()) return;
                            // A reply for a different signed-in account is dropped without any
                            // callback.
                            if (!userId.equals(AccountManager.getInstance().getmUserid())) return;
                            FileRecord match = null;
                            if (page != null) {
                                // The page may hold other rows; only an exact file id match is
                                // used.
                                for (FileRecord row : page.getChunks()) {
                                    if (deviceFileId.equals(row.getFileId())) {
                                        match = row;
                                        break;
                                    }
                                }
                            }
                            if (match == null) {
                                callback.onError("active device file is not available in single-file query");
                                return;
                            }
                            AppLogger.debug(
                                    "V2RecordControl", "file metadata response: deviceId=" + match.getFileId() + ", fileName=" + match.getFileName() + ", createdAtMs=" + match.getCreatedMs());
                            RecordInfo info;
                            try {
                                // The local key combines the account and the device file id; an
                                // empty key is treated as a failure.
                                String fileId = TimeTextUtil.buildKey(userId, match.getFileId());
                                if (fileId.isEmpty()) throw new IllegalStateException("empty local file id");
                                RecordInfoManager recordManager = RecordInfoManager.getInstance();
                                info = recordManager.queryByFileId(fileId);
                                if (info == null) {
                                    info = createOrUpdateRecord(userId, serialNumber, match, null);
                                    // New records are inserted, and a failed insert becomes
                                    // onError.
                                    if (!recordManager.insertRecord(info)) {
                                        throw new IllegalStateException("persist live record failed");
                                    }
                                } else {
                                    // Values are saved before createOrUpdateRecord changes info in
                                    // place, so changed reflects only the fields it filled in.
                                    String previousSn = info.getSn();
                                    String previousDeviceFileName = info.getA1FileName();
                                    createOrUpdateRecord(userId, serialNumber, match, info);
                                    boolean changed =
                                            !Objects.equals(previousSn, info.getSn())
                                                    || !Objects.equals(previousDeviceFileName, info.getA1FileName());
                                    // The display name is chosen again from the current remark,
                                    // the device file name and the creation time (0 when unknown);
                                    // the record is saved only if something changed.
                                    String nextRemark =
                                            TimeTextUtil.chooseDisplayName(
                                                    info.getRemarkName(),
                                                    match.getFileName(),
                                                    match.getCreatedMs() == null ? 0L : match.getCreatedMs());
                                    if (!Objects.equals(info.getRemarkName(), nextRemark)) {
                                        info.setRemarkName(nextRemark);
                                        changed = true;
                                    }
                                    if (changed && !recordManager.saveRecord(info)) {
                                        throw new IllegalStateException("persist live record metadata failed");
                                    }
                                }
                            } catch (RuntimeException ex) {
                                // Any runtime failure, failed saves included, reaches the caller
                                // as onError with the exception's message.
                                callback.onError(ex.getMessage());
                                return;
                            }
                            callback.onSuccess(info);
                        });
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        handler.post(() -> {
                            if (!cancelled.get()) {
                                callback.onError(
                                        failure == null ? "single-file query failed" : failure.getMessage());
                            }
                        });
                    }
                });
        // Cancelling makes later replies be ignored and cancels the device query.
        return CancelHandle.create(() -> {
            cancelled.set(true);
            query.cancel();
        });
    }

    /** Creates a local record for a device file, or fills in missing fields of an existing one. */
    static RecordInfo createOrUpdateRecord(
            String userId, String serialNumber, FileRecord fileRecord, RecordInfo existing) {
        // Existing values are kept; only an empty serial number or device file name is filled in.
        if (existing != null) {
            if ((existing.getSn() == null || existing.getSn().isEmpty())
                    && serialNumber != null && !serialNumber.isEmpty()) {
                existing.setSn(serialNumber);
            }
            if ((existing.getA1FileName() == null || existing.getA1FileName().isEmpty())
                    && fileRecord.getFileName() != null && !fileRecord.getFileName().isEmpty()) {
                existing.setA1FileName(fileRecord.getFileName());
            }
            return existing;
        }
        RecordInfo info = new RecordInfo();
        info.setFileId(TimeTextUtil.buildKey(userId, fileRecord.getFileId()));
        info.setUserId(userId);
        // The audio path is the recorder folder plus the local key and a .wav suffix.
        info.setPath(AppConfig.getRecorderPath('0') + info.getFileId() + ".wav");
        info.setSn(serialNumber);
        info.setA1FileName(fileRecord.getFileName());
        info.setOrigin(Integer.parseInt("16"));
        long fileCreated = fileRecord.getCreatedMs() == null ? 0L : fileRecord.getCreatedMs();
        long duration =
                fileRecord.getDurationMs() == null
                        ? 0L
                        : Math.max(0L, fileRecord.getDurationMs());
        // Without a creation time, the start is set back by the duration and never below 0.
        // Example: createdMs null and duration 60000 give now minus 60000; a negative duration
        // counts as 0.
        long created =
                fileCreated > 0L ? fileCreated : Math.max(0L, System.currentTimeMillis() - duration);
        info.setRemarkName(TimeTextUtil.getDisplayTime(fileRecord.getFileName(), fileCreated));
        info.setStartDate(created);
        info.setDuration(duration);
        // New records start with synchronize status 0.
        info.setSynchronizeStatus(0);
        return info;
    }

    @Override
    public RecordInfo findRecord(String fileId) {
        return RecordInfoManager.getInstance().queryByFileId(fileId);
    }
}
