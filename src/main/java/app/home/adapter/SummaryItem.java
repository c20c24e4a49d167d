/*
 * Immutable card model whose type code selects which of text, count or the marks list matters; the
 * factories fill unused fields with empty values.
 */
package app.home.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SummaryItem {
    private final int count;
    private final List<MarkedText> items;
    private final String text;
    private final int type;

    private SummaryItem(int type, String text, int count, List<MarkedText> items) {
        this.type = type;
        this.text = text;
        this.count = count;
        if (items == null) {
            this.items = Collections.emptyList();
        } else {
            // Copies the caller's list and wraps it read-only, so later changes to the source list
            // do not reach the card; null becomes an empty list.
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
        }
    }

    public static SummaryItem ofText(int type, String text) {
        return new SummaryItem(type, text, 0, null);
    }

    public static SummaryItem ofCount(int type, int count) {
        return new SummaryItem(type, "", count, null);
    }

    public static SummaryItem ofItems(List<MarkedText> items) {
        return new SummaryItem(4, "", 0, items);
    }

    /**
     * Uses the count field to hold a drawable resource id, sharing type 4 with ofItems.
     */
    public static SummaryItem ofIcon(int resId) {
        return new SummaryItem(4, "", resId, null);
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public List<MarkedText> getItems() {
        return items;
    }

    public int getType() {
        return type;
    }
}
