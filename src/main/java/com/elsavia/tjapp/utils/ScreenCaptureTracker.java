/*
 * Detects screen captures by one of two routes, chosen by SDK level. On API 34 and up it attaches
 * the platform screen-capture callback to whichever activity is resumed. Below that it watches
 * MediaStore image changes while any activity is started, and inspects the changed or newest image
 * row. Lifecycle callbacks drive both routes: started/stopped counts attach and detach the media
 * observer, and resume/pause move the platform callback between activities. Both routes end in
 * dispatchScreenCapture, which filters events before handing a ScreenCaptureEvent to the listener;
 * start() must be called for any of this to begin.
 */
package com.elsavia.tjapp.utils;

import log.AppLogger;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.common.ForegroundTracker;

import java.util.Collection;
import java.util.Locale;

public class ScreenCaptureTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ScreenCaptureTracker";
    /**
     * callback 和 媒体库可能同时触发，短时间只上报一次。
     */
    private static final long DUPLICATE_WINDOW_MILLIS = 1500L;
    /**
     * Bound to the main looper, so the observer's onChange calls and the 300 ms delayed queries
     * run on the main thread alongside the lifecycle callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Application application;
    private final ScreenCaptureListener listener;
    /**
     * Every overload funnels into checkLatestImage, where a null URI means no specific item is
     * known and the newest external image is looked up instead.
     */
    private final ContentObserver mediaObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AppLogger.debug(TAG, "media onChange selfChange=" + selfChange);
            checkLatestImage(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            AppLogger.debug(TAG, "media onChange selfChange=" + selfChange + ", uri=" + uri);
            checkLatestImage(uri);
        }

        @Override
        public void onChange(boolean selfChange, Collection<Uri> uris, int flags) {
            AppLogger.debug(TAG, "media onChange selfChange=" + selfChange + ", uriCount=" + uris.size() + ", flags=" + flags);
            // An empty batch still triggers one lookup of the newest image rather than none.
            if (uris.isEmpty()) {
                checkLatestImage(null);
                return;
            }
            // Each URI in a batch schedules its own delayed query, so several changed rows can
            // mean several queries; the mediaKey and dispatch-window checks keep repeats from
            // reaching the listener.
            for (Uri uri : uris) {
                checkLatestImage(uri);
            }
        }
    };
    /**
     * Number of activities between onActivityStarted and onActivityStopped; above zero counts as
     * foreground, both for gating media lookups and in the reported event.
     */
    private int startedCount;
    /**
     * Set only after both register calls succeed; prevents a second registration and lets
     * unregister return early when nothing is attached.
     */
    private boolean observerRegistered;
    /**
     * Paired with systemCallback so a resume can tell whether this activity already holds the
     * callback and a pause can remove it from the right activity.
     */
    private Activity capturedActivity;
    /**
     * Holds the Activity.ScreenCaptureCallback, cast back to that type when it is unregistered.
     */
    private Object systemCallback;
    /**
     * Wall-clock time of the last dispatched event from any source; starting at zero lets the
     * first event pass the window check.
     */
    private long lastCallbackTime;
    /**
     * Identity of the last media row reported, so one image seen through several notifications is
     * sent once.
     */
    private String lastMediaKey;

    public ScreenCaptureTracker(Application application, ScreenCaptureListener listener) {
        this.application = application;
        this.listener = listener;
    }

    /**
     * Joins both names with a space, lowercases with a fixed locale and looks for English or
     * Chinese keywords; nulls count as empty. A null name in bucket "Screenshots" becomes "
     * screenshots" and matches, while "" and null give " " and do not.
     */
    static boolean isScreenshotName(String displayName, String bucketName) {
        String content = ((displayName == null ? "" : displayName)
                + " " + (bucketName == null ? "" : bucketName))
                .toLowerCase(Locale.US);
        return content.contains("screenshot")
                || content.contains("screen_shot")
                || content.contains("screenshots")
                || content.contains("截屏")
                || content.contains("截图");
    }

    static boolean isMediaStoreImageUri(String uriString) {
        return uriString != null
                && uriString.matches("content://media/[^/]+/images/media/\\d+");
    }

    /**
     * Only hooks lifecycle callbacks; an activity already started before this call is not counted.
     */
    public void start() {
        AppLogger.debug(TAG, "start sdk=" + Build.VERSION.SDK_INT);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The gate is read when the notification arrives, not when the delayed query runs; in the
     * background or on API 34 and up, media changes are only logged.
     */
    private void checkLatestImage(Uri uri) {
        if (startedCount > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AppLogger.debug(TAG, "checkLatestImage delayed uri=" + uri);
            handler.postDelayed(() -> checkLatestImageNow(uri), 300L);
            return;
        }
        AppLogger.debug(TAG, "skip checkLatestImage startedCount=" + startedCount + ", sdk=" + Build.VERSION.SDK_INT + ", uri=" + uri);
    }

    private void checkLatestImageNow(Uri changedUri) {
        queryLatestImage(changedUri);
    }

    /**
     * Looks up either the changed row itself or the newest external image, then applies recency,
     * MIME and name checks before dispatching. Any exception is logged and swallowed, and the
     * finally block closes whatever cursor is still open.
     */
    private void queryLatestImage(Uri changedUri) {
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_TAKEN
        };

        // A single-row URI is queried as is with no sort; null or collection URIs read the
        // external collection in DATE_ADDED descending order, and only the first row is examined.
        boolean changedUriIsImageContent = isMediaStoreImageUri(changedUri == null ? null : changedUri.toString());
        Uri contentUri = changedUriIsImageContent ? changedUri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String sortOrder = changedUriIsImageContent ? null : MediaStore.Images.Media.DATE_ADDED + " DESC";

        Cursor cursor = null;
        try {
            AppLogger.debug(TAG, "query latest image changedUri=" + changedUri
                    + ", queryUri=" + contentUri
                    + ", readExternalGranted=" + hasReadStoragePermission());
            cursor = application.getContentResolver().query(
                    contentUri,
                    projection,
                    null,
                    null,
                    sortOrder
            );
            if (cursor == null || !cursor.moveToFirst()) {
                AppLogger.debug(TAG, "query image empty cursor=" + (cursor == null) + ", queryUri=" + contentUri);
                // Set to null after closing so the finally block does not close it a second time.
                closeCursor(cursor);
                cursor = null;
                // Only single-item URIs get this fallback; an empty collection query just ends the
                // lookup. Name and MIME type come from the item URI, each "" on failure, and this
                // path applies no recency or mediaKey check.
                if (changedUriIsImageContent) {
                    String displayName = getDisplayName(changedUri);
                    String mimeType = getMimeType(changedUri);
                    if (isImageMimeType(mimeType)) {
                        if (isScreenshotName(displayName, null)) {
                            dispatchScreenCapture(ActivityStack.getCurrentActivity(), "media_store_openable", displayName, mimeType, true, "openable_display_name");
                        } else {
                            // A non-matching image is still reported, but with confirmed false so
                            // the listener can tell it from a name match.
                            dispatchScreenCapture(ActivityStack.getCurrentActivity(), "media_store_uri_only", displayName, mimeType, false, "uri_only_empty_cursor");
                        }
                    } else {
                        AppLogger.debug(TAG, "skip non-image uri=" + changedUri + ", mimeType=" + mimeType + ", displayName=" + displayName);
                    }
                }
                return;
            }

            // getColumnIndex returns -1 for an absent column, which the column readers turn into
            // "" or 0.
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int displayNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int mimeTypeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            int dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            String mediaId = getStringColumn(cursor, idIndex);
            String displayName = getStringColumn(cursor, displayNameIndex);
            String bucketName = getStringColumn(cursor, bucketNameIndex);
            String mimeType = getStringColumn(cursor, mimeTypeIndex);
            // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so only the former is
            // scaled: 100 becomes 100000 ms. DATE_TAKEN wins whenever it is positive.
            long createTime = getLongColumn(cursor, dateAddedIndex) * 1000L;
            long takenTime = getLongColumn(cursor, dateTakenIndex);
            long eventTime = takenTime > 0L ? takenTime : createTime;

            boolean recent = isRecentTime(eventTime);
            boolean image = isImageMimeType(mimeType);
            boolean screenshot = isScreenshotName(displayName, bucketName);
            AppLogger.debug(TAG, "latest image id=" + mediaId
                    + ", name=" + displayName
                    + ", bucket=" + bucketName
                    + ", mimeType=" + mimeType
                    + ", dateAdded=" + createTime
                    + ", dateTaken=" + takenTime
                    + ", recent=" + recent
                    + ", image=" + image
                    + ", screenshot=" + screenshot);
            // All three must hold; an old image, a non-image type or a name without a keyword ends
            // the lookup after the log above.
            if (!recent || !image || !screenshot) {
                return;
            }

            // For id 42, name "Screenshot_1.png" and DATE_ADDED 100, the key is
            // "42_Screenshot_1.png_100000".
            String mediaKey = mediaId + "_" + displayName + "_" + createTime;
            if (mediaKey.equals(lastMediaKey)) {
                AppLogger.debug(TAG, "skip duplicate mediaKey=" + mediaKey);
                return;
            }
            // Stored before dispatch, so a row later dropped by dispatchScreenCapture is still
            // remembered and not retried on further notifications.
            lastMediaKey = mediaKey;

            dispatchScreenCapture(ActivityStack.getCurrentActivity(), "media_store", displayName, mimeType, true, "media_display_name");
        } catch (Exception e) {
            AppLogger.error(TAG, "query latest screenshot error", e);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Runs on the activity's main executor; this route has no name or MIME type, so both are
     * passed as null.
     */
    private void onSystemScreenCaptured(Activity activity) {
        AppLogger.debug(TAG, "system callback onScreenCaptured activity=" + activity.getClass().getSimpleName());
        dispatchScreenCapture(activity, "system_callback", null, null, true, "system_callback");
    }

    private void dispatchScreenCapture(
            Activity activity,
            String source,
            String displayName,
            String mimeType,
            boolean confirmed,
            String reason
    ) {
        // Checked before the window test, so an event dropped here leaves lastCallbackTime
        // unchanged and cannot suppress a later one.
        if (ForegroundTracker.isActiveRecently()) {
            AppLogger.debug(TAG, "skip recording camera capture event source=" + source + ", displayName=" + displayName);
            return;
        }
        long now = System.currentTimeMillis();
        // One window is shared by all sources, so a platform callback and a media notification for
        // the same capture collapse into one event.
        if (now - lastCallbackTime < DUPLICATE_WINDOW_MILLIS) {
            AppLogger.debug(TAG, "skip duplicate callback source=" + source + ", interval=" + (now - lastCallbackTime));
            return;
        }
        lastCallbackTime = now;
        String activityName = activity == null ? "" : activity.getClass().getSimpleName();
        AppLogger.debug(TAG, "dispatch screen capture activity=" + activityName
                + ", source=" + source
                + ", displayName=" + displayName
                + ", mimeType=" + mimeType
                + ", isForeground=" + (startedCount > 0)
                + ", startedCount=" + startedCount
                + ", confirmed=" + confirmed
                + ", reason=" + reason);
        // timestamp is the dispatch time, not the image's time; foreground and
        // startedCountAtCapture snapshot startedCount at this moment.
        listener.onScreenCapture(new ScreenCaptureEvent(
                activityName,
                source,
                displayName,
                mimeType,
                now,
                startedCount > 0,
                startedCount,
                confirmed,
                reason
        ));
    }

    /**
     * Case-insensitive prefix test; null and the "" from failed lookups both count as not an
     * image.
     */
    private boolean isImageMimeType(String mimeType) {
        return mimeType != null
                && mimeType.toLowerCase(Locale.US).startsWith("image/");
    }

    /**
     * Taken together, the two SDK checks attach the observer only below API 33, and at most once
     * until it is unregistered.
     */
    private void registerMediaObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE || observerRegistered) {
            AppLogger.debug(TAG, "skip media observer sdk=" + Build.VERSION.SDK_INT + ", registered=" + observerRegistered);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppLogger.debug(TAG, "skip media observer on Android 13 without image permission request");
            return;
        }
        try {
            ContentResolver resolver = application.getContentResolver();
            // notifyForDescendants is true, so changes to individual rows under each collection
            // also arrive, with their item URIs passed to onChange.
            resolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true,
                    mediaObserver
            );
            resolver.registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    true,
                    mediaObserver
            );
            observerRegistered = true;
            AppLogger.debug(TAG, "register media observer success readExternalGranted=" + hasReadStoragePermission());
        } catch (Exception e) {
            AppLogger.error(TAG, "register media observer error", e);
        }
    }

    /**
     * Used only in log output; queries run whether or not it is granted.
     */
    private boolean hasReadStoragePermission() {
        return application.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * observerRegistered is cleared even if unregistering throws, so the next first start tries to
     * register again.
     */
    private void unregisterMediaObserver() {
        if (!observerRegistered) {
            return;
        }
        try {
            application.getContentResolver().unregisterContentObserver(mediaObserver);
            AppLogger.debug(TAG, "unregister media observer success");
        } catch (Exception e) {
            AppLogger.error(TAG, "unregister media observer error", e);
        }
        observerRegistered = false;
    }

    /**
     * Called on every resume. The same activity resuming while it still holds the callback is a
     * no-op; any other activity first has the old callback removed, so one activity holds it at a
     * time.
     */
    private void registerSystemCallback(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AppLogger.debug(TAG, "skip system callback sdk=" + Build.VERSION.SDK_INT);
            return;
        }
        if (capturedActivity == activity && systemCallback != null) {
            AppLogger.debug(TAG, "system callback already registered activity=" + activity.getClass().getSimpleName());
            return;
        }
        unregisterSystemCallback();
        try {
            // The lambda captures this activity, so the event names the activity that was resumed
            // when the capture happened.
            Activity.ScreenCaptureCallback callback = () -> onSystemScreenCaptured(activity);
            activity.registerScreenCaptureCallback(activity.getMainExecutor(), callback);
            // Fields are set only after registration succeeds; if it throws they stay null from
            // the preceding unregister.
            capturedActivity = activity;
            systemCallback = callback;
            AppLogger.debug(TAG, "register system callback success activity=" + activity.getClass().getSimpleName());
        } catch (Exception e) {
            AppLogger.error(TAG, "register system callback error", e);
        }
    }

    private void unregisterSystemCallback() {
        // Below API 34, or with nothing held, there is nothing to remove and the fields are just
        // cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                || capturedActivity == null
                || systemCallback == null) {
            capturedActivity = null;
            systemCallback = null;
            return;
        }
        try {
            AppLogger.debug(TAG, "unregister system callback activity=" + capturedActivity.getClass().getSimpleName());
            capturedActivity.unregisterScreenCaptureCallback((Activity.ScreenCaptureCallback) systemCallback);
        } catch (Exception e) {
            AppLogger.error(TAG, "unregister screen capture callback error", e);
        }
        // Cleared whether or not removal threw, so no reference to the paused activity is kept.
        capturedActivity = null;
        systemCallback = null;
    }

    /**
     * Allows five seconds either side of now: 4000 ms ago or 3000 ms ahead passes, 6000 ms ago
     * fails, and zero or negative times always fail.
     */
    private boolean isRecentTime(long timeMillis) {
        return timeMillis > 0L && Math.abs(System.currentTimeMillis() - timeMillis) <= 5000L;
    }

    /**
     * Returns "" when the row is missing, the query fails or the column is absent, which
     * isScreenshotName treats as no match.
     */
    private String getDisplayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(
                    uri,
                    new String[]{MediaStore.Images.Media.DISPLAY_NAME},
                    null,
                    null,
                    null
            );
            if (cursor == null || !cursor.moveToFirst()) {
                AppLogger.debug(TAG, "query openable empty uri=" + uri);
                return "";
            }
            int displayNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            String displayName = getStringColumn(cursor, displayNameIndex);
            AppLogger.debug(TAG, "query openable displayName=" + displayName + ", uri=" + uri);
            return displayName;
        } catch (Exception e) {
            AppLogger.error(TAG, "query openable display name error", e);
            return "";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Tries the resolver's type first and queries the MIME_TYPE column only when that is null; any
     * failure yields "".
     */
    private String getMimeType(Uri uri) {
        String mimeType = application.getContentResolver().getType(uri);
        if (mimeType != null) {
            AppLogger.debug(TAG, "query mimeType=" + mimeType + ", uri=" + uri);
            return mimeType;
        }

        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(
                    uri,
                    new String[]{MediaStore.MediaColumns.MIME_TYPE},
                    null,
                    null,
                    null
            );
            if (cursor == null || !cursor.moveToFirst()) {
                AppLogger.debug(TAG, "query mimeType empty uri=" + uri);
                return "";
            }
            int mimeTypeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            mimeType = getStringColumn(cursor, mimeTypeIndex);
            AppLogger.debug(TAG, "query media mimeType=" + mimeType + ", uri=" + uri);
            return mimeType;
        } catch (Exception e) {
            AppLogger.error(TAG, "query mimeType error", e);
            return "";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * A negative index means the column is absent; both readers return 0 or "" for that and for
     * SQL NULL instead of throwing.
     */
    private long getLongColumn(Cursor cursor, int columnIndex) {
        return columnIndex < 0 || cursor.isNull(columnIndex) ? 0L : cursor.getLong(columnIndex);
    }

    private String getStringColumn(Cursor cursor, int columnIndex) {
        return columnIndex < 0 || cursor.isNull(columnIndex) ? "" : cursor.getString(columnIndex);
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first activity to start attaches the media observer; later starts just raise
        // the count.
        startedCount++;
        AppLogger.debug(TAG, "onActivityStarted activity=" + activity.getClass().getSimpleName() + ", startedCount=" + startedCount);
        if (startedCount == 1) {
            registerMediaObserver();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.debug(TAG, "onActivityResumed activity=" + activity.getClass().getSimpleName());
        // The platform callback follows the resumed activity.
        registerSystemCallback(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.debug(TAG, "onActivityPaused activity=" + activity.getClass().getSimpleName());
        // Only the activity holding the callback removes it; pausing any other activity leaves it
        // in place.
        if (capturedActivity == activity) {
            unregisterSystemCallback();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going negative when a stop arrives without a counted start, such as
        // for an activity started before start().
        if (startedCount > 0) {
            startedCount--;
        }
        AppLogger.debug(TAG, "onActivityStopped activity=" + activity.getClass().getSimpleName() + ", startedCount=" + startedCount);
        // When the last started activity stops, media watching ends; a query already posted with
        // postDelayed still runs.
        if (startedCount == 0) {
            unregisterMediaObserver();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Called on the main thread once for each event that passes the dispatch checks.
     */
    public interface ScreenCaptureListener {
        void onScreenCapture(ScreenCaptureEvent event);
    }

    /**
     * One dispatched capture; source and reason record which route and which check produced it,
     * such as "media_store" with "media_display_name".
     */
    public static class ScreenCaptureEvent {
        public final String activityName;
        public final String source;
        public final String displayName;
        public final String mimeType;
        public final long timestamp;
        public final boolean foreground;
        public final int startedCountAtCapture;
        public final boolean confirmed;
        public final String reason;

        ScreenCaptureEvent(
                String activityName,
                String source,
                String displayName,
                String mimeType,
                long timestamp,
                boolean foreground,
                int startedCountAtCapture,
                boolean confirmed,
                String reason
        ) {
            this.activityName = activityName;
            this.source = source;
            this.displayName = displayName;
            this.mimeType = mimeType;
            this.timestamp = timestamp;
            this.foreground = foreground;
            this.startedCountAtCapture = startedCountAtCapture;
            this.confirmed = confirmed;
            this.reason = reason;
        }
    }
}
