/*
 * Feeds a list of markdown blocks into a RecyclerView, choosing one view holder per block type and
 * binding each block with the current theme and streaming flag. Callers replace the list either
 * wholesale through setItems, which rebinds everything unless the content and flag are unchanged,
 * or incrementally through updateItems, which diffs against the held list and sends the narrowest
 * change notifications it can. Both paths rely on a deep field-by-field comparison of blocks,
 * spans and tables. After each bind, every view in the item's tree gets shared touch and
 * long-click listeners, so a long press anywhere in a block reports the screen point where that
 * press began.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.List;

import app.markdown.BlockquoteViewHolder;
import app.markdown.CodeViewHolder;
import app.markdown.EmptyViewHolder;
import app.markdown.HeadingViewHolder;
import app.markdown.InlineSpan;
import app.markdown.ListItemViewHolder;
import app.markdown.MarkdownBlock;
import app.markdown.MarkdownImageViewHolder;
import app.markdown.MarkdownListener;
import app.markdown.OrderedListViewHolder;
import app.markdown.ParagraphViewHolder;
import app.markdown.TableData;
import app.markdown.TableViewHolder;

/**
 * Markdown RecyclerView 适配器
 */
public class MarkdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapts Android views to ViewTreeWalker; a view that is not a group reports zero children, so
     * childAt is only reached for a ViewGroup and its cast holds.
     */
    private static final ViewTreeWalker.ChildProvider<View> VIEW_CHILDREN = new ViewTreeWalker.ChildProvider<View>() {
        @Override
        public int childCount(View node) {
            if (!(node instanceof ViewGroup)) {
                return 0;
            }
            return ((ViewGroup) node).getChildCount();
        }

        @Override
        public View childAt(View node, int index) {
            return ((ViewGroup) node).getChildAt(index);
        }
    };

    /**
     * Used only to obtain the inflater in onCreateViewHolder.
     */
    private final Context context;
    /**
     * The adapter's own list; incoming lists are copied into it element by element and are never
     * held by reference.
     */
    private final List<MarkdownBlock> items = new ArrayList<>();
    private MarkdownListener theme;
    private LongPressListener longPressListener;
    /**
     * Handed only to paragraph holders when they are bound.
     */
    private boolean streaming = false;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any item view; one point is shared
     * by all rows and overwritten on each new press.
     */
    private final Point lastTouchPoint = new Point();

    /**
     * Returns false so the touch is not consumed and normal click, long-click and scroll handling
     * still run.
     */
    private final View.OnTouchListener touchListener = (view, event) -> {
        recordTouch(view, event);
        return false;
    };

    private final View.OnLongClickListener longClickListener = view -> notifyLongPress(view);

    /**
     * Receives screen coordinates, not coordinates local to the pressed view.
     */
    public interface LongPressListener {
        void onLongPress(Point screenPoint);
    }

    public MarkdownAdapter(Context context) {
        this.context = context;
    }

    /**
     * The block's own type doubles as the view type, so onCreateViewHolder must map every value
     * getType can return.
     */
    @Override
    public int getItemViewType(int position) {
        MarkdownBlock item = items.get(position);
        return item.getType();
    }

    /**
     * Leaves the streaming flag as it was; only the list is emptied.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Types 0 to 8 each get a dedicated layout and holder; any other value, for example 9 or
        // -1, gets the paragraph layout and holder.
        switch (viewType) {
            case 0:
                return new HeadingViewHolder(inflater.inflate(R.layout.item_markdown_heading, parent, false));
            case 1:
                return new ParagraphViewHolder(inflater.inflate(R.layout.item_markdown_paragraph, parent, false));
            case 2:
                return new ListItemViewHolder(inflater.inflate(R.layout.item_markdown_list, parent, false));
            case 3:
                return new OrderedListViewHolder(inflater.inflate(R.layout.item_markdown_ordered_list, parent, false));
            case 4:
                return new CodeViewHolder(inflater.inflate(R.layout.item_markdown_code, parent, false));
            case 5:
                return new TableViewHolder(inflater.inflate(R.layout.item_markdown_table, parent, false));
            case 6:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_markdown_divider, parent, false));
            case 7:
                return new BlockquoteViewHolder(inflater.inflate(R.layout.item_markdown_blockquote, parent, false));
            case 8:
                return new MarkdownImageViewHolder(inflater.inflate(R.layout.item_markdown_image, parent, false));
            default:
                return new ParagraphViewHolder(inflater.inflate(R.layout.item_markdown_paragraph, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MarkdownBlock item = items.get(position);

        // Dispatch is by holder class, so a block with an unmapped type is bound as a paragraph;
        // paragraph holders also receive the streaming flag, ordered-list holders the adapter
        // position, and the code holder is bound without the theme.
        if (holder instanceof HeadingViewHolder) {
            ((HeadingViewHolder) holder).bind(item, theme);
        } else if (holder instanceof ParagraphViewHolder) {
            ((ParagraphViewHolder) holder).bind(item, streaming, theme);
        } else if (holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) holder).bind(item, theme);
        } else if (holder instanceof OrderedListViewHolder) {
            ((OrderedListViewHolder) holder).bind(item, position, theme);
        } else if (holder instanceof CodeViewHolder) {
            ((CodeViewHolder) holder).bind(item);
        } else if (holder instanceof TableViewHolder) {
            ((TableViewHolder) holder).bind(item, theme);
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind();
        } else if (holder instanceof BlockquoteViewHolder) {
            ((BlockquoteViewHolder) holder).bind(item, theme);
        } else if (holder instanceof MarkdownImageViewHolder) {
            ((MarkdownImageViewHolder) holder).bind(item, theme);
        }

        // Runs after the holder's bind on every bind, so it covers the view tree as the holder
        // left it, and recycled views get the same listeners again.
        attachListenersToTree(holder.itemView);
    }

    /**
     * Does not notify, so rows already bound keep the previous theme until they are rebound.
     */
    public void setTheme(MarkdownListener theme) {
        this.theme = theme;
    }

    /**
     * With a null listener, long presses return false and are not consumed.
     */
    public void setLongPressListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    /**
     * Skips all work when the streaming flag is unchanged and the new list matches the held one
     * block by block; otherwise copies newItems and rebinds everything, and a null newItems leaves
     * the list empty.
     */
    public void setItems(List<MarkdownBlock> newItems, boolean isStreaming) {
        if (streaming == isStreaming && sameItemList(items, newItems)) {
            return;
        }

        streaming = isStreaming;

        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Diffs newItems against the held list so that only changed positions rebind. For example, old
     * [A,B,C] and new [A,B2,C,D] with B2 of the same type as B: prefix is 1, positions 1 and 2 are
     * replaced and reported changed, and D is inserted at 3. newItems must not be null.
     */
    public void updateItems(List<MarkdownBlock> newItems, boolean isStreaming) {
        // Stored before the early return, so a call that only changes streaming updates the field
        // without rebinding any row.
        streaming = isStreaming;

        int oldSize = items.size();
        int newSize = newItems.size();
        int commonSize = Math.min(oldSize, newSize);

        // Counts the leading blocks that compare equal field by field; those rows are left
        // untouched and are not rebound.
        int prefix = 0;
        while (prefix < commonSize && sameItem(items.get(prefix), newItems.get(prefix))) {
            prefix++;
        }

        // Same length and every block equal, so there is nothing to notify.
        if (prefix == oldSize && prefix == newSize) {
            return;
        }

        // Every position from prefix up to the shorter length counts as changed, even one that
        // compares equal again after the first difference.
        int changedCommonCount = Math.min(oldSize, newSize) - prefix;
        for (int i = 0; i < changedCommonCount; i++) {
            MarkdownBlock oldItem = items.get(prefix + i);
            MarkdownBlock newItem = newItems.get(prefix + i);
            // A type change at any of these positions means the bound holder class may not fit, so
            // the whole tail from prefix is removed and reinserted instead of changed in place.
            if (oldItem.getType() != newItem.getType()) {
                replaceFrom(prefix, newItems);
                return;
            }
        }

        // Reached only when every changed position kept its type, so in-place change notifications
        // can reuse the existing holders.
        for (int i = 0; i < changedCommonCount; i++) {
            items.set(prefix + i, newItems.get(prefix + i));
        }
        if (changedCommonCount > 0) {
            notifyItemRangeChanged(prefix, changedCommonCount);
        }

        // Growth appends the extra tail; shrinking drops items from the end backwards so indexes
        // below newSize stay valid, then reports one removed range starting at newSize.
        if (newSize > oldSize) {
            items.addAll(newItems.subList(oldSize, newSize));
            notifyItemRangeInserted(oldSize, newSize - oldSize);
        } else if (oldSize > newSize) {
            for (int i = oldSize - 1; i >= newSize; i--) {
                items.remove(i);
            }
            notifyItemRangeRemoved(newSize, oldSize - newSize);
        }
    }

    /**
     * Removes everything from fromIndex, then inserts newItems from fromIndex on, sending the
     * removal before the insertion so each notification matches the list at that moment; with 5
     * old items, 3 new and fromIndex 1 it reports 4 removed at 1, then 2 inserted at 1.
     */
    private void replaceFrom(int fromIndex, List<MarkdownBlock> newItems) {
        int oldSize = items.size();
        // Removing from the end keeps the earlier indexes from shifting during the loop.
        for (int i = oldSize - 1; i >= fromIndex; i--) {
            items.remove(i);
        }
        if (oldSize - fromIndex > 0) {
            notifyItemRangeRemoved(fromIndex, oldSize - fromIndex);
        }

        if (newItems.size() > fromIndex) {
            items.addAll(newItems.subList(fromIndex, newItems.size()));
            notifyItemRangeInserted(fromIndex, newItems.size() - fromIndex);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Equal when the lists are the same object, or both have the same size and every block matches
     * by sameItem in order; one null list against a non-null one is unequal.
     */
    private boolean sameItemList(List<MarkdownBlock> firstItems, List<MarkdownBlock> secondItems) {
        if (firstItems == secondItems) {
            return true;
        }
        if (firstItems == null || secondItems == null || firstItems.size() != secondItems.size()) {
            return false;
        }

        for (int index = 0; index < firstItems.size(); index++) {
            if (!sameItem(firstItems.get(index), secondItems.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deep comparison of type, level, number, content, url, anchor, spans and table; two nulls are
     * equal by identity, but one null against a block is not.
     */
    private boolean sameItem(MarkdownBlock firstItem, MarkdownBlock secondItem) {
        if (firstItem == secondItem) {
            return true;
        }
        if (firstItem == null || secondItem == null) {
            return false;
        }
        return firstItem.getType() == secondItem.getType()
            && firstItem.getLevel() == secondItem.getLevel()
            && firstItem.getNumber() == secondItem.getNumber()
            && sameString(firstItem.getContent(), secondItem.getContent())
            && sameString(firstItem.getUrl(), secondItem.getUrl())
            && sameString(firstItem.getAnchor(), secondItem.getAnchor())
            && sameSpans(firstItem.getSpans(), secondItem.getSpans())
            && sameTable(firstItem.getTable(), secondItem.getTable());
    }

    /**
     * Order-sensitive: spans must match position by position on start, end, kind, text and link,
     * so the same spans in another order compare unequal.
     */
    private boolean sameSpans(List<InlineSpan> firstSpans, List<InlineSpan> secondSpans) {
        if (firstSpans == secondSpans) {
            return true;
        }
        if (firstSpans == null || secondSpans == null || firstSpans.size() != secondSpans.size()) {
            return false;
        }
        for (int index = 0; index < firstSpans.size(); index++) {
            InlineSpan firstSpan = firstSpans.get(index);
            InlineSpan secondSpan = secondSpans.get(index);
            if (firstSpan == secondSpan) {
                continue;
            }
            if (firstSpan == null || secondSpan == null
                || firstSpan.getStart() != secondSpan.getStart()
                || firstSpan.getEnd() != secondSpan.getEnd()
                || firstSpan.getKind() != secondSpan.getKind()
                || !sameString(firstSpan.getText(), secondSpan.getText())
                || !sameString(firstSpan.getLink(), secondSpan.getLink())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tables match when the header lists and every row of cells match in order; two null tables
     * are equal, but one null against a table is not.
     */
    private boolean sameTable(TableData firstTable, TableData secondTable) {
        if (firstTable == secondTable) {
            return true;
        }
        if (firstTable == null || secondTable == null) {
            return false;
        }
        return sameStrings(firstTable.getHeader(), secondTable.getHeader())
            && sameCellRows(firstTable.getRows(), secondTable.getRows());
    }

    private boolean sameStrings(List<String> firstValues, List<String> secondValues) {
        if (firstValues == secondValues) {
            return true;
        }
        if (firstValues == null || secondValues == null || firstValues.size() != secondValues.size()) {
            return false;
        }
        for (int index = 0; index < firstValues.size(); index++) {
            if (!sameString(firstValues.get(index), secondValues.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rows are compared with sameStrings, so a null row only matches another null row.
     */
    private boolean sameCellRows(List<List<String>> firstRows, List<List<String>> secondRows) {
        if (firstRows == secondRows) {
            return true;
        }
        if (firstRows == null || secondRows == null || firstRows.size() != secondRows.size()) {
            return false;
        }
        for (int index = 0; index < firstRows.size(); index++) {
            if (!sameStrings(firstRows.get(index), secondRows.get(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-safe equality: two nulls are equal, but a null against a non-null is not.
     */
    private boolean sameString(String firstValue, String secondValue) {
        if (firstValue == null) {
            return secondValue == null;
        }
        return firstValue.equals(secondValue);
    }

    /**
     * Visits itemView and then every descendant depth-first, attaching the shared listeners to
     * each.
     */
    private void attachListenersToTree(View root) {
        ViewTreeWalker.walk(root, VIEW_CHILDREN, this::attachTouchListeners);
    }

    /**
     * Setting a long-click listener makes each view long-clickable, so any view in the tree, not
     * only the root, can start a long press.
     */
    private void attachTouchListeners(View view) {
        view.setOnTouchListener(touchListener);
        view.setOnLongClickListener(longClickListener);
    }

    /**
     * Only ACTION_DOWN updates the point, so later moves in the same gesture do not shift the
     * reported position; the raw float coordinates are truncated to int.
     */
    private boolean recordTouch(View view, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.x = (int) event.getRawX();
            lastTouchPoint.y = (int) event.getRawY();
        }
        return false;
    }

    /**
     * Consumes the long press only when a listener is set; the listener gets a copy of the shared
     * point, so later touches cannot change the value it received.
     */
    private boolean notifyLongPress(View view) {
        if (longPressListener == null) {
            return false;
        }
        longPressListener.onLongPress(new Point(lastTouchPoint));
        return true;
    }

}
