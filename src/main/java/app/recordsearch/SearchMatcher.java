/*
 * Case-insensitive substring matching over a preview string and a list of text items. A match in
 * any one of them is enough.
 */
package app.recordsearch;

import com.elsavia.tjapp.entity.SuijiTextItem;

import java.util.List;

class SearchMatcher {

    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Checks the preview first, then each item's content in order, skipping null items. A null or
     * empty list only gets the preview check.
     */
    static boolean matchesAny(String keyword, String preview, List<SuijiTextItem> list) {
        if (matches(keyword, preview)) return true;
        if (list != null && !list.isEmpty()) {
            for (SuijiTextItem item : list) {
                if (item != null && matches(keyword, item.getContent())) return true;
            }
        }
        return false;
    }

    static boolean matches(String keyword, String text) {
        // A null or empty keyword or text never matches. For example, keyword "ab" matches "xABy"
        // because "xaby" contains "ab".
        if (isBlank(keyword) || isBlank(text)) return false;
        String kw = keyword.toLowerCase();
        String t = text.toLowerCase();
        return t.equals(kw) || t.contains(kw);
    }
}
