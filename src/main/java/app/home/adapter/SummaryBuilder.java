/*
 * Turns a RecordInfo into an ordered list of summary cards. buildItems first converts the record's
 * suiji text entries into MarkedText rows, then buildItemsFrom adds up to four cards in a fixed
 * order: mind map (type 2), infographic (type 1), suiji (type 4) and first usable image (type 3).
 * Mind map icons are picked at random from three drawables but remembered per record key in a
 * shared static cache, so a record keeps its icon across rebuilds.
 */
package app.home.adapter;

import android.text.TextUtils;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.SuijiTextItem;
import com.elsavia.tjapp.entity.response.RecordInfo;

import app.editor.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SummaryBuilder {
    /**
     * Maps a record key to its chosen icon resource; all access is synchronized on the map itself.
     */
    private static final Map<String, Integer> iconCache = new HashMap<>();
    private static final int[] mindMapIcons = new int[]{
            R.drawable.icon_home_mind_map_1,
            R.drawable.icon_home_mind_map_2,
            R.drawable.icon_home_mind_map_3
    };
    private static final Random random = new Random();

    /**
     * Adds the text-list card when marks exist; otherwise adds a default icon card only if the
     * record reports a positive suiji count, and adds nothing else.
     */
    private static void addSuijiItems(List<SummaryItem> items, RecordInfo recordInfo, List<MarkedText> marks) {
        if (marks != null && !marks.isEmpty()) {
            items.add(SummaryItem.ofItems(marks));
        } else if (hasSuijiCount(recordInfo)) {
            items.add(SummaryItem.ofIcon(R.drawable.icon_suiji_default));
        }
    }

    /**
     * Returns the first image whose resolved URL is non-empty, or an empty string.
     */
    private static String findImageUrl(RecordInfo recordInfo) {
        if (recordInfo != null && recordInfo.getImageList() != null) {
            for (MediaItem item : recordInfo.getImageList()) {
                String url = resolveImageUrl(item);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return "";
    }

    private static String formatTime(long millis) {
        // The sub-second part is dropped and minutes are not folded into hours, e.g. 3725000 ms
        // gives 3725 s and prints 62:05.
        long totalSeconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public static List<SummaryItem> buildItems(RecordInfo recordInfo) {
        return buildItemsFrom(recordInfo, buildSuijiTexts(recordInfo));
    }

    public static List<SummaryItem> buildItemsFrom(RecordInfo recordInfo, List<MarkedText> marks) {
        List<SummaryItem> items = new ArrayList<>();
        // A null record can still yield a suiji card from the marks passed in, but hasSuijiCount
        // is false for null, so the icon fallback never applies here.
        if (recordInfo == null) {
            addSuijiItems(items, recordInfo, marks);
            return items;
        }
        if (recordInfo.isHasMindMap()) {
            // The mind map card carries the icon resource id in its count field.
            items.add(SummaryItem.ofCount(2, mindMapIcon(recordInfo)));
        }
        if (!TextUtils.isEmpty(recordInfo.getInfographicThumbnailUrl())) {
            items.add(SummaryItem.ofText(1, recordInfo.getInfographicThumbnailUrl()));
        }
        addSuijiItems(items, recordInfo, marks);
        String imageUrl = findImageUrl(recordInfo);
        if (!TextUtils.isEmpty(imageUrl)) {
            items.add(SummaryItem.ofText(3, imageUrl));
        }
        return items;
    }

    private static boolean hasSuijiCount(RecordInfo recordInfo) {
        if (recordInfo == null || TextUtils.isEmpty(recordInfo.getSuijiCount())) {
            return false;
        }
        try {
            // Counts that are not numeric are treated as zero instead of throwing.
            return Integer.parseInt(recordInfo.getSuijiCount()) > 0;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private static int randomIcon() {
        return mindMapIcons[random.nextInt(mindMapIcons.length)];
    }

    private static String resolveImageUrl(MediaItem item) {
        if (item == null) {
            return "";
        }
        // Order of preference: thumbnail, then remote path, then local path.
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            return item.getThumbnail();
        }
        if (!TextUtils.isEmpty(item.getPath())) {
            return item.getPath();
        }
        return !TextUtils.isEmpty(item.getLocalPath()) ? item.getLocalPath() : "";
    }

    private static int mindMapIcon(RecordInfo recordInfo) {
        String key = cacheKey(recordInfo);
        // Records with no key get a fresh random icon on each call, so their icon can change
        // between builds.
        if (TextUtils.isEmpty(key)) {
            return randomIcon();
        }
        // Lookup and insert happen under one lock, so concurrent callers for the same key store
        // and return a single icon.
        synchronized (iconCache) {
            Integer cached = iconCache.get(key);
            if (cached != null) {
                return cached;
            }
            int icon = randomIcon();
            iconCache.put(key, icon);
            return icon;
        }
    }

    private static String cacheKey(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(recordInfo.getFileId())) {
            return recordInfo.getFileId();
        }
        if (!TextUtils.isEmpty(recordInfo.getOrderId())) {
            return recordInfo.getOrderId();
        }
        // Falls back to the mind map thumbnail URL, which may be empty or null; either way
        // mindMapIcon skips the cache.
        return recordInfo.getMindMapThumbnailUrl();
    }

    private static List<MarkedText> buildSuijiTexts(RecordInfo recordInfo) {
        List<MarkedText> texts = new ArrayList<>();
        if (recordInfo == null) {
            return texts;
        }
        List<SuijiTextItem> suijiTextList = recordInfo.getSuijiTextList();
        if (suijiTextList == null || suijiTextList.isEmpty()) {
            return texts;
        }
        for (SuijiTextItem item : suijiTextList) {
            if (item == null) {
                continue;
            }
            String time = formatTime(item.getPtime());
            // Entries without content become highlight marks only when their time is positive;
            // empty content at time zero is skipped.
            if (TextUtils.isEmpty(item.getContent())) {
                if (item.getPtime() > 0) {
                    texts.add(MarkedText.ofHighlight(time));
                }
            } else {
                texts.add(new MarkedText(time, item.getContent()));
            }
        }
        return texts;
    }
}
