/*
 * Holds the paging rules for report sync: the mode comes from whether a cursor is saved, each page
 * is validated, the next request is decided, and the cursor to store afterward is computed. FULL
 * walks toward older reports, so its next cursor must decrease; INCREMENTAL walks toward newer
 * ones, so its next cursor must increase.
 */
package echo.sync;

import com.elsavia.tjapp.entity.echo.api.PeriodicReportsResponse;

import java.util.List;

/**
 * 同步游标策略。
 *
 * FULL：从最新向旧请求，nextCompletedTime 用于继续加载更早页；
 * INCREMENTAL：从已保存游标向新内容增量追赶。
 */
public final class SyncCursor {

    /**
     * A page with has-more must bring a next cursor that moves past the request cursor; a final
     * page is accepted whatever its cursor. Example: INCREMENTAL requested at 100 with has-more
     * and next 150 is valid; next 100 is not.
     */
    public static boolean isValidPage(PeriodicReportsResponse response, String mode, Long requestCursor) {
        return response != null
                && isValidMode(mode)
                && isCursorConsistent(response.isHasMore(), response.getNextCompletedTime())
                && (!response.isHasMore() || hasNewerThanCursor(response, mode, requestCursor));
    }

    /**
     * FULL yields null while the last page still has more. INCREMENTAL uses the last page's next
     * time only when that page holds reports, and otherwise null.
     */
    public static Long computeCursor(String mode, List<PeriodicReportsResponse> reports) {
        if (!isValidMode(mode) || reports == null || reports.isEmpty()) {
            return null;
        }
        PeriodicReportsResponse lastPage = reports.get(reports.size() - 1);
        if (lastPage == null) {
            return null;
        }
        if ("FULL".equals(mode)) {
            if (lastPage.isHasMore()) {
                return null;
            }
            // FULL 游标优先取末页的 latestCompletedTime，否则取之前页中第一个非空值。
            if (lastPage.getLastestCompletedTime() != null) {
                return lastPage.getLastestCompletedTime();
            }
            // The scan stops before the last page, which was already checked, and takes the
            // earliest page that has a value.
            for (int i = 0; i < reports.size() - 1; i++) {
                PeriodicReportsResponse page = reports.get(i);
                if (page != null && page.getLastestCompletedTime() != null) {
                    return page.getLastestCompletedTime();
                }
            }
            return null;
        }
        if (lastPage.getPeriodicReports() != null && !lastPage.getPeriodicReports().isEmpty()) {
            return lastPage.getNextCompletedTime();
        }
        return null;
    }

    public static Long asCursor(Long cursor) {
        return cursor;
    }

    public static String modeOf(Long cursor) {
        return cursor == null ? "FULL" : "INCREMENTAL";
    }

    public static boolean hasNextCursor(PeriodicReportsResponse response) {
        return response != null && response.isHasMore() && response.getNextCompletedTime() != null;
    }

    public static boolean isCursorConsistent(boolean hasMore, Long nextCompletedTime) {
        return !hasMore || nextCompletedTime != null;
    }

    /**
     * A null cursor passes on any page that has a next cursor. Example: FULL at 500 with next 400
     * is true and next 600 is false. Unboxing is reached only after hasNextCursor has confirmed a
     * non-null value.
     */
    public static boolean hasNewerThanCursor(PeriodicReportsResponse response, String mode, Long cursor) {
        if (!hasNextCursor(response) || !isValidMode(mode)) {
            return false;
        }
        if (cursor == null) {
            return true;
        }
        long nextCursor = response.getNextCompletedTime();
        if ("INCREMENTAL".equals(mode)) {
            return nextCursor > cursor;
        }
        return nextCursor < cursor;
    }

    private static boolean isValidMode(String mode) {
        return "FULL".equals(mode)
                || "INCREMENTAL".equals(mode);
    }
}
