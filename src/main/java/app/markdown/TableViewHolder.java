/*
 * Builds a bordered table inside a RecyclerView row from a block's TableData, rebuilding all views
 * on each bind. bind measures the space available, gives every column the same width with a
 * text-based minimum, and adds one TableRow per header or body row; each cell parses its text into
 * inline spans and renders them with a listener that attaches the cell's plain text as a label.
 * Outer cells get rounded corners that fit inside the container's rounded border, and 1dp dividers
 * separate rows and cells.
 */
package app.markdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

/**
 * 表格视图ViewHolder
 * 显示表格数据，支持表头、行和自适应列宽
 */
public class TableViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout container;
    private final Context context;
    /**
     * Set at the start of each bind and read by createListener while cells are built, so it must
     * be assigned before any row is created.
     */
    private MarkdownListener listener;
    
    public TableViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.ll_table_container);
        context = itemView.getContext();
    }

    /**
     * Produces a plain label for a cell: joins the text of its spans, leaving out types 1, 2 and
     * 3, and if that trims to empty, strips bracketed markers from the raw text instead.
     */
    private String buildPlainText(String rawText, List<InlineSpan> spans) {
        StringBuilder sb = new StringBuilder();
        if (spans != null) {
            for (InlineSpan span : spans) {
                if (span != null && span.getText() != null) {
                    int type = span.getType();
                    if (type != 1 && type != 3 && type != 2) {
                        sb.append(span.getText());
                    }
                }
            }
        }
        String plain = sb.toString().trim();
        if (!plain.isEmpty()) {
            return plain;
        }
        if (rawText == null) {
            return "";
        }
        // Removes [ref:...] tags, [笔记n] or [笔记n、m] tags and numeric lists such as [1], [1,2] or
        // [3-5], then collapses runs of whitespace; "Sales [1,2] rose" becomes "Sales rose".
        String text = rawText
                .replaceAll("\\[ref:[^\\]]*]", "")
                .replaceAll("\\[笔记\\d+(?:、\\d+)*]", "")
                .replaceAll("\\[\\d+(?:[,，-]\\d+)*]", "")
                .replaceAll("\\s+", " ")
                .trim();
        return text;
    }

    private TextView createCell(String text, boolean isHeader, int width, boolean isFirstRow,
                                boolean isLastRow, boolean isFirstColumn, boolean isLastColumn) {
        TextView view = new TextView(context);
        // Each cell takes the shared column width and fills the row's height, so backgrounds line
        // up with the tallest cell of the row.
        view.setLayoutParams(new TableRow.LayoutParams(width, TableRow.LayoutParams.MATCH_PARENT));
        view.setTextColor(Color.parseColor("#e6000000"));
        view.setTextSize(isHeader ? 13f : 12f);
        if (isHeader) {
            view.setTypeface(null, Typeface.BOLD);
        }
        view.setBackground(createCellBackground(isHeader, isFirstRow, isLastRow, isFirstColumn, isLastColumn));
        view.setPadding(dp(10), dp(10), dp(10), dp(10));
        view.setGravity(Gravity.START | Gravity.TOP);
        view.setIncludeFontPadding(false);
        view.setMinHeight(0);
        // Wrapping is forced on with unlimited lines and no ellipsis, so long cells grow taller
        // instead of being cut.
        view.setSingleLine(false);
        view.setMaxLines(Integer.MAX_VALUE);
        view.setEllipsize(null);
        // The cell text is parsed here, and the listener built from those spans carries the cell's
        // plain text as its label.
        List<InlineSpan> spans = InlineParser.parseInline(text);
        CharSequence rich = RichTextHelper.buildRichTextWithImages(view, spans, createListener(text, spans));
        RichTextHelper.setRichText(view, rich);
        return view;
    }

    private GradientDrawable createCellBackground(boolean isHeader, boolean isFirstRow,
                                                  boolean isLastRow, boolean isFirstColumn,
                                                  boolean isLastColumn) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(isHeader ? Color.parseColor("#0a000000") : Color.TRANSPARENT);
        // Radii come in x/y pairs in the order top-left, top-right, bottom-right, bottom-left;
        // inner cells keep square corners. With the container's 9dp border radius and 1dp padding,
        // the 8dp radius follows the inner edge of the border.
        if (isFirstRow || isLastRow) {
            int radius = dp(8);
            float[] radii = new float[8];
            if (isFirstRow && isFirstColumn) {
                radii[0] = radius; radii[1] = radius;
            }
            if (isFirstRow && isLastColumn) {
                radii[2] = radius; radii[3] = radius;
            }
            if (isLastRow && isLastColumn) {
                radii[4] = radius; radii[5] = radius;
            }
            if (isLastRow && isFirstColumn) {
                radii[6] = radius; radii[7] = radius;
            }
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }

    /**
     * Used between the stacked rows of the TableLayout, where its height, the border thickness,
     * becomes the line weight.
     */
    private GradientDrawable createVerticalDivider(int width) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#33000000"));
        drawable.setSize(1, width);
        return drawable;
    }

    /**
     * Creates a row with exactly columnCount cells; short or null row lists are padded with empty
     * cells so every row fills the same grid. Cells are separated by a divider whose width is the
     * line weight.
     */
    private TableRow createRow(List<String> rowData, boolean isHeader, int columnCount,
                               int columnWidth, boolean isFirstRow, boolean isLastRow) {
        TableRow row = new TableRow(context);
        row.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.TOP);
        row.setMinimumHeight(0);
        row.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        row.setDividerDrawable(createHorizontalDivider(dp(1)));
        for (int i = 0; i < columnCount; i++) {
            String cell = rowData != null && i < rowData.size() ? rowData.get(i) : "";
            row.addView(createCell(cell, isHeader, columnWidth, isFirstRow, isLastRow, i == 0, i == columnCount - 1));
        }
        return row;
    }

    private GradientDrawable createBorder(int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, Color.parseColor("#33000000"));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Used between cells inside a TableRow, so its width, not its height, is the line thickness.
     */
    private GradientDrawable createHorizontalDivider(int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#33000000"));
        drawable.setSize(height, 1);
        return drawable;
    }

    /**
     * Converts dp to pixels with rounding: 10dp at density 2.75 is 27.5, rounded to 28.
     */
    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Picks the width to lay the table out in. Before the first layout the item's width is 0, so
     * it falls back to the parent's inner width, then to the screen width minus 40dp, kept at
     * least one minimum column wide.
     */
    private int availableWidth() {
        int width = itemView.getWidth() - itemView.getPaddingLeft() - itemView.getPaddingRight();
        if (width > 0) {
            return width;
        }
        if (itemView.getParent() instanceof RecyclerView) {
            RecyclerView parent = (RecyclerView) itemView.getParent();
            int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (parentWidth > 0) {
                return parentWidth;
            }
        } else if (itemView.getParent() instanceof View) {
            View parent = (View) itemView.getParent();
            int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (parentWidth > 0) {
                return parentWidth;
            }
        }
        return Math.max(context.getResources().getDisplayMetrics().widthPixels - dp(40), minColumnWidth());
    }

    /**
     * Takes the widest of the header and all rows, so a table with uneven rows gets enough columns
     * for its longest row; null rows are skipped and an empty table gives 0.
     */
    private int maxColumnCount(TableData table) {
        int count = table.getHeader() != null ? table.getHeader().size() : 0;
        List<List<String>> rows = table.getRows();
        if (rows != null) {
            for (List<String> row : rows) {
                if (row != null) {
                    count = Math.max(count, row.size());
                }
            }
        }
        return count;
    }

    /**
     * Splits the width evenly with integer division and a floor of one minimum column. 1000 pixels
     * over 3 columns gives 333; with a 250 minimum, 8 columns give 125, raised to 250, and the
     * table becomes 2000 wide.
     */
    private int columnWidth(int columnCount, int availableWidth) {
        int minWidth = minColumnWidth();
        if (availableWidth <= 0 || columnCount <= 0) {
            return minWidth;
        }
        return Math.max(availableWidth / columnCount, minWidth);
    }

    /**
     * The minimum is a sample word measured at the header text size of 13sp, rounded up, plus 20dp
     * for the 10dp padding on each side of a cell.
     */
    private int minColumnWidth() {
        TextView measure = new TextView(context);
        measure.setTextSize(13f);
        float width = measure.getPaint().measureText("LongColumn");
        return (int) Math.ceil(width) + dp(20);
    }

    /**
     * Sets only the width; the height always wraps the table. If the container has no layout
     * params yet, new ones are created.
     */
    private void setContainerWidth(int width) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        container.setLayoutParams(params);
    }

    /**
     * Returns null with no listener and the listener itself when the cell has no plain text.
     * Otherwise it wraps the listener so plain taps go to onTapWithLabel and image taps to
     * onLinkTapWithLabel with the cell text as the label; other events pass through unchanged.
     */
    private MarkdownListener createListener(String rawHtml, List<InlineSpan> spans) {
        if (listener == null) {
            return null;
        }
        final String plain = buildPlainText(rawHtml, spans);
        if (plain.isEmpty()) {
            return listener;
        }
        return new MarkdownListener() {
            @Override
            public void onTap(String text) {
                listener.onTapWithLabel(text, plain);
            }

            @Override
            public void onLinkTap(String url, String label) {
                listener.onLinkTap(url, label);
            }

            @Override
            public void onTimestampTap(String url, long offsetMillis) {
                listener.onTimestampTap(url, offsetMillis);
            }

            @Override
            public void onImageTap(String url) {
                listener.onLinkTapWithLabel(url, plain);
            }

            @Override
            public void onMediaTap(String url, String contentId) {
                listener.onMediaTap(url, contentId);
            }

            @Override
            public void onNoteTap(String label) {
                listener.onNoteTap(label);
            }
        };
    }

    public void bind(MarkdownBlock block, MarkdownListener listener) {
        // Stored first because createCell reads it through createListener.
        this.listener = listener;
        // Clears the previous table so a recycled holder does not stack a second one; a null table
        // or zero columns then leaves the row empty.
        container.removeAllViews();
        TableData table = block.getTable();
        if (table == null) {
            return;
        }
        int columnCount = maxColumnCount(table);
        if (columnCount <= 0) {
            return;
        }
        int itemWidth = availableWidth();
        int border = dp(1);
        int borders = border * 2;
        // Both 1dp borders come off the item width before splitting. With item width 1080 and
        // density 3: border 3, space 1074, four columns of 268; the columns total 1072, so the
        // table takes the larger 1074.
        int availableWidth = Math.max(itemWidth - borders, 0);
        int columnWidth = columnWidth(columnCount, availableWidth);
        int tableWidth = Math.max(columnWidth * columnCount, availableWidth);

        // The container adds the borders back; when columns were raised to the minimum it becomes
        // wider than the item.
        setContainerWidth(borders + tableWidth);
        container.setPadding(border, border, border, border);
        container.setBackground(createBorder(border, dp(9)));
        // Clips the cells to the rounded border outline so their square backgrounds do not cover
        // its corners.
        container.setClipToOutline(true);

        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setLayoutParams(new LinearLayout.LayoutParams(tableWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tableLayout.setShrinkAllColumns(false);
        tableLayout.setStretchAllColumns(false);
        tableLayout.setBackgroundColor(Color.TRANSPARENT);
        tableLayout.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE);
        tableLayout.setDividerDrawable(createVerticalDivider(border));

        List<String> header = table.getHeader();
        List<List<String>> rows = table.getRows();

        if (header != null && !header.isEmpty()) {
            // The header row is the first row and also the last when there are no body rows, so a
            // header-only table rounds all four outer corners.
            tableLayout.addView(createRow(header, true, columnCount, columnWidth,
                    true, !(rows == null || rows.isEmpty()) ? false : true));
        }

        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Without a header the first body row takes the top corners; the last body row
                // always takes the bottom ones.
                boolean isFirst = (header == null || header.isEmpty()) && i == 0;
                boolean isLast = i == rows.size() - 1;
                tableLayout.addView(createRow(rows.get(i), false, columnCount, columnWidth, isFirst, isLast));
            }
        }

        container.addView(tableLayout);
        // Layout is requested on both views because the container width changed after the item may
        // already have been measured.
        container.requestLayout();
        itemView.requestLayout();
    }
}
