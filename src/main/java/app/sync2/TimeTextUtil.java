/*
 * Turns recording file names and timestamps into display text. normalizeName rewrites a name into
 * one of two date layouts, parseDateAny tries both strictly, and resolveTimestamp falls back to a
 * number read as seconds or milliseconds. formatAiRingName and formatRecordTime format the result
 * in the default locale and time zone. chooseDisplayName decides whether a user remark is kept or
 * replaced by that time-based name. SimpleDateFormat instances are cached per thread, keyed by
 * locale and pattern.
 */
package app.sync2;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.crypto.Md5Utils;

public final class TimeTextUtil {
    /**
     * Matches names beginning with the epoch day at 00_00, with anything after.
     */
    private static final Pattern EPOCH_NAME_PATTERN = Pattern.compile("^1970-01-01 00_00_.*$");
    /**
     * Matches the default name, with or without the space, followed by an underscore and digits,
     * as in AIRing_12.
     */
    private static final Pattern AI_RING_NAME_PATTERN = Pattern.compile("^(AIRing|AI Ring)_[0-9]+$");
    /**
     * Matches the text formatAiRingName produces, with one- or two-digit month and day and a
     * two-digit hour and minute. chooseDisplayName therefore treats such a remark as a default.
     */
    private static final Pattern AI_RING_DATE_PATTERN = Pattern.compile("^[0-9]{1,2}月[0-9]{1,2}日 [0-9]{2}:[0-9]{2} (AIRing|AI Ring)$");
    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own map and no formatter
     * is shared between threads.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> formatCache = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    interface LongKeyExtractor<T> {
        long extract(T item);
    }

    /**
     * Hashes the file name followed directly by the user ID, with no separator. Either part blank
     * gives "", which RemarkNameResolver treats as no key.
     */
    public static String buildKey(String userId, String fileName) {
        if (isBlank(userId) || isBlank(fileName)) {
            return "";
        }
        return Md5Utils.md5(fileName + userId);
    }

    /**
     * For example, ("rec", "abc") gives "rec_abc.wav"; either part blank gives "".
     */
    public static String buildWavName(String recordName, String fileKey) {
        if (isBlank(recordName) || isBlank(fileKey)) {
            return "";
        }
        return recordName + "_" + fileKey + ".wav";
    }

    public static String getDisplayTime(String fileName, long fallbackMillis) {
        return formatAiRingName(fileName, fallbackMillis);
    }

    /**
     * Epoch names give "". Otherwise the parsed name, or else the fallback timestamp, is formatted
     * with zero-padded month and day; no usable time gives "".
     */
    public static String formatRecordTime(String displayLike, long fallbackMillis) {
        if (isEpoch(displayLike)) {
            return "";
        }
        Date parsed = parseDateAny(displayLike);
        if (parsed != null) {
            return formatTime(parsed.getTime(), "MM月dd日 HH:mm");
        }
        long timestampMillis = resolveTimestamp(displayLike, fallbackMillis);
        if (timestampMillis <= 0L) {
            return "";
        }
        return formatTime(timestampMillis, "MM月dd日 HH:mm");
    }

    /**
     * Tries the same sources in the same order as formatRecordTime but without zero padding,
     * adding the " AI Ring" suffix. An epoch name gives the "new recording" label. If no time is
     * found, the stripped name is returned, or "AI Ring" when it is blank.
     */
    public static String formatAiRingName(String fileNameLike, long fallbackMillis) {
        String base = stripExtension(fileNameLike);
        if (isEpoch(base)) {
            return "AI Ring 新录音";
        }
        Date parsed = parseDateAny(fileNameLike);
        if (parsed != null) {
            return formatTime(parsed.getTime(), "M月d日 HH:mm") + " AI Ring";
        }
        long timestampMillis = resolveTimestamp(fileNameLike, fallbackMillis);
        if (timestampMillis > 0L) {
            return formatTime(timestampMillis, "M月d日 HH:mm") + " AI Ring";
        }
        return isBlank(base) ? "AI Ring" : base;
    }

    private static boolean isAiRingName(String text) {
        return AI_RING_DATE_PATTERN.matcher(text).matches() || AI_RING_NAME_PATTERN.matcher(text).matches();
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean isEpochName(String value) {
        return value != null && EPOCH_NAME_PATTERN.matcher(value).matches();
    }

    private static boolean isDefaultName(String value) {
        return "AIRing".equals(value) || "AI Ring".equals(value) || "新录音".equals(value);
    }

    private static boolean isDateLike(String value) {
        return isEpoch(value) || parseDateAny(value) != null;
    }

    /**
     * True for any stripped name starting with 1970, including text that is not a date, so it is
     * broader than EPOCH_NAME_PATTERN. Null or blank input gives false.
     */
    private static boolean isEpoch(String displayOrName) {
        String base = stripExtension(displayOrName);
        return base.startsWith("1970");
    }

    /**
     * After dropping a 5-character iFLY_ prefix: a 15-character base like YYYYMMDD_HHMMSS becomes
     * YYYYMMDD HHMMSS, and YYYY-MM-DD_HH_MM_SS becomes YYYY-MM-DD HH:MM:SS. Any other base has
     * every underscore turned into a colon.
     */
    private static String normalizeName(String fileNameLike) {
        String base = stripExtension(fileNameLike);
        if (isBlank(base)) {
            return "";
        }
        if (base.startsWith("iFLY_")) {
            base = base.substring(5);
        }
        if (base.length() == 15 && base.charAt(8) == '_') {
            return base.substring(0, 8) + " " + base.substring(9);
        }
        if (base.length() > 10 && base.charAt(10) == '_') {
            return base.substring(0, 10) + " " + base.substring(11).replace('_', ':');
        }
        return base.replace('_', ':');
    }

    /**
     * Non-lenient parsing rejects out-of-range fields. The end-index check rejects trailing text
     * that a plain parse would ignore. Parsing uses Locale.US but the default time zone.
     */
    private static Date parseDate(String normalized, String pattern) {
        SimpleDateFormat formatter = getFormatter(pattern, Locale.US);
        formatter.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date parsed = formatter.parse(normalized, position);
        if (parsed == null || position.getIndex() != normalized.length()) {
            return null;
        }
        return parsed;
    }

    /**
     * The dashed layout is tried first, then the compact one.
     */
    private static Date parseDateAny(String fileNameLike) {
        String normalized = normalizeName(fileNameLike);
        if (isBlank(normalized)) {
            return null;
        }
        Date parsed = parseDate(normalized, "yyyy-MM-dd HH:mm:ss");
        if (parsed != null) {
            return parsed;
        }
        return parseDate(normalized, "yyyyMMdd HHmmss");
    }

    /**
     * A name that parses wins over the fallback. Example: 1,234,567,890 is scaled to
     * 1,234,567,890,000 ms, while 12,345,678,901 is kept as milliseconds.
     */
    static long resolveTimestamp(String fileNameLike, long fallbackMillis) {
        if (isEpoch(fileNameLike)) {
            return 0L;
        }
        Date parsed = parseDateAny(fileNameLike);
        if (parsed != null) {
            return parsed.getTime();
        }
        if (fallbackMillis <= 0L) {
            return 0L;
        }
        // values of up to ten digits are taken as seconds
        return fallbackMillis <= 9999999999L ? fallbackMillis * 1000L : fallbackMillis;
    }

    /**
     * The name is trimmed, and only .sbc, .wav or .opus is removed, ignoring case: "A.WAV" gives
     * "A", while ".wav" alone stays because its dot is at index 0.
     */
    public static String stripExtension(String fileName) {
        if (isBlank(fileName)) {
            return "";
        }
        String trimmed = fileName.trim();
        String lower = trimmed.toLowerCase(Locale.US);
        if (lower.endsWith(".sbc") || lower.endsWith(".wav") || lower.endsWith(".opus")) {
            int index = trimmed.lastIndexOf('.');
            if (index > 0) {
                return trimmed.substring(0, index);
            }
        }
        return trimmed;
    }

    /**
     * The remark is kept unless it is blank, a default name, an AI Ring form, an epoch name, or
     * identical to a date-like file base. In those cases the time-based name is used. For example,
     * "Meeting" survives, but a remark equal to a parseable file name does not.
     */
    public static String chooseDisplayName(String remarkName, String fileName, long timestamp) {
        String base = stripExtension(fileName);
        if (isBlank(remarkName) || isDefaultName(remarkName)
                || (remarkName.equals(base) && isDateLike(base))
                || isAiRingName(remarkName) || isEpochName(remarkName)) {
            return formatAiRingName(fileName, timestamp);
        }
        return remarkName;
    }

    /**
     * Sorts newest-first, descending by key: keys 5, 9, 1 become 9, 5, 1. Equal keys keep their
     * order because List.sort is stable.
     */
    static <T> void sortByKey(List<T> items, LongKeyExtractor<T> extractor) {
        if (items == null || items.size() <= 1 || extractor == null) {
            return;
        }
        items.sort((left, right) -> Long.compare(extractor.extract(right), extractor.extract(left)));
    }

    private static String formatTime(long millis, String pattern) {
        return getFormatter(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static SimpleDateFormat getFormatter(String pattern, Locale locale) {
        Map<String, SimpleDateFormat> cache = formatCache.get();
        // The NUL separator keeps the locale tag and pattern distinct in the cache key.
        String cacheKey = locale.toLanguageTag() + "\0" + pattern;
        SimpleDateFormat formatter = cache.get(cacheKey);
        if (formatter == null) {
            formatter = new SimpleDateFormat(pattern, locale);
            cache.put(cacheKey, formatter);
        }
        // The time zone is reset on every fetch, so a cached formatter follows changes to the
        // default zone.
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter;
    }
}
