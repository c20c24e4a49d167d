/*
 * Merges fetched pages of periodic reports into the local record store for one account, and saves
 * single pushed reports. mergePages checks that the pages are complete and that every page cursor
 * is consistent, then builds one record per report through ReportRecordFactory. Inside one DAO
 * transaction it then soft-deletes local records missing from a FULL sync, upserts each record
 * while keeping some local fields, and writes the account's update-time row with the next cursor.
 * A ValidityCheck is polled between steps; when it fails, a private exception is thrown, the
 * transaction does not commit, and the method returns false. Both stores must share one
 * DaoSession.
 */
package echo.sync;

import app.cache.EchoRecordStore;
import app.cache.EchoUpdateTimeStore;
import app.greendao.DaoSession;
import log.AppLogger;
import com.google.gson.Gson;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.echo.EchoUpdateTime;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportDto;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportsResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EchoRecordMerger {
    /**
     * Serializes each report into the JSON string passed to ReportRecordFactory.buildRecord along
     * with the report itself.
     */
    private static final Gson gson = new Gson();
    private final EchoRecordStore recordRepository;
    private final EchoUpdateTimeStore updateTimeRepository;

    /**
     * Uses the singleton stores; the package-private constructor below lets callers in this
     * package supply both stores directly.
     */
    public EchoRecordMerger() {
        this(EchoRecordStore.getInstance(), EchoUpdateTimeStore.getInstance());
    }

    EchoRecordMerger(EchoRecordStore recordRepository, EchoUpdateTimeStore updateTimeRepository) {
        this.recordRepository = recordRepository;
        this.updateTimeRepository = updateTimeRepository;
    }

    /**
     * Polled repeatedly inside the merge transaction; a false result at any poll cancels the whole
     * merge, including writes already made in it.
     */
    interface ValidityCheck {
        boolean isValid();
    }

    /**
     * Throws instead of returning so the cancellation unwinds out of the transaction Runnable; a
     * null check never rejects.
     */
    private static void checkStillValid(ValidityCheck check) {
        if (check != null && !check.isValid()) {
            throw new MergeRejectedException();
        }
    }

    /**
     * Returns true only when the transaction completes. Mode "FULL" (exact, case-sensitive) also
     * soft-deletes records absent from the pages; any other mode only upserts. A blank account, a
     * null or empty page list, an incomplete last page, a bad cursor or an unbuildable report
     * returns false before storage is touched.
     */
    boolean mergePages(String accountScope, List<PeriodicReportsResponse> pages, String mode, ValidityCheck check) {
        if (accountScope == null || accountScope.trim().isEmpty() || pages == null || pages.isEmpty()) {
            AppLogger.warn("EchoSync", "merge rejected: invalid account or empty pages");
            return false;
        }
        // Only the final page must say there is no more data; the hasMore flags of earlier pages
        // are checked only for cursor consistency below.
        PeriodicReportsResponse last = pages.get(pages.size() - 1);
        if (last == null || last.isHasMore()) {
            AppLogger.warn("EchoSync", "merge rejected: pages are not complete");
            return false;
        }
        // All records are built before the transaction opens, so one malformed report rejects the
        // merge with no writes at all.
        final List<EchoRecord> records = new ArrayList<>();
        for (PeriodicReportsResponse page : pages) {
            if (page == null || !SyncCursor.isCursorConsistent(page.isHasMore(), page.getNextCompletedTime())) {
                AppLogger.warn("EchoSync", "merge rejected: invalid page cursor");
                return false;
            }
            List<PeriodicReportDto> reports = page.getPeriodicReports();
            if (reports == null) {
                // A page with a null report list adds nothing but is still accepted.
                continue;
            }
            for (PeriodicReportDto report : reports) {
                EchoRecord record = ReportRecordFactory.buildRecord(accountScope, report,
                        gson.toJson(report));
                if (record == null) {
                    AppLogger.warn("EchoSync", "merge rejected: invalid report payload");
                    return false;
                }
                records.add(record);
            }
        }

        // Computed from all pages up front; a null cursor leaves the stored cursor unchanged
        // further down.
        final Long nextCursor = SyncCursor.computeCursor(mode, pages);
        final String finalMode = mode;
        // Filled only in FULL mode with the keys of all incoming records; records whose key is
        // null add nothing, so a local record with a null key never counts as kept.
        final Set<String> keptKeys = new HashSet<>();
        if ("FULL".equals(finalMode)) {
            for (EchoRecord record : records) {
                if (record != null && record.getRecordKey() != null) {
                    keptKeys.add(record.getRecordKey());
                }
            }
        }
        final DaoSession daoSession = recordRepository.getSession();
        // Both stores must hand out the same session so the record writes and the update-time
        // write fall inside one transaction.
        if (daoSession == null || daoSession != updateTimeRepository.getSession()) {
            AppLogger.warn("EchoSync", "merge rejected: dao session unavailable");
            return false;
        }
        try {
            daoSession.getEchoRecordDao().getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    checkStillValid(check);
                    // A full sync marks every local record missing from the pages as deleted.
                    if ("FULL".equals(finalMode)) {
                        // Taken once so every record removed in this pass gets the same
                        // localUpdatedAt.
                        long removalBaseline = System.currentTimeMillis();
                        List<EchoRecord> activeRecords = recordRepository.listByAccount(accountScope);
                        for (EchoRecord existing : activeRecords) {
                            checkStillValid(check);
                            // Records already marked deleted are skipped, so their localUpdatedAt
                            // is not moved forward again.
                            if (!existing.getDeleted()
                                    && !keptKeys.contains(existing.getRecordKey())) {
                                existing.setDeleted(true);
                                existing.setLocalUpdatedAt(removalBaseline);
                                daoSession.insertOrReplace(existing);
                            }
                        }
                    }
                    // Reusing the previous row's id makes insertOrReplace overwrite that row
                    // instead of adding a duplicate, and the prompt-consumed and pulled-at values
                    // carry over. Read status only moves forward: if the stored row is READ (any
                    // case) and the incoming one is not, READ is kept, so stored "read" with
                    // incoming "UNREAD" is saved as "READ".
                    for (EchoRecord record : records) {
                        checkStillValid(check);
                        EchoRecord previous = recordRepository.findByRecordKey(record.getRecordKey());
                        if (previous != null) {
                            record.setId(previous.getId());
                            record.setLocalPromptConsumed(previous.getLocalPromptConsumed());
                            record.setLocalPulledAt(previous.getLocalPulledAt());
                            if ("READ".equalsIgnoreCase(previous.getReadStatus())
                                    && !"READ".equalsIgnoreCase(record.getReadStatus())) {
                                record.setReadStatus("READ");
                            }
                        }
                        daoSession.insertOrReplace(record);
                    }
                    checkStillValid(check);
                    EchoUpdateTime updateTime = updateTimeRepository.findByAccount(accountScope);
                    // The first successful merge for an account creates its update-time row.
                    if (updateTime == null) {
                        updateTime = new EchoUpdateTime();
                        updateTime.setAccountScope(accountScope);
                    }
                    if (nextCursor != null) {
                        updateTime.setNextCompletedTime(nextCursor);
                    }
                    // Every successful merge stamps the sync time and a "success" status, even
                    // when the cursor is unchanged.
                    updateTime.setLastSyncAt(System.currentTimeMillis());
                    updateTime.setSyncStatus("success");
                    checkStillValid(check);
                    daoSession.insertOrReplace(updateTime);
                    // Checking after the last write means a cancellation that arrives at the very
                    // end still keeps the transaction from committing.
                    checkStillValid(check);
                }
            });
            return true;
        } catch (RuntimeException transactionError) {
            AppLogger.error("EchoSync", "merge transaction failed", transactionError);
            return false;
        }
    }

    /**
     * Applies the same upsert rules as the merge loop to one report, but has no validity polling,
     * no soft deletion and no update-time or cursor write, so only the record store's session is
     * needed.
     */
    public boolean savePushedReport(String accountScope, PeriodicReportDto report) {
        if (accountScope == null || accountScope.trim().isEmpty() || report == null) {
            return false;
        }
        final EchoRecord record = ReportRecordFactory.buildRecord(accountScope, report, gson.toJson(report));
        if (record == null) {
            return false;
        }
        DaoSession daoSession = recordRepository.getSession();
        if (daoSession == null) {
            return false;
        }
        try {
            daoSession.getEchoRecordDao().getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    EchoRecord previous = recordRepository.findByRecordKey(record.getRecordKey());
                    if (previous != null) {
                        record.setId(previous.getId());
                        record.setLocalPromptConsumed(previous.getLocalPromptConsumed());
                        record.setLocalPulledAt(previous.getLocalPulledAt());
                        if ("READ".equalsIgnoreCase(previous.getReadStatus())
                                && !"READ".equalsIgnoreCase(record.getReadStatus())) {
                            record.setReadStatus("READ");
                        }
                    }
                    daoSession.insertOrReplace(record);
                }
            });
            return true;
        } catch (RuntimeException saveError) {
            AppLogger.error("EchoSync", "save pushed report failed", saveError);
            return false;
        }
    }

    /**
     * Has no message; it only carries a cancellation out of the transaction.
     */
    private static final class MergeRejectedException extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }
}
