/*
 * Shows transcript paragraphs in a RecyclerView, one row each plus a trailing footer row of
 * adjustable height, or a single empty row when there are no paragraphs. Each bind rebuilds the
 * paragraph text and paints a yellow highlight over every live note's range. In point mode it also
 * hands the row's RoundedLineTextView a map from text line to the notes starting on that line.
 * Line numbers are cached per click time in a map chosen by the current text size, so setTextSize
 * switches caches instead of clearing one. Point taps go to the OnNoteClickListener, and text
 * selection offers a menu with only its first item visible.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.background.RoundedLineTextView;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.editor.TextHelper;
import text.highlight.HighlightSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, not a copy; the adapter reads it on every count and bind, so
     * callers change it and then notify.
     */
    List<Paragraph> paragraphs = new ArrayList<>();

    private final LayoutInflater inflater;
    /**
     * Receives taps on note points from any bound row, though its setter is named for long clicks.
     */
    OnNoteClickListener longClickListener;

    private Context context;
    /**
     * TYPE_EMPTY marks the lone row shown for an empty list and TYPE_FOOTER the blank last row;
     * all three types use the same layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_FOOTER = 2;
    /**
     * Fixed at construction; decides whether rows reserve right padding and draw points.
     */
    boolean isPointMode;

    /**
     * The inner map of lineCache for the current textSize, mapping a note's click time to the text
     * line its start falls on.
     */
    private HashMap<Long, Integer> lineByClickTime;

    /**
     * Result of measureLineHeight in pixels, recomputed whenever textSize changes.
     */
    private int lineHeight;

    /**
     * Text size in sp mapped to its click-time line map; maps for earlier sizes are kept, so
     * returning to a size reuses its cached lines.
     */
    private HashMap<Integer, HashMap<Long, Integer>> lineCache;


    /**
     * In sp, read from settings with 17 as the default.
     */
    private int textSize;

    /**
     * Holds the views of layout_record, which every view type uses; the bind shows or hides parts
     * per type.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public View dividerView;
        public RoundedLineTextView contentView;
        public View emptyLayout;
        public RelativeLayout rightLayout;

        public ContentViewHolder(View view) {
            super(view);
            dividerView = view.findViewById(R.id.top);
            contentView = view.findViewById(R.id.content);
            TextClassifierUtils.disableTextClassifier(contentView);
            rightLayout = view.findViewById(R.id.rightLayout);
            emptyLayout = view.findViewById(R.id.emptyLayout);
        }
    }

    /**
     * measureLineHeight and getLineCache both read textSize and context, so they must run after
     * those fields are set.
     */
    public RecordAdapter(Activity activity, List<Paragraph> contentList, int footerHeight, boolean isPointMode) {
        inflater = LayoutInflater.from(activity);
        paragraphs = contentList;
        context = activity;
        this.isPointMode = isPointMode;
        this.footerHeight = footerHeight;
        textSize = SettingsFactory.newInstance().getInt("record_textsize_v1", 17);

        measureLineHeight();
        lineByClickTime = getLineCache();
    }


    /**
     * Creates the outer map on first use and an inner map the first time a size is seen. Example:
     * sizes 17, then 20, then 17 again give two inner maps, and the last step returns the first
     * one with its cached lines.
     */
    private HashMap<Long, Integer> getLineCache() {
        if (lineCache == null) {
            // 初始化外层Map（2-3个字号即可，这里设为3）
            lineCache = new HashMap<>(3);
        }

        // 直接使用textSize作为Key，每个字号下只保留一个缓存
        if (lineCache.get(textSize) == null) {
            // 初始化当前字号对应的行号Map
            HashMap<Long, Integer> lineMap = new HashMap<>(99);
            // 存入缓存：字号 -> 行号Map
            lineCache.put(textSize, lineMap);
        }

        // 若字号变化，会在第一次创建缓存（无需手动替换，文字重排后需重新缓存）
        return lineCache.get(textSize);
    }


    /**
     * 测量文本单行总高度：基础行高 + 额外添加的行间距
     */
    private void measureLineHeight() {

        // A TextView never attached to a window, set to the current size and spacing, serves only
        // to read font metrics.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setLineSpacing(DisplayUtil.dpToPx(4), 1.1f);

// 创建Paint并设置文本样式
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        paint.setTypeface(textView.getTypeface());

        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();

        // Font height plus the extra spacing plus the multiplier's share of a line. Example: top
        // -40, bottom 10, extra 12, getLineHeight 60 and multiplier 1.1 give 50 + 12 + 6 = 68.
        lineHeight = (int) (fontMetrics.bottom - fontMetrics.top + textView.getLineSpacingExtra() +
                textView.getLineHeight() * (textView.getLineSpacingMultiplier() - 1));


        WzhLog.e("zqz", "lineHeight=======" + lineHeight);
    }


    public int getFooterHeight() {
        return footerHeight;
    }

    //去点note时，无需再行高度反复重排  此处移除缓存
    public void removeLineCache(long clickTime){
        // Removes the entry from the current size's map only; maps for other sizes keep it.
        if(lineByClickTime != null){
            lineByClickTime.remove(clickTime);
        }
    }


    @Override
    public int getItemCount() {
        // Example: 3 paragraphs give 4 rows, with positions 0 to 2 as paragraphs and 3 as the
        // footer; no paragraphs give 1 row.
        if (paragraphs.size() > 0) {
            return paragraphs.size() + 1; // 长度为 contentList.size + 1，用于最后一项空白布局
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This test comes first because with no paragraphs position 0 is also the last position
        // and would otherwise be taken as the footer.
        if (paragraphs.size() == 0 && position == 0) {
            return TYPE_EMPTY;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Footer height in dp, converted to pixels at bind.
     */
    int footerHeight;

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
        notifyDataSetChanged();
    }

    /**
     * Rows are rebound against the new size's cache, so lines measured under one size are not
     * reused for another.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // 字号变化后，重新计算行高
        measureLineHeight();
        // 切换到当前字号对应的缓存
        lineByClickTime = getLineCache();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (position < 0 || position >= getItemCount()) {
            WzhLog.e("RecordAdapter", "位置越界: position=" + position + ", itemCount=" + getItemCount());
            return;
        }
        if (paragraphs == null) {
            WzhLog.e("RecordAdapter", "contentList 为 null");
            return;
        }


        if (getItemViewType(position) == TYPE_ITEM) {
            if (position >= 0 && position < paragraphs.size()) {
                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                // Only the first paragraph shows the top divider.
                if (position == 0) {
                    contentHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    contentHolder.dividerView.setVisibility(View.GONE);
                }
                contentHolder.contentView.clearFocus();
                contentHolder.contentView.setSingleLine(false);
                contentHolder.contentView.setCursorVisible(false);
                contentHolder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                Paragraph paragraph = paragraphs.get(position);

                // The trailing newline is part of the shown text; both replacements swap one
                // character for one, so note offsets into getParaghStr stay valid in
                // paragraphText.
                String content = paragraph.getParaghStr() + "\n";


                SpannableStringBuilder paragraphText = new SpannableStringBuilder(content.replace("~", ".").replace("【", ","));


                if (!TextUtils.isEmpty(paragraph.getParaghStr())) {
                    // The live-note list decides whether this branch runs, but the loop below
                    // walks getNotes and skips deleted entries itself.
                    if (paragraph.getNoDeleteNotes() != null && paragraph.getNoDeleteNotes().size() > 0) {

                        Map<Integer, List<RecordPoint>> pointMap = new HashMap<>();

                        if (paragraph.getNotes() != null && paragraph.getNotes().size() > 0) {
                            RecordPoint recordNote = null;

                            if (isPointMode) {
                                // The 24 dp of right padding leaves room for the points drawn in
                                // point mode.
                                contentHolder.contentView.setPadding(0, 0, DisplayUtil.dpToPx(24), 0);
                            } else {
                                contentHolder.contentView.setPadding(0, 0, 0, 0);
                            }

                            for (int k = 0; k < paragraph.getNotes().size(); k++) {
                                recordNote = paragraph.getNotes().get(k);
                                if (recordNote != null && !recordNote.isDeleted) {
                                    int noteStart = recordNote.start;
                                    // A start of -1 means the note has no position in the text, so
                                    // it gets neither a point nor a highlight.
                                    if (noteStart != -1) {
                                        int lineAt = 0;
                                        // A cached line is reused without consulting the current
                                        // layout, which lets a note get its point on a bind where
                                        // getLayout is null.
                                        Integer integer = lineByClickTime.get(recordNote.getClickTime());
                                        if (integer != null) {
                                            lineAt = integer;
                                            List<RecordPoint> recordNotes = pointMap.get(lineAt);
                                            if (recordNotes == null) {
                                                recordNotes = new ArrayList<>();
                                            }
                                            recordNotes.add(recordNote);
                                            pointMap.put(lineAt, recordNotes);
                                        } else {

                                            // getLayout is null until the view has been laid out,
                                            // and a recycled row's layout may still hold another
                                            // paragraph. In both cases the note gets no point on
                                            // this pass and is not cached, so a later bind computes
                                            // its line. A layout of this paragraph's shorter text
                                            // (without its "\n") still serves offsets inside it.
                                            String shown = contentHolder.contentView.getLayout() != null
                                                    ? contentHolder.contentView.getLayout().getText().toString() : "";
                                            if (!shown.isEmpty() && noteStart < shown.length()
                                                    && paragraphText.toString().startsWith(shown.substring(0, shown.length() - 1))) {
                                                int lineForOffset = contentHolder.contentView.getLayout().getLineForOffset(noteStart);
                                                lineAt = lineForOffset;
                                                List<RecordPoint> recordNotes = pointMap.get(lineAt);
                                                if (recordNotes == null) {
                                                    recordNotes = new ArrayList<>();
                                                }
                                                recordNotes.add(recordNote);
                                                pointMap.put(lineAt, recordNotes);
                                                lineByClickTime.put(recordNote.getClickTime(), lineAt);
                                            }

                                        }


                                        int noteEnd = recordNote.end;
                                        // An end of -1 means the end of the paragraph. An end of 0
                                        // means the summed length of every sentence whose type is
                                        // not 1; for example, types 0, 1, 0 with lengths 4, 3, 5
                                        // give 9. The loop runs backwards but only adds.
                                        if (noteEnd == -1) {
                                            noteEnd = paragraph.getParaghStr().length();
                                        } else if (noteEnd == 0) {
                                            noteEnd = 0;
                                            //段落结尾处加标记
                                            List<Sentence> sentences = paragraph.getSentences();
                                            int size = sentences.size();
                                            if (size > 0) {
                                                for (int i = size - 1; i >= 0; i--) {
                                                    Sentence sentence = sentences.get(i);
                                                    if (sentence.getType() != 1) {
                                                        noteEnd = noteEnd + sentence.getContent().length();
                                                    }
                                                }
                                            }
                                        }


                                        // A note whose range falls outside this check gets no
                                        // highlight but may still have a point;
                                        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the
                                        // span's end join it.
                                        if (noteStart <= noteEnd && noteEnd <= paragraph.getParaghStr().length()) {

                                            HighlightSpan backgroundSpan = new HighlightSpan(Color.parseColor("#FEEFA5")
                                                    );
                                            paragraphText.setSpan(backgroundSpan, noteStart, noteEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                        }
                                    }
                                }
                            }
                        }

                        // Points are set before setText, and clearPoints removes any left by a
                        // recycled row when point mode is off.
                        if(isPointMode){
                            contentHolder.contentView.setPointLocal(pointMap);
                        }else {
                            contentHolder.contentView.clearPoints();
                        }


                        contentHolder.contentView.setText(paragraphText);
                        contentHolder.emptyLayout.setVisibility(View.GONE);

                    } else {
                        // With no live notes, points and padding left by a recycled row are
                        // cleared.
                        contentHolder.contentView.clearPoints();
                        contentHolder.contentView.setText(paragraphText);
                        contentHolder.emptyLayout.setVisibility(View.GONE);
                        contentHolder.contentView.setPadding(0, 0, 0, 0);
                    }

                    // Replaced on every bind so a recycled view reports the notes of its current
                    // paragraph; network point taps are ignored.
                    contentHolder.contentView.setOnPointClick(new RoundedLineTextView.PointClickListener() {
                        @Override
                        public void onLocalPointClick(RecordPoint recordNote) {
                            if (longClickListener != null) {
                                longClickListener.onNoteClick(recordNote);
                            }
                        }

                        @Override
                        public void onNetPointClick(RspStyle.ParagraphStyles paragraphStyles) {

                        }
                    });

                    if (!TextUtils.isEmpty(paragraph.getParaghStr())) {

                        contentHolder.contentView.setSelected(true);
                        contentHolder.contentView.setLongClickable(true);

                        contentHolder.contentView.setInputType(InputType.TYPE_NULL);
                        contentHolder.contentView.setSingleLine(false);
                        contentHolder.contentView.setCursorVisible(false);
                        contentHolder.contentView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                            /**
                             *在 ActionMode 创建时被调用
                             */
                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {


                                WzhLog.e("zqz", "onCreateActionMode");

                                return true;
                            }

                            /**
                             *菜单中的每个选项被点击的时候调用
                             */
                            @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                int itemId = item.getItemId();
                                if (itemId == R.id.action_copy) {
                                    // 实现复制功能
                                    int start = contentHolder.contentView.getSelectionStart();
                                    int end = contentHolder.contentView.getSelectionEnd();
                                    // The selection start may lie after its end when dragged
                                    // backwards, so min and max order them before substring.
                                    TextHelper.copyToClipboard(contentHolder.contentView.getText().toString().substring(Math.min(start, end), Math.max(start, end)), context);
                                    ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.copy_tips4));
                                    mode.finish();
                                }

                                return false;
                            }

                            /**
                             *退出 ActionMode 的时候被调用
                             */
                            @Override
                            public void onDestroyActionMode(ActionMode mode) {

                                WzhLog.e("zqz", "onDestroyActionMode");
                            }

                            /**
                             *菜单项显示在浮动上下文菜单之前调用
                             */
                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                                MenuInflater inflater = mode.getMenuInflater();
                                // The menu is cleared and rebuilt each time and every item after
                                // index 0 is hidden, so only the first item of
                                // view_note_manager_pop_edit is offered; onActionItemClicked
                                // handles only action_copy.
                                menu.clear();
                                inflater.inflate(R.menu.view_note_manager_pop_edit, menu);
                                int size = menu.size();
                                for (int i = 0; i < size; i++) {
                                    MenuItem item = menu.getItem(i);
                                    if (i != 0) {
                                        item.setVisible(false);
                                    }
                                }
                                return true;
                            }
                        });
                    }
                    contentHolder.contentView.setVisibility(View.VISIBLE);
                } else {
                    // An empty paragraph shows "..." as its text, and also as its hint on the
                    // first row only.
                    contentHolder.contentView.setInputType(InputType.TYPE_NULL);
                    contentHolder.contentView.clearPoints();
                    contentHolder.contentView.setText("...");
                    if (position == 0) {
                        contentHolder.contentView.setHint("...");
                    } else {
                        contentHolder.contentView.setHint("");
                    }
                    contentHolder.contentView.setVisibility(View.VISIBLE);
                }
            } else {
                WzhLog.e("RecordAdapter", "TYPE_ITEM 位置越界: position=" + position + ", contentList.size=" + paragraphs.size());
            }
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer's dp height becomes pixels through the empty layout's params, and the
            // cast requires that view's parent to be a LinearLayout. The text view is hidden
            // because a recycled paragraph row may have left it visible.
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            ((LinearLayout.LayoutParams) contentHolder.emptyLayout.getLayoutParams()).height = DisplayUtil.dpToPx(footerHeight);
            contentHolder.emptyLayout.setVisibility(View.VISIBLE);
            contentHolder.contentView.setVisibility(View.GONE);

        } else if (getItemViewType(position) == TYPE_EMPTY) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // The empty row only updates its text size; its contents come from the inflated
            // layout.
            contentHolder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_record, parent, false);

        return new ContentViewHolder(view);
    }

    /**
     * The listener stored here receives note point taps from every row bound afterwards.
     */
    public void setOnLongClickListener(OnNoteClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnNoteClickListener {
        void onNoteClick(RecordPoint recordNote);
    }


}
