/*
 * Binds a transcript to a RecyclerView: row 0 shows the shared header view, the last row shows the
 * empty view when one is set, and other rows show a paragraph built by stacking color and
 * background spans from tags, notes, record points, mark segments, the highlight sentence and a
 * highlight range. In selecting mode rows render read-only text with time-window highlights.
 * Otherwise they render an optionally editable view with a custom selection menu, key handlers and
 * one shared text watcher attached to the focused row. cursorPosition, selectedParagraph and four
 * guard flags coordinate re-binds; setCursorPosition clears the guards 200 ms later.
 */
package com.elsavia.tjapp.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.NotesDetailEmptyView;
import com.elsavia.tjapp.customui.background.RoundedLineTextView;
import com.elsavia.tjapp.customui.background.RoundedTextView;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.utils.AppConfig;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SoftInputHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.AttachDashUnderLineEditText;
import com.iflytek.common.log.WzhLog;

import app.editor.ParagraphSegment;
import app.editor.SimpleTextWatcher;
import app.editor.TextHelper;
import app.input.EmojiFilter;
import log.AppLogger;
import selection.TextSelectionHelper;
import text.highlight.HighlightSpan;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotesDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NoteDetailAdapter";
    /**
     * Matches a fixed three-character prefix followed only by digits. When the trimmed speaker
     * label matches, the avatar shows substring(3), the digits alone; otherwise it shows the
     * label's first character.
     */
    Pattern speakerNamePattern = Pattern.compile("^说话人[0-9]+$");

    /**
     * Installed as the only input filter of the content view, and only in binds where editable is
     * true.
     */
    EmojiFilter inputFilter = new EmojiFilter();

    ImageClickListener imageClickListener;

    /**
     * Set by setPendingImage and handed to every image list bound while it is non-null. It is
     * cleared when an ImageListAdapter reports onAnimationRequested.
     */
    RspImage pendingImage;
    private final LayoutInflater inflater;
    /**
     * Backs every row, including the header at position 0, because getItemCount returns its size.
     * The reference is kept, so changes made by the caller show only after a notify call.
     */
    private List<Paragraph> paragraphs;
    NotePointClickListener noteClickListener;

    /**
     * Receives image taps from the per-paragraph image lists, and speaker-area taps through
     * SpeakerNameRunnable.
     */
    public interface ImageClickListener {
        /**
         * 图片界面的显示
         *
         * @param pIndex    段落所在下标
         * @param position  所在图片的下标
         * @param rspImage
         */
        void onImageClick(int pIndex, int position, RspImage rspImage);

        /**
         * 说话人点击的展开事件
         */
        void onSpeakerClick(int pIndex, int rl, String name);
    }

    /**
     * Only read in onPrepareActionMode, where true hides the image action.
     */
    public void setImageEnabled(boolean enable) {
        imageEnabled = enable;
    }

    /**
     * Compared with ParagraphSegment.getIndex in applyMarkRange; the matching segment also gets
     * the dark text color on top of its green background.
     */
    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    public void setClickListener(ImageClickListener onImageClickListener) {
        imageClickListener = onImageClickListener;
    }

    public void setNoteClickListener(NotePointClickListener noteClickListener) {
        this.noteClickListener = noteClickListener;
    }

    /**
     * The listener is called from styleParagraph with the adapter position of a paragraph whose
     * time span overlaps the highlight sentence.
     */
    public void setOnScrollOffsetListener(ScrollOffsetListener onScrollOffsetListener) {
        scrollOffsetListener = onScrollOffsetListener;
    }

    /**
     * 记录高亮Paragraph下标
     */
    public void setHighlightRange(int position, int start, int end) {
        // The position is later compared with adapter position minus one, so it counts paragraphs
        // from the first row after the header. start and end are character offsets for a
        // background span. Nothing is refreshed here; the caller must notify.
        highlightParagraph = position;
        highlightStart = start;
        highlightEnd = end;
    }

    /**
     * 编辑回调
     */
    public interface NoteEditCallback {
        /**
         * Raised when the edited text becomes empty, or when the caret ends up before
         * cursorPosition after a change.
         */
        void onTextCleared(int paragraphIndex, int position, String text);

        /**
         * Raised by the text watcher when the text holds an inner newline, and by the Enter key
         * handler.
         */
        void onNewlineInserted(int addPosition, Paragraph paragraph, String text);

        /**
         * 编辑当前文字
         */
        void onParagraphEdit(Paragraph paragraph, int selectionEnd, EditText editText);

        /**
         * 删除引起的数据变化
         */
        void onBackspace(int paragraphIndex, int position);
    }


    /**
     * resetSelect looks up the helper for focusedEdit here and dismisses it.
     */
    private HashMap<EditText, TextSelectionHelper> editHelpers = new HashMap<>();
    private TextSelectionHelper focusedEditor;
    private TextSelectionHelper selectionHelper;
    private EditText focusedEdit;
    /**
     * Loaded once from a resource array. bindSpeakerName indexes it with rl - 1, folding rl above
     * 20 to rl % 20 + 1, so indexes run from 0 to 19 for positive rl and the array needs at least
     * 20 entries.
     */
    private int[] speakerColors;
    /**
     * When true, onBindViewHolder renders read-only share text, the two time-window methods paint,
     * and onEditTouch swallows speaker-area touches.
     */
    private boolean selecting = false;
    /**
     * Controls input type, the emoji filter, caret restore and whether edit callbacks fire.
     */
    private boolean editable = false;
    /**
     * Caret offset to restore in the selectedParagraph row, with -1 meaning none. The text watcher
     * also compares it with the new caret to tell insertion from deletion.
     */
    private int cursorPosition = 0;
    /**
     * Adapter position, not paragraph index; selectParagraph adds 1 for the header row.
     */
    private int selectedParagraph = -1;
    /**
     * Time window set by setTimeRange. Sentences that lie inside it or cross either edge are
     * highlighted in selecting mode.
     */
    private long rangeStartTime;
    private long rangeEndTime;

    /**
     * Set when a clear is reported; while set, the Delete key handler consumes key-ups without
     * reporting.
     */
    private boolean tagDirty = false;
    /**
     * Set when onBackspace is reported so that further Delete key-ups are swallowed. Like the
     * other three flags, setCursorPosition clears it after 200 ms.
     */
    private boolean backspaceGuard = false;
    private boolean textChangeGuard = false;
    private boolean selectionGuard = false;

    private int highlightIndex;
    private boolean showTranslation = false;
    private boolean showSpeakerName = true;
    private boolean showTimestamp = true;
    private boolean editMode = false;
    private boolean imageEnabled = false;
    private HashMap<Integer, ImageListAdapter> imageAdapters = new HashMap<>();
    /**
     * Read once from AppConfig in the constructor.
     */
    private boolean featureEnabled = false;
    /**
     * Dereferenced at each use. Code that casts it to AudioDetailActivity expects that activity
     * type to be the host.
     */
    private final WeakReference<Activity> activityRef;
    private TextTouchListener textTouchListener;
    /**
     * Only its emptiness is checked, as the switch for painting marks; the segments themselves
     * come from markMap.
     */
    private List<ParagraphSegment> sentenceMarks;
    /**
     * Keyed by paragraph index, which is the adapter position minus one, as used in both bind
     * paths.
     */
    private Map<Integer, List<ParagraphSegment>> markMap;

    /**
     * Converts a paragraph index to an adapter position by adding 1, because row 0 is the header.
     * No refresh is triggered.
     */
    public void selectParagraph(int selectedParagraph) {
        this.selectedParagraph = selectedParagraph + 1;
        AppLogger.debug("loaData == ", "selectionParagraph == " + this.selectedParagraph);
    }

    /**
     * Unlike exitSelectMode, this does not refresh rows; the caller must notify.
     */
    public void enableSelectMode() {
        selecting = true;
    }

    public void setShowTranslation(boolean showTranslation) {
        this.showTranslation = showTranslation;
    }

    public void setEmptyView(NotesDetailEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    public void setSpeakers(HashMap<Integer, Speaker> speakers) {
        this.speakers = speakers;
    }

    private NotesDetailEmptyView emptyView;

    public void setHeaderView(NoteDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    private NoteDetailHeaderView headerView;

    /**
     * With -1 stored, the highlightParagraph >= 0 check in onBindViewHolder fails, so no
     * highlight-range span is added.
     */
    public void clearHighlight() {
        highlightParagraph = -1;
        highlightStart = -1;
        highlightEnd = -1;
    }

    private int highlightParagraph = -1, highlightStart = -1, highlightEnd = -1;
    private HashMap<Integer, Speaker> speakers = new HashMap<>();

    public void exitSelectMode() {
        selecting = false;
        notifyDataSetChanged();
    }

    /**
     * Reports actions from the selection menu and taps on the text. Offsets are character offsets
     * into the paragraph text.
     */
    public interface TextTouchListener {
        void onRemoveHighlight(int start, int end, boolean highlight, Paragraph paragraph);

        void onHighlight(int start, int end, boolean highlight, Paragraph paragraph);

        void onNote(int start, int end, Paragraph paragraph);

        void onEdit(int end, Paragraph paragraph);

        void onImage(int start, int end, Paragraph paragraph);

        void onClearSelection();

        void onPointClick(int offset, Paragraph paragraph, boolean local);

        void onShare(int start, int end, Paragraph paragraph);
    }

    /**
     * Triggers a full rebind, because the speaker-line visibility depends on this flag.
     */
    public void setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
        notifyDataSetChanged();
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public void setShowSpeakerName(boolean showSpeakerName) {
        this.showSpeakerName = showSpeakerName;
        notifyDataSetChanged();
    }

    public int getSelectedParagraph() {
        return selectedParagraph;
    }

    /**
     * Rebinds all rows so that the image lists can pick up the pending image.
     */
    public void setPendingImage(RspImage image) {
        this.pendingImage = image;
        notifyDataSetChanged();
    }

    public Sentence getHighlightSentence() {
        return highlightSentence;
    }

    public HashMap<Integer, Speaker> getSpeakers() {
        return speakers;
    }

    /**
     * Paints the background over each record point's range. The end is clamped to the text length
     * by writing back into info.end, which changes the RecordPoint itself. An end of 0 or less
     * means to the end of the text. For example, with 10 characters, a point 3..15 becomes 3..10
     * and a point 4..0 covers 4..10. Points whose start is past their end are skipped.
     */
    public void applyPoints(SpannableStringBuilder builder, List<RecordPoint> images) {
        if (builder.toString().length() == 0) return;
        if (images == null) return;
        for (int i = 0; i < images.size(); i++) {
            RecordPoint info = images.get(i);
            int start = info.start;
            if (info.end >= builder.length()) info.end = builder.length();
            int end = info.end > 0 ? info.end : builder.length();
            if (start > end) continue;
            if (end > builder.length()) {
                WzhLog.e("zqz", end + "--" + builder);
                continue;
            }
            // #FEEFA5
            highlightBackground(builder, start, end, "#FEEFA5");
        }

    }

    /**
     * 添加选中时刻背景色
     */
    public void applySelectionRange(SpannableStringBuilder content, List<Sentence> sentences) {
        // Only paints in selecting mode. Each sentence is painted from getSelectStartOffset for
        // its content length when it lies inside the window, crosses its start, or crosses its
        // end. With a window of 1000..5000 ms, sentences 2000..3000, 800..1200, 4800..5200 and
        // 500..6000 are painted; 100..900 is not.
        if (content.toString().length() == 0) return;
        if (!selecting) return;
        for (int j = 0; j < sentences.size(); j++) {
            Sentence sentence1 = sentences.get(j);
            if (sentence1.getStartTime() >= rangeStartTime && sentence1.getEndTime() <= rangeEndTime) {

                int offset = sentence1.getSelectStartOffset();
                highlightBackground(content, offset, offset + sentence1.getContent().length(), "#FFE4B5");
            } else if (sentence1.getStartTime() < rangeStartTime && sentence1.getEndTime() > rangeStartTime) {
                int offset = sentence1.getSelectStartOffset();
                highlightBackground(content, offset, offset + sentence1.getContent().length(), "#FFE4B5");
            } else if (sentence1.getStartTime() < rangeEndTime && sentence1.getEndTime() > rangeEndTime) {
                int offset = sentence1.getSelectStartOffset();
                highlightBackground(content, offset, offset + sentence1.getContent().length(), "#FFE4B5");
            }
        }
    }

    /**
     * Base text color for content rows and for highlighted spans.
     */
    private final String darkTextColor = "#262626";
    /**
     * Base text color used by bindParagraphEdit when no highlight sentence is set.
     */
    private final String grayTextColor = "#8C8C8C";
    /**
     * Background for the highlight sentence when it is shown as a span rather than an underline.
     */
    private final String blueHighlightColor = "#A8E2FF";

    /**
     * Same window test as applySelectionRange but with a different color. It is used by the
     * selecting branch of onBindViewHolder, not by bindParagraphEdit.
     */
    public void applyRangeHighlight(SpannableStringBuilder content, List<Sentence> sentences) {
        if (content.toString().length() == 0) return;
        if (!selecting) return;
        for (int j = 0; j < sentences.size(); j++) {
            Sentence sentence1 = sentences.get(j);
            if (sentence1.getStartTime() >= rangeStartTime && sentence1.getEndTime() <= rangeEndTime) {

                int offset = sentence1.getSelectStartOffset();
                highlightBackground(content, offset, offset + sentence1.getContent().length(), "#302264FF");
            } else if (sentence1.getStartTime() < rangeStartTime && sentence1.getEndTime() > rangeStartTime) {
                int offset = sentence1.getSelectStartOffset();
                highlightBackground(content, offset, offset + sentence1.getContent().length(), "#302264FF");
            } else if (sentence1.getStartTime() < rangeEndTime && sentence1.getEndTime() > rangeEndTime) {
                int offset = sentence1.getSelectStartOffset();
                highlightBackground(content, offset, offset + sentence1.getContent().length(), "#302264FF");
            }
        }
    }

    /**
     * Background for every mark segment painted by applyMarkRange.
     */
    private final String greenHighlightColor = "#CCF3D8";
    private final String yellowHighlightColor = "#FEEFA5";
    private final String speakerTextColor = "#262626";

    /**
     * 添加标签高亮色
     */
    public void applyTagHighlights(SpannableStringBuilder content, List<Sentence> sentence) {
        if (content.toString().length() == 0) return;
        for (int j = 0; j < sentence.size(); j++) {
            Sentence sentence1 = sentence.get(j);

            if (sentence1.isTagHighLight() || sentence1.isNoteHighLight()) {
                int offset = sentence1.getSelectStartOffset();
                highlightBackground(content, offset, offset + sentence1.getContent().length(), "#FEEFA5");
            }
        }

    }

    public boolean isEditModeOn() {
        return editMode;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelecting() {
        return selecting;
    }

    /**
     * Also drops the caret target and the selected row, so no row restores a caret after this
     * refresh.
     */
    public void setTimeRange(long startTime, long endTime) {
        rangeStartTime = startTime;
        rangeEndTime = endTime;

        cursorPosition = -1;
        selectedParagraph = -1;
        notifyDataSetChanged();
    }

    /**
     * One watcher shared by all rows. attachEditWatcher repoints its holder and position to the
     * row that gains focus.
     */
    private NoteTextWatcher textWatcher = new NoteTextWatcher();


    /**
     * Attached to the read-only share view in selecting mode. It turns a short tap into a
     * character offset and reports it with local set to true.
     */
    private class TapTouchListener implements View.OnTouchListener {
        private Paragraph paragraph;

        public TapTouchListener(Paragraph p) {
            this.paragraph = p;
        }

        public boolean onTouch(View v, MotionEvent event) {
            RoundedTextView editText = (RoundedTextView) v;
            int actionType = event.getAction();
            switch (actionType) {
                case MotionEvent.ACTION_DOWN:
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only elapsed time is checked: any touch released within 500 ms counts as a
                    // tap, whatever its movement.
                    if (System.currentTimeMillis() - touchDownTime <= 500) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Converts view coordinates to layout coordinates by removing padding and
                        // adding scroll. For example, x 120 with left padding 16 and no scroll
                        // becomes 104, which the Layout maps to a line and then to an offset.
                        x -= editText.getTotalPaddingLeft();
                        y -= editText.getTotalPaddingTop();

                        x += editText.getScrollX();
                        y += editText.getScrollY();

                        Layout layout = editText.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        if (textTouchListener != null) {
                            // onEditTouch clears this flag, so the first tap after a speaker-area
                            // tap only re-arms it and reports nothing.
                            if (singleTapEnabled) {
                                AppLogger.debug("NotesDetailAdapter == ","off ---------"+off);
                                textTouchListener.onPointClick(off, paragraph, true);
                                return true;
                            } else singleTapEnabled = true;
                        }
                    }

                    break;
            }

            return false;
        }
    }

    /**
     * Used on the main content view. The view handles each event first, and a touch it reports as
     * handled and touched stops here. Otherwise taps are turned into offsets as in
     * TapTouchListener and reported with local set to false. Returning the view's own result keeps
     * its default handling.
     */
    private class PointTouchListener implements View.OnTouchListener {
        private Paragraph paragraph;

        public PointTouchListener(Paragraph p) {
            this.paragraph = p;
        }

        public boolean onTouch(View v, MotionEvent event) {
            RoundedLineTextView editText = (RoundedLineTextView) v;
            boolean handled = editText.onTouchEvent(event);
            if (handled && editText.isTouched()) return true;

            int actionType = event.getAction();
            switch (actionType) {
                case MotionEvent.ACTION_DOWN:
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (System.currentTimeMillis() - touchDownTime <= 500) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        x -= editText.getTotalPaddingLeft();
                        y -= editText.getTotalPaddingTop();

                        x += editText.getScrollX();
                        y += editText.getScrollY();

                        Layout layout = editText.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        if (textTouchListener != null) {
                            if (singleTapEnabled) {
                                AppLogger.debug("NotesDetailAdapter == ","off ---------"+off);
                                textTouchListener.onPointClick(off, paragraph, false);
                                return true;
                            } else singleTapEnabled = true;
                        }
                    }

                    break;
            }

            return handled;
        }
    }

    /**
     * The activity must be alive here. Its resources supply the speaker colors, and
     * measureLineHeight builds a TextView from it.
     */
    public NotesDetailAdapter(List<Paragraph> paragraphs, WeakReference<Activity> activity) {
        inflater = LayoutInflater.from(activity.get());
        this.paragraphs = paragraphs;
        activityRef = activity;
        Resources resources = activity.get().getResources();
        speakerColors = resources.getIntArray(R.array.speakerColor);
        featureEnabled = AppConfig.isFeatureEnabled();
        measureLineHeight();
    }

    /**
     * When false, afterTextChanged still applies its newline fixes but returns before reporting
     * any edit.
     */
    public void setTextWatchEnabled(boolean textWatchEnabled) {
        this.textWatchEnabled = textWatchEnabled;
    }


    /**
     * The caller keeps ownership of both collections; clearMarks empties them in place. No refresh
     * is triggered.
     */
    public void setMarks(List<ParagraphSegment> sentenceMarks, Map<Integer, List<ParagraphSegment>> markMap) {
        this.sentenceMarks = sentenceMarks;
        this.markMap = markMap;
    }

    /**
     * Drops any caret target before the rebind, because input type, filters and callbacks all
     * depend on this flag.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        cursorPosition = -1;
        selectedParagraph = -1;

        notifyDataSetChanged();
    }

    public void setAutoScroll(boolean isScroll) {
        autoScroll = isScroll;
    }

    private boolean textWatchEnabled = true;
    private androidx.lifecycle.q_2<String> textLiveData = new androidx.lifecycle.q_2<>();


    private boolean singleTapEnabled = true;
    private long lastClickTime = 0;
    private long lastScrollTime = 0;
    private boolean autoScroll = true;
    /**
     * A single dash style reused by dashLineFor. Every underline call overwrites its start and
     * end.
     */
    AttachDashUnderLineEditText.DashStyle dashLine;
    /**
     * Shared by both touch listeners, so a down event in one row and an up event in another are
     * timed together.
     */
    long touchDownTime = 0;

    int touchRawX = 0;
    int touchRawY = 0;

    /**
     * Tracks the focused row's edits. beforeTextChanged records the selection before the change,
     * and afterTextChanged compares the result with the model paragraph and cursorPosition to
     * choose a callback.
     */
    private class NoteTextWatcher extends SimpleTextWatcher {
        private NoteContentHolder holder;
        private int position;
        boolean toggled = false;

        public NoteTextWatcher() {
            super();
        }

        private int selectStart, selectEnd;
        boolean selectionChanged = false;

        /**
         * Order matters here. Multi-line text is collapsed first, then a newline at either end is
         * undone by rebinding from the model. The enable and lock switches come next, and only
         * then are empty, newline, longer or shorter results reported. Text with the same length
         * as the stored paragraph once newlines are removed reports nothing, so replacing one
         * character with another is silent.
         */
        @Override
        public synchronized void afterTextChanged(Editable s) {
            AppLogger.debug(TAG + " == ", "afterTextChange == " + s.toString());
            String contents = s.toString();
            String[] split = contents.split("\n");
            try {
                // split drops trailing empty parts, so "a\nb\nc" gives three parts and is
                // collapsed here, while "a\nb" gives two and reaches the newline branch below.
                if (split.length > 2) {
                    String replace = s.toString().replace("\n", "");
                    if (!replace.equals(paragraphs.get(position).getParaghStr())) {
                        if (!s.toString().equals(paragraphs.get(position).getParaghStr()))
                            noteEditListener.onParagraphEdit(paragraphs.get(position), holder.content.getSelectionEnd(), holder.content);
                        // setText runs while this watcher is still attached, so afterTextChanged
                        // runs again on the collapsed text.
                        holder.content.setText(replace);
                        return;
                    }
                }
            } catch (Exception ignored) {
            }
            // Guards against a position left over from an earlier, longer list.
            if (position >= paragraphs.size()) return;
            // A leading newline is discarded by rebinding from the model, and the caret is put
            // back at 0.
            if (s.toString().startsWith("\n")) {
                bindParagraphEdit(paragraphs.get(position), holder, position);
                holder.content.setSelection(0);
                return;
            } else if (s.toString().endsWith("\n")) {
                s.toString().replace("\n", "");

                bindParagraphEdit(paragraphs.get(position), holder, position);
                holder.content.setSelection(holder.getContentView().length());
                return;
            }
            if (!textWatchEnabled) return;
            // Expects the host activity to be an AudioDetailActivity; while its content is locked,
            // edits are not reported.
            if (((AudioDetailActivity) activityRef.get()).isContentLocked()) return;
            Paragraph paragraph = paragraphs.get(position);
            if (noteEditListener != null && editable) {

                // An empty field is reported as a clear. tagDirty then blocks the Delete key
                // handler until setCursorPosition resets it.
                if (TextUtils.isEmpty(s.toString())) {
                    tagDirty = true;
                    noteEditListener.onTextCleared(paragraph.getIndex(), holder.content.getSelectionStart(), s.toString());
                    return;
                } else if (s.toString().contains("\n")) {
                    textChangeGuard = true;
                    noteEditListener.onNewlineInserted(holder.content.getSelectionStart(), paragraph, s.toString());
                    return;
                }
                // Length of the edited text without newlines, compared with the stored paragraph
                // to detect a real insert or delete.
                int origin = s.toString().replace("\n", "").length();
                if (paragraph.getParaghStr().length() == origin)
                    return;
                // If a range was selected before the change, the caret target becomes the range
                // end, which also schedules the guard reset.
                if (selectionChanged)
                    setCursorPosition(selectEnd);
                // The caret is past the target, so text was inserted and is reported as an edit.
                // The caret is before the target, so text was removed and is reported as a clear.
                // Equal positions report nothing.
                if (cursorPosition < holder.content.getSelectionEnd()) {
                    selectionGuard = true;
                    if(!s.toString().equals(paragraph.getParaghStr()))
                        noteEditListener.onParagraphEdit(paragraph, holder.content.getSelectionEnd(), holder.content);
                } else if (cursorPosition > holder.content.getSelectionEnd()) {
                    tagDirty = true;
                    noteEditListener.onTextCleared(paragraph.getIndex(), holder.content.getSelectionStart(), s.toString());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Text ending in a newline is passed to the base watcher with its newlines removed.
            // The selection is recorded before the change so afterTextChanged can tell a replaced
            // range from a plain insert.
            super.beforeTextChanged(charSequence.toString().endsWith("\n") ? charSequence.toString().replace("\n", "") : charSequence, start, count, after);
            selectStart = holder.content.getSelectionStart();
            selectEnd = holder.content.getSelectionEnd();
            selectionChanged = false;
            if (selectStart != selectEnd) selectionChanged = true;
            toggled = !toggled;
        }
    }

    private NoteEditCallback noteEditListener;

    public void setNoteEditListener(NoteEditCallback noteEditListener) {
        this.noteEditListener = noteEditListener;
    }

    @Override
    public int getItemCount() {
        return paragraphs.size();
    }

    /**
     * Position 0 is always the header, even in a one-item list. The last row is the empty view
     * only when one is set; other rows are content.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        else if (position == paragraphs.size() - 1 && emptyView != null) return 1;
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) return new NoteDetailHeaderHolder(headerView);
        else if (viewType == 1) return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_detail_empty, parent, false));
        else return new NoteContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_content, parent, false));
    }

    /**
     * Empties the collections passed to setMarks in place, then rebinds so the green mark
     * backgrounds disappear.
     */
    public void clearMarks() {
        if (sentenceMarks != null)
            sentenceMarks.clear();
        if (markMap != null)
            markMap.clear();
        notifyDataSetChanged();
    }

    public static class NoteDetailHeaderHolder extends RecyclerView.ViewHolder {
        public NoteDetailHeaderHolder(@NonNull NoteDetailHeaderView itemView) {
            super(itemView);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the shared empty view each time the row is bound.
         */
        private RelativeLayout container;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_view);
        }
    }

    /**
     * Controls speaker-line visibility and which selection-menu items appear. No refresh is
     * triggered.
     */
    public void setEditMode(boolean flag) {
        editMode = flag;
    }

    /**
     * Touch handler for the speaker layout, and it always consumes the event. A release more than
     * 10 dp below or above the press counts as a scroll and is ignored. Any other release clears
     * singleTapEnabled. When the release falls inside the role layout's on-screen bounds, the
     * caret and keyboard are hidden and SpeakerNameRunnable is posted to run 100 ms later.
     */
    private boolean onEditTouch(NoteContentHolder holder, Paragraph paragraph, View v, MotionEvent event) {
        if (selecting) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upY = event.getY();
                float dY = Math.abs(upY - touchDownY);
                if (dY >= DisplayUtil.dpToPx(activityRef.get(), 10)) {
                    break;
                }
                int[] roleLocation = new int[2];
                View view = holder.roleLayout;
                // Raw event coordinates are screen-based, so the role layout's bounds are taken in
                // screen coordinates as well.
                view.getLocationOnScreen(roleLocation);
                int left = roleLocation[0];
                int top = roleLocation[1];

                singleTapEnabled = false;

                // tap inside the speaker role area
                if (event.getRawX() >= left && event.getRawX() <= left + view.getWidth() && event.getRawY() >= top && event.getRawY() <= top + view.getHeight()) {

                    holder.getContentView().setCursorVisible(false);
                    SoftInputHelper.toggleSoftInput(activityRef.get(), holder.getContentView(), false);
                    Handler handler = new Handler();
                    handler.postDelayed(new SpeakerNameRunnable(this, paragraph), 100);
                    return true;
                }
                return true;
        }
        return true;
    }

    /**
     * On focus gain, the shared watcher is pointed at this row and the tag is set to the watcher
     * that later binds remove. On focus loss, the focused selection helper is cleared and the
     * watcher is detached, so edits in other rows go unseen.
     */
    private void onEditFocusChanged(NoteContentHolder holder, int position, View editText2, boolean hasFocus) {
        if (hasFocus) {
            attachEditWatcher(holder, position);
            holder.content.setTag(noteWatcher);
        } else {
            if (focusedEditor != null) {
                focusedEditor.reset();
                focusedEditor.dismiss();
            }

            removeEditWatcher(holder.content);
        }
    }

    /**
     * Rebuilds one row from the model after the watcher discards a newline. The spans are layered
     * as in the normal bind, but with gray base text when no highlight sentence is set, plus the
     * time-window overlay. The caret is restored only for the selected row, with a caret target,
     * while editable.
     */
    public void bindParagraphEdit(Paragraph paragraph, NoteContentHolder holder, int position) {
        SpannableStringBuilder content = new SpannableStringBuilder("");
        SpannableStringBuilder timeContent = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(paragraph.getParaghStr())) {
            content = new SpannableStringBuilder(paragraph.getParaghStr());
            // Also sets the avatar color or default image as a side effect.
            timeContent = bindSpeakerName(holder, paragraph, timeContent);
            if (highlightSentence != null) {
                styleParagraph(paragraph, content, position, holder.content);
            } else {
                applyColorRange(content, 0, paragraph.getParaghStr().length(), grayTextColor);
                applyTagHighlights(content, paragraph.getSentences());
                applyPoints(content, paragraph.getPoints());
                applyNotes(content, paragraph.getNotes());
            }
            applySelectionRange(content, paragraph.getSentences());

            if (!CollectionUtils.isListEmpty(sentenceMarks)) {
                // markMap is keyed by paragraph index, one less than the adapter position.
                List<ParagraphSegment> segments = markMap.get(position - 1);
                if (!CollectionUtils.isListEmpty(segments)) {
                    for (ParagraphSegment paragraphSegment : segments) {
                        // Speaker-flagged segments are painted on the speaker label; all others on
                        // the paragraph text.
                        if (paragraphSegment.isSpeaker()) {
                            applyMarkRange(timeContent, paragraphSegment, paragraph);
                        } else {
                            applyMarkRange(content, paragraphSegment, paragraph);
                        }
                    }
                }
            }
        }


        holder.getSpeakerNameView().setText(timeContent);
        Matcher m = speakerNamePattern.matcher(timeContent.toString().trim());
        // For example, a label made of the prefix and "3" shows "3", a label "Alice" shows "A",
        // and a blank label shows nothing.
        holder.getAvatarView().setText(m.matches() ? timeContent.toString().substring(3) : (timeContent.toString().trim().length() > 0) ? timeContent.toString().substring(0, 1) : "");
        holder.getContentView().setText(content);
        if (position != selectedParagraph)
            return;
        if (cursorPosition <= -1) return;
        if (!editable) return;
        // The caret is restored after the pending layout, once the new text has been measured.
        holder.getContentView().post(() -> {
            restoreCursor(holder);
        });
        if (activityRef.get() instanceof AudioDetailActivity) {
            if (!((AudioDetailActivity) activityRef.get()).isAudioActive()) {
                holder.getContentView().requestFocus();
            }
        }

    }

    /**
     * Clamps the caret to the text length; for example, a target of 50 on 30 characters goes to
     * 30. The keyboard is shown only when the host is an AudioDetailActivity with audio inactive,
     * not editable and no preview visible.
     */
    private void restoreCursor(NoteContentHolder holder) {
        if (cursorPosition > holder.getContentView().getText().toString().length()) {
            holder.getContentView().setSelection(holder.getContentView().getText().toString().length());
        } else if (cursorPosition >= 0) {
            holder.getContentView().setSelection(cursorPosition);
        }
        if (activityRef.get() instanceof AudioDetailActivity) {
            if (!((AudioDetailActivity) activityRef.get()).isAudioActive()) {
                if (!((AudioDetailActivity) activityRef.get()).isEditable()) {
                    if (!((AudioDetailActivity) activityRef.get()).isPreviewVisible()) {
                        SoftInputHelper.toggleSoftInput(activityRef.get(), holder.getContentView(), true);
                    }
                }
            }
        }
        holder.getContentView().setCursorVisible(true);
    }

    /**
     * Hides the keyboard, then reports the paragraph's own index rather than the adapter position,
     * along with the image at the tapped position.
     */
    private void notifyImageClick(NoteContentHolder holder, Paragraph paragraph, int position) {
        if (imageClickListener == null) return;
        AppLogger.debug("NotesDetailAdapter == ", "onImageShow---ImageAdapter");
        SoftInputHelper.toggleSoftInput(activityRef.get(), holder.getContentView(), false);
        imageClickListener.onImageClick(paragraph.getIndex(), position, paragraph.getImages().get(position));
    }

    /**
     * Uses the same keyboard conditions as restoreCursor but leaves the selection where it is.
     */
    private void showCursor(NoteContentHolder holder) {
        if (activityRef.get() instanceof AudioDetailActivity && !((AudioDetailActivity) activityRef.get()).isAudioActive() && !((AudioDetailActivity) activityRef.get()).isEditable() && !((AudioDetailActivity) activityRef.get()).isPreviewVisible()) {
            SoftInputHelper.toggleSoftInput(activityRef.get(), holder.getContentView(), true);
        }
        holder.getContentView().setCursorVisible(true);
    }

    private void removeEditWatcher(EditText editText) {
        editText.removeTextChangedListener(textWatcher);
    }

    /**
     * Repoints the shared watcher before adding it. The watcher therefore always describes the
     * last row that gained focus.
     */
    private void attachEditWatcher(NoteContentHolder holder, int position) {
        textWatcher.holder = holder;
        textWatcher.position = position;
        holder.content.addTextChangedListener(textWatcher);
    }

    private float touchDownX;
    private float touchDownY;
    private Sentence highlightSentence;


    /**
     * The header row needs no binding. The empty row gets the shared empty view moved into its
     * container, which is cleared first so it holds only that view. Content rows are bound in one
     * of two modes.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof NoteDetailHeaderHolder) return;
        else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.container.removeAllViews();
            emptyViewHolder.container.addView(emptyView);
            return;
        }
        if (!(holder instanceof NoteContentHolder)) return;

        // Selecting mode: the editable view is hidden and the read-only share view shows the
        // paragraph with time-window and highlight-range backgrounds. Its image list gets no click
        // listener.
        if (selecting) {
            NoteContentHolder holder1 = (NoteContentHolder) holder;
            Paragraph paragraph = paragraphs.get(position);
            holder1.transView.setVisibility(View.GONE);
            holder1.getTimeView().setText(DateTimeUtils.formatShortDuration((int) paragraph.getStartTime()));
            SpannableStringBuilder para = new SpannableStringBuilder("");
            SpannableStringBuilder time = new SpannableStringBuilder("");
            holder1.content.setVisibility(View.GONE);
            holder1.shareView.setVisibility(View.VISIBLE);
            para = new SpannableStringBuilder(paragraph.getParaghStr());
            time = bindSpeakerName(holder1, paragraph, time);
            holder1.getSpeakerNameView().setText(time);
            if (TextUtils.isEmpty(paragraph.getParaghStr().trim())) {
                holder1.shareView.setVisibility(View.GONE);
            } else {
                holder1.shareView.setVisibility(View.VISIBLE);
            }
            // Position 1 is the first content row and always shows the speaker line. Because
            // selecting is true in this branch, the expression below resolves to visible for later
            // rows too.
            if (position > 1) {
                if (paragraph.getRl() == 0)
                    holder1.getSpeakerLayout().setVisibility(View.VISIBLE);
                else
                    holder1.getSpeakerLayout().setVisibility(selecting || paragraph.getRl() != paragraphs.get(position - 1).getRl() ? View.VISIBLE : View.GONE);

            } else {
                holder1.getSpeakerLayout().setVisibility(View.VISIBLE);
            }
            // The speaker line is hidden when both its parts are turned off, or when the paragraph
            // has no text.
            if (!showSpeakerName && !showTimestamp)
                holder1.getSpeakerLayout().setVisibility(View.GONE);
            if (TextUtils.isEmpty(paragraph.getParaghStr()))
                holder1.getSpeakerLayout().setVisibility(View.GONE);
            applyRangeHighlight(para, paragraph.getSentences());
            // highlightParagraph counts from the first content row, hence position - 1. Only the
            // end is checked against the text length.
            if (highlightParagraph >= 0 && highlightParagraph == position - 1 && highlightEnd <= para.length())
                para.setSpan(new BackgroundColorSpan(0x4D5C90FF), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder1.shareView.setText(para);

            holder1.getSpeakerNameView().setVisibility(showSpeakerName ? View.VISIBLE : View.GONE);
            holder1.getAvatarView().setVisibility(View.GONE);
            holder1.getTimeView().setVisibility(showTimestamp ? View.VISIBLE : View.GONE);
            TapTouchListener listener = new TapTouchListener(paragraph);
            holder1.shareView.setOnTouchListener(listener);
            holder1.getImageList().setFocusableInTouchMode(false);
            holder1.getImageList().setNestedScrollingEnabled(false);

            if (paragraph.getImages() != null && paragraph.getImages().size() > 0) {
                holder1.getImageList().setVisibility(View.VISIBLE);
                // The nested image list never scrolls vertically itself, so vertical drags reach
                // the outer list.
                RecyclerView.LayoutManager layoutManager = new SpeedyLinearLayoutManager(activityRef.get()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                holder1.getImageList().setLayoutManager(layoutManager);
                ImageListAdapter adapter1 = new ImageListAdapter(activityRef.get(), paragraph.getImages());
                holder1.getImageList().setAdapter(adapter1);
                if (pendingImage != null) {
                    adapter1.selectImage(pendingImage, new ImageListAdapter.OnImageAnimationCallback() {
                        @Override
                        public void onAnimationRequested() {
                            pendingImage = null;
                        }
                    });
                }
                // Recycled holders would otherwise collect another touch listener on each bind.
                if (holder1.imageTouchListener != null)
                    holder1.getImageList().removeOnItemTouchListener(holder1.imageTouchListener);
                holder1.imageTouchListener = new RecyclerView.OnItemTouchListener() {
                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                    }

                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        AppLogger.debug("NotesDetailAdapter == ", "onImageShow---onInterceptTouchEvent");
                        return false;
                    }
                };
                holder1.getImageList().addOnItemTouchListener(holder1.imageTouchListener);
            } else {
                holder1.getImageList().setVisibility(View.GONE);
            }
            if (position == paragraphs.size() - 1)
                holder1.bottomView.setVisibility(View.VISIBLE);
            else holder1.bottomView.setVisibility(View.GONE);
            // Share mode draws no point markers, so any markers and the right padding from a
            // previous normal bind are removed.
            holder1.content.clearPoints();
            holder1.content.setPadding(0, 0, 0, 0);


        } else {
            // Normal mode. Any exception raised while binding is printed, and the row keeps
            // whatever was already set.
            try {
                NoteContentHolder holder1 = (NoteContentHolder) holder;
                Paragraph paragraph = paragraphs.get(position);
                holder1.content.setVisibility(View.VISIBLE);
                holder1.shareView.setVisibility(View.GONE);
                if (showTranslation) {
                    holder1.transView.setVisibility(View.VISIBLE);
                    // The translation line is shown only when translations are on and this
                    // paragraph has one.
                    if (paragraph.getTranslateParagraph() != null)
                        holder1.transView.setText(paragraph.getTranslateParagraph().getParaghStr());
                    else holder1.transView.setVisibility(View.GONE);
                } else {
                    holder1.transView.setVisibility(View.GONE);
                }
                holder1.transView.setTextIsSelectable(true);
                if (editable) {
                    // The filter is never removed, so a recycled row keeps it after editable is
                    // turned off.
                    holder1.content.setFilters(new InputFilter[]{inputFilter});
                }

                // Clearing focus fires onEditFocusChanged(false) first, which detaches the shared
                // watcher from a row that had it.
                holder1.content.clearFocus();
                if (holder1.content.getTag() != null && holder1.content.getTag() instanceof SimpleTextWatcher) {
                    holder1.content.removeTextChangedListener((SimpleTextWatcher) holder1.content.getTag());
                }
                holder1.getSpeakerLayout().setOnTouchListener((v, event) -> onEditTouch(holder1, paragraph, v, event));
                // TYPE_NULL blocks keyboard input when the adapter is not editable, while text
                // selection stays available.
                holder1.getContentView().setInputType(editable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
                holder1.getContentView().setSingleLine(false);
                // The caret stays hidden until showCursor runs for the selected row.
                holder1.getContentView().setCursorVisible(false);
                SpannableStringBuilder para = new SpannableStringBuilder("");
                SpannableStringBuilder time = new SpannableStringBuilder("");
                holder1.content.setVisibility(View.VISIBLE);
                para = new SpannableStringBuilder(paragraph.getParaghStr());

                time = bindSpeakerName(holder1, paragraph, time);
                if (highlightSentence != null) {
                    styleParagraph(paragraph, para, position, holder1.content);
                } else {

                    applyColorRange(para, 0, paragraph.getParaghStr().length(), darkTextColor);


                    // A recycled view may still carry the dash underline from a paragraph that
                    // held the highlight sentence.
                    clearUnderline(holder1.content);
                    applyTagHighlights(para, paragraph.getSentences());
                    applyPoints(para, paragraph.getPoints());
                    applyNotes(para, paragraph.getNotes());
                }
                if (!CollectionUtils.isListEmpty(sentenceMarks)) {
                    List<ParagraphSegment> segments = markMap.get(position - 1);
                    if (!CollectionUtils.isListEmpty(segments)) {
                        for (ParagraphSegment paragraphSegment : segments) {
                            if (paragraphSegment.isSpeaker()) {
                                applyMarkRange(time, paragraphSegment, paragraph);
                            } else {
                                applyMarkRange(para, paragraphSegment, paragraph);
                            }
                        }
                    }
                }
                PointTouchListener pointTouchListener = new PointTouchListener(paragraph);
                holder1.content.setOnTouchListener(pointTouchListener);
                holder1.content.setOnPointClick(new RoundedLineTextView.PointClickListener() {

                    @Override
                    public void onNetPointClick(RspStyle.ParagraphStyles paragraphStyles) {
                        if (noteClickListener != null) {
                            noteClickListener.onNetPointClick(paragraphStyles);
                        }
                    }

                    @Override
                    public void onLocalPointClick(RecordPoint recordPoint) {
                        if (noteClickListener != null) {
                            noteClickListener.onLocalPointClick(recordPoint);
                        }
                    }

                });
                // Net markers take precedence over local ones. 24 dp of right padding is added
                // only when markers are set, and removed otherwise.
                Map<Integer, List<RecordPoint>> localValue = paragraph.getLocalLineMap();
                Map<Integer, List<RspStyle.ParagraphStyles>> localNetValue = paragraph.getNetLineMap();
                if (localNetValue != null && !localNetValue.isEmpty()) {
                    holder1.content.setNetPoint(localNetValue);
                    holder1.content.setPadding(0, 0, DisplayUtil.dpToPx(24), 0);
                } else {
                    if (localValue != null && !localValue.isEmpty()) {
                        holder1.content.setPointLocal(localValue);
                        holder1.content.setPadding(0, 0, DisplayUtil.dpToPx(24), 0);
                    } else {
                        holder1.content.clearPoints();
                        holder1.content.setPadding(0, 0, 0, 0);
                    }
                }
                holder1.getContentView().setSelected(true);
                holder1.getContentView().setLongClickable(true);
                holder1.content.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        AppLogger.debug("编辑选择弹窗 == ", "onCreateActionMode");
                        return true;
                    }

                    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                        // Each action reads the current selection and hands it to
                        // textTouchListener. Most actions then rebind every row, which also drops
                        // the selection.
                        if (item.getItemId() == R.id.action_note) {
                            if (textTouchListener != null) {
                                int s = holder1.content.getSelectionStart();
                                int e = holder1.content.getSelectionEnd();
                                textTouchListener.onNote(s, e, paragraphs.get(position));
                            }
                            notifyDataSetChanged();
                        } else if (item.getItemId() == R.id.action_copy) {
                            int s, e;
                            s = holder1.content.getSelectionStart();
                            e = holder1.content.getSelectionEnd();
                            // Selecting backwards leaves the start after the end, hence min and
                            // max. For example, s 8 and e 3 copy characters 3 to 8.
                            String selectText = holder1.content.getText().toString().substring(Math.min(s, e), Math.max(s, e));
                            TextHelper.copyToClipboard(selectText, activityRef.get());
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.copy_tips4));
                            if (textTouchListener != null) {
                                textTouchListener.onClearSelection();
                            }
                            notifyDataSetChanged();
                        } else if (item.getItemId() == R.id.action_highlight) {
                            if (textTouchListener != null) {

                                int s = holder1.content.getSelectionStart();
                                int e = holder1.content.getSelectionEnd();
                                // Removes marks when all selected sentences are notes, or are all
                                // marked but not all tagged; otherwise adds a highlight. For
                                // example, one tagged and one noted sentence gives allNoted false,
                                // allSet true and allTagged false, so marks are removed.
                                boolean allNoted = allNoted(s, e, paragraph);
                                boolean allTagged = allTagged(s, e, paragraph);
                                boolean allSet = allTaggedOrNoted(s, e, paragraph);
                                if (allNoted) {
                                    textTouchListener.onRemoveHighlight(s, e, allTagged(s, e, paragraphs.get(position)), paragraphs.get(position));
                                } else if (allSet && !allTagged) {
                                    textTouchListener.onRemoveHighlight(s, e, allTagged(s, e, paragraphs.get(position)), paragraphs.get(position));
                                } else
                                    textTouchListener.onHighlight(s, e, allTagged(s, e, paragraphs.get(position)), paragraphs.get(position));
                            }
                        } else if (item.getItemId() == R.id.action_edit) {
                            if (textTouchListener != null) {
                                int e = holder1.content.getSelectionEnd();
                                textTouchListener.onEdit(e, paragraphs.get(position));
                            }
                            notifyDataSetChanged();
                        } else if (item.getItemId() == R.id.action_image) {
                            if (textTouchListener != null) {
                                int s = holder1.content.getSelectionStart();
                                int e = holder1.content.getSelectionEnd();
                                textTouchListener.onImage(s, e, paragraphs.get(position));
                            }
                            holder1.content.clearFocus();
                        } else if (item.getItemId() == R.id.action_share) {
                            if (textTouchListener != null) {
                                int s, e;
                                s = holder1.content.getSelectionStart();
                                e = holder1.content.getSelectionEnd();
                                textTouchListener.onShare(s, e, paragraphs.get(position));
                            }

                            notifyDataSetChanged();
                        }
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {

                    }

                    // Replaces the whole menu each time the selection changes. Note, edit and
                    // share appear only in edit mode; edit and share also need editable off. Note
                    // and highlight are mutually exclusive depending on whether the selection is
                    // already fully marked. Image appears in edit mode unless imageEnabled is set.
                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        AppLogger.debug("编辑选择弹窗 == ", "onPrepareActionMode");
                        if (activityRef.get() instanceof AudioDetailActivity) {
                            ((AudioDetailActivity) activityRef.get()).dismissSpeedPop2();
                        }
                        MenuInflater menuInflater = mode.getMenuInflater();
                        menu.clear();
                        int s = holder1.content.getSelectionStart();
                        int e = holder1.content.getSelectionEnd();
                        boolean allTagged = allTagged(s, e, paragraph);
                        boolean allNoted = allNoted(s, e, paragraph);
                        boolean allSet = allTaggedOrNoted(s, e, paragraph);


                        menuInflater.inflate(R.menu.view_note_manager_pop, menu);
                        int count = menu.size();
                        for (int i = 0; i < count; i++) {
                            MenuItem item = menu.getItem(i);
                            if (item.getItemId() == R.id.action_edit) {

                                if (editMode) {
                                    item.setVisible(!editable);
                                } else item.setVisible(false);
                            } else if (item.getItemId() == R.id.action_note) {

                                if (editMode) {
                                    if (allSet || allTagged || allNoted) {
                                        item.setVisible(false);
                                    } else {
                                        item.setVisible(true);
                                    }
                                } else {
                                    item.setVisible(false);
                                }
                            } else if (item.getItemId() == R.id.action_highlight) {

                                if (editMode) {
                                    if (allSet || allTagged || allNoted) {
                                        item.setVisible(true);
                                        // In this state the highlight action removes marks, so its
                                        // title is replaced.
                                        item.setTitle("取消标记");
                                    } else {
                                        item.setVisible(false);
                                    }
                                } else {
                                    item.setVisible(false);
                                }
                            } else if (item.getItemId() == R.id.action_image) {

                                if (imageEnabled) {
                                    item.setVisible(false);
                                } else {
                                    item.setVisible(editMode);
                                }
                            } else if (item.getItemId() == R.id.action_share) {

                                if (editMode) {
                                    item.setVisible(!editable);
                                } else {
                                    item.setVisible(false);
                                }
                            }


                        }

                        return true;
                    }

                });
                holder1.getTimeView().setText(DateTimeUtils.formatShortDuration((int) paragraph.getStartTime()));

                // Outside edit mode the whole speaker line is hidden.
                if (!editMode) {
                    holder1.getSpeakerNameView().setVisibility(View.GONE);
                    holder1.getAvatarView().setVisibility(View.GONE);
                    holder1.getTimeView().setVisibility(View.GONE);
                    holder1.getSpeakerLayout().setVisibility(View.GONE);
                } else {
                    holder1.getSpeakerLayout().setVisibility(View.VISIBLE);
                    holder1.getSpeakerNameView().setVisibility(showSpeakerName ? View.VISIBLE : View.GONE);
                    holder1.getAvatarView().setVisibility(View.GONE);
                    holder1.getTimeView().setVisibility(showTimestamp ? View.VISIBLE : View.GONE);
                    // Same speaker-line rule as the selecting branch, except that editable forces
                    // it visible: later rows show it only when the speaker id changes or rl is 0.
                    if (position > 1) {
                        if (paragraph.getRl() == 0)
                            holder1.getSpeakerLayout().setVisibility(View.VISIBLE);
                        else
                            holder1.getSpeakerLayout().setVisibility(editable || paragraph.getRl() != paragraphs.get(position - 1).getRl() ? View.VISIBLE : View.GONE);
                    } else {
                        holder1.getSpeakerLayout().setVisibility(View.VISIBLE);
                    }
                    if (!showSpeakerName && !showTimestamp)
                        holder1.getSpeakerLayout().setVisibility(View.GONE);
                    if (TextUtils.isEmpty(paragraph.getParaghStr()))
                        holder1.getSpeakerLayout().setVisibility(View.GONE);
                }
                holder1.getSpeakerNameView().setText(time);
                Matcher m = speakerNamePattern.matcher(time.toString().trim());
                // The avatar text is still set, though in both modes it stays hidden.
                holder1.getAvatarView().setText(m.matches() ? time.toString().substring(3) : (time.toString().trim().length() > 0) ? time.toString().substring(0, 1) : "");
                if (TextUtils.isEmpty(paragraph.getParaghStr().trim()))
                    holder1.getContentView().setVisibility(View.GONE);
                else holder1.getContentView().setVisibility(View.VISIBLE);
                if (highlightParagraph >= 0 && highlightParagraph == position - 1 && highlightEnd <= para.length())
                    para.setSpan(new BackgroundColorSpan(0x4D5C90FF), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder1.getContentView().setText(para);


                // position is captured at bind time and stays correct only until the list changes
                // and this row is rebound.
                holder1.content.setOnFocusChangeListener((v, hasFocus) -> {
                    onEditFocusChanged(holder1, position, v, hasFocus);
                });
                // Restores focus and caret for the selected row. The selection is set now, clamped
                // to the text length, and the keyboard is shown after layout through showCursor.
                if (position == selectedParagraph && cursorPosition > -1 && editable) {
                    holder1.getContentView().post(() -> {
                        showCursor(holder1);
                    });

                    if (activityRef.get() instanceof AudioDetailActivity) {
                        if (!((AudioDetailActivity) activityRef.get()).isAudioActive()) {
                            holder1.getContentView().requestFocus();
                        }
                    }
                    if (cursorPosition > holder1.getContentView().getText().toString().length()) {
                        holder1.getContentView().setSelection(holder1.getContentView().getText().toString().length());
                    } else {
                        try {
                            if (cursorPosition >= 0)
                                holder1.getContentView().setSelection(cursorPosition);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Handles key-ups only. Delete at cursorPosition 0 reports onBackspace once and
                // sets backspaceGuard, unless a guard is already set. Enter at or past the end of
                // the newline-free text just rebinds. Enter elsewhere reports a split when
                // cursorPosition is above 0. Both keys are consumed whenever an edit listener is
                // set.
                holder1.content.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (position >= paragraphs.size()) return true;
                            Paragraph paragraph = paragraphs.get(position);
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                if (tagDirty) return true;
                                if (backspaceGuard) return true;
                                if (noteEditListener != null && cursorPosition == 0) {
                                    backspaceGuard = true;
                                    noteEditListener.onBackspace(paragraph.getIndex(), holder1.content.getSelectionStart());
                                    return true;
                                }

                            }
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                if (noteEditListener != null) {
                                    if (holder1.getContentView().getSelectionStart() >= paragraph.getParaghStr().replace("\n", "").length()) {
                                        notifyDataSetChanged();
                                        return true;
                                    }
                                    if (cursorPosition > 0)
                                        noteEditListener.onNewlineInserted(holder1.content.getSelectionStart(), paragraph, holder1.getContentView().getText().toString());
                                    return true;
                                }
                            }
                        }
                        return false; // 无法处理的按键事件，交给系统默认处理
                    }
                });

                // Consumes every editor action that carries a key-up event. Other events return
                // false so the view's default handling still runs.
                holder1.content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        Paragraph paragraph1 = paragraphs.get(position);
                        if (event == null) return false;
                        if (event.getAction() != KeyEvent.ACTION_UP) return false;
                        if (actionId == KeyEvent.KEYCODE_ENTER) {
                            if (holder1.getContentView().getSelectionStart() >= paragraph1.getParaghStr().length())
                                return true;

                            if (paragraph.getParaghStr().length() >= holder1.getContentView().getSelectionStart()) {
                                TextUtils.isEmpty(paragraph1.getParaghStr().substring(0, holder1.getContentView().getSelectionStart()));
                                return true;
                            }
                        } else if (actionId == KeyEvent.KEYCODE_DEL) {
                            if (holder1.getContentView().getSelectionStart() == 0) {
                                holder1.getContentView().getText().toString().trim().length();
                            }
                        }

                        return true;
                    }
                });


                holder1.getImageList().setFocusableInTouchMode(false);
                holder1.getImageList().setNestedScrollingEnabled(false);
                // Normal mode wires image taps to notifyImageClick with the tapped index.
                if (paragraph.getImages() != null && paragraph.getImages().size() > 0) {
                    holder1.getImageList().setVisibility(View.VISIBLE);
                    RecyclerView.LayoutManager layoutManager = new SpeedyLinearLayoutManager(activityRef.get()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    holder1.getImageList().setLayoutManager(layoutManager);
                    ImageListAdapter adapter1 = new ImageListAdapter(activityRef.get(), paragraph.getImages());
                    adapter1.setListener(index -> notifyImageClick(holder1, paragraph, index));
                    holder1.getImageList().setAdapter(adapter1);
                    if (pendingImage != null) {
                        adapter1.selectImage(pendingImage, new ImageListAdapter.OnImageAnimationCallback() {
                            @Override
                            public void onAnimationRequested() {
                                pendingImage = null;
                            }
                        });
                    }
                    if (holder1.imageTouchListener != null)
                        holder1.getImageList().removeOnItemTouchListener(holder1.imageTouchListener);
                    holder1.imageTouchListener = new RecyclerView.OnItemTouchListener() {
                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                        }

                        @Override
                        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                        }

                        @Override
                        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                            AppLogger.debug("NotesDetailAdapter == ", "onImageShow---onInterceptTouchEvent");
                            return false;
                        }
                    };
                    holder1.getImageList().addOnItemTouchListener(holder1.imageTouchListener);
                } else {
                    holder1.getImageList().setVisibility(View.GONE);
                }

                // Only the last content row shows the bottom spacer.
                if (position == paragraphs.size() - 1)
                    holder1.bottomView.setVisibility(View.VISIBLE);
                else holder1.bottomView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paragraphs that end before the highlight sentence starts, or start after it ends, get plain
     * styling. An overlapping paragraph is reported to the scroll listener and gets its first
     * sentence flagged isHighLight marked, as a blue background when not editable or when audio is
     * active, or as a dash underline otherwise.
     */
    private void styleParagraph(Paragraph paragraph, SpannableStringBuilder para, int position, AttachDashUnderLineEditText view) {
        if (para.toString().length() == 0) {
            clearUnderline(view);
            return;
        }
        int start = 0;
        int end = 0;
        if (paragraph.getEndTime() < highlightSentence.getStartTime()) {
            applyColorRange(para, 0, paragraph.getParaghStr().length(), darkTextColor);
            applyTagHighlights(para, paragraph.getSentences());
            applyPoints(para, paragraph.getPoints());
            applyNotes(para, paragraph.getNotes());
            clearUnderline(view);
        } else if (paragraph.getStartTime() > highlightSentence.getEndTime()) {
            applyColorRange(para, 0, paragraph.getParaghStr().length(), darkTextColor);
            applyTagHighlights(para, paragraph.getSentences());
            applyPoints(para, paragraph.getPoints());
            applyNotes(para, paragraph.getNotes());
            clearUnderline(view);
        } else {
            if (scrollOffsetListener != null) {
                scrollOffsetListener.onScrollOffset(position);
            }

            // start is the offset of the highlighted sentence, end stays 0 when none is highlighted
            for (int i = 0; i < paragraph.getSentences().size(); i++) {
                Sentence sentence = paragraph.getSentences().get(i);
                if (sentence.isHighLight()) {
                    end = start + sentence.getContent().length();
                    break;
                }
                // For example, sentences "ab", "cde" and "f" with the second flagged give start 2
                // and end 5. With none flagged, end stays 0, so both marking calls skip.
                start += sentence.getContent().length();

            }
            applyColorRange(para, 0, paragraph.getParaghStr().length(), darkTextColor);
            applyTagHighlights(para, paragraph.getSentences());
            applyPoints(para, paragraph.getPoints());
            applyNotes(para, paragraph.getNotes());
            if (!editable) {

                applyColorAndHighlight(para, start, end, darkTextColor);
                clearUnderline(view);
            } else {
                // Expects the host to be an AudioDetailActivity when editable.
                if (activityRef != null && ((AudioDetailActivity) activityRef.get()).isAudioActive()) {
                    clearUnderline(view);
                    applyColorAndHighlight(para, start, end, darkTextColor);
                } else {
                    underlineRange(para, start, end, view);
                }
            }

        }
    }

    /**
     * Set through setOnScrollOffsetListener and called only from styleParagraph.
     */
    private ScrollOffsetListener scrollOffsetListener;

    public interface ScrollOffsetListener {
        void onScrollOffset(int position);
    }

    /**
     * Returns the label for the speaker line and styles the avatar. With no speaker map, the
     * avatar is reset and the given builder is returned unchanged. With rl 0 or an unknown id, the
     * fixed default label is returned and the avatar is left alone. A named speaker gets a colored
     * label and a colored circle; an empty name falls back to the default label and default
     * avatar.
     */
    private SpannableStringBuilder bindSpeakerName(NoteContentHolder holder, Paragraph paragraph, SpannableStringBuilder time2) {
        if (speakers != null) {
            Speaker speaker = paragraph.getRl() == 0 ? null : speakers.get(paragraph.getRl());
            if (speaker == null) {
                return new SpannableStringBuilder("说话人");
            }
            String role = speaker.getName();
            time2 = new SpannableStringBuilder(role);
            // Folds ids above 20 into 1..20: rl 25 gives 6, so the color comes from
            // speakerColors[5]; rl 21 gives 2, and rl 20 stays 20.
            int index = paragraph.getRl()>20?paragraph.getRl()%20+1:paragraph.getRl();
            if (index == 0) {
                clearAvatar(holder.getAvatarView());
            } else {
                setCircleBackground(holder.getAvatarView(), speakerColors[index - 1]);
                applyTextColor(time2, speakerColors[index - 1]);
            }
            if (TextUtils.isEmpty(role)) {
                time2 = new SpannableStringBuilder("说话人");
                clearAvatar(holder.getAvatarView());
            } else {
                // Builds uppercase initials from the first two space-separated words, for example
                // "ann lee" gives "AL" and "bob" gives "B". Callers then set this view to the
                // returned label, replacing the initials.
                String[] split = role.split(" ");
                String tempName = "";
                if (split.length == 1) {
                    if (split[0].length() > 0) {
                        tempName += split[0].substring(0, 1);
                    }
                } else if (split.length >= 2) {
                    if (split[0].length() > 0) {
                        tempName += split[0].substring(0, 1);
                    }
                    if (split[1].length() > 0) {
                        tempName += split[1].substring(0, 1);
                    }
                }
                holder.getSpeakerNameView().setText(tempName.toUpperCase());
            }
        } else {
            clearAvatar(holder.getAvatarView());
        }
        return time2;
    }

    /**
     * Drops any text and puts back the default image resource as the avatar background.
     */
    private void clearAvatar(AppCompatTextView holder) {
        holder.setText("");
        holder.setBackgroundDrawable(activityRef.get().getResources().getDrawable(R.drawable.icon_default_img));
    }

    private void applyTextColor(SpannableStringBuilder time, int color) {
        // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text appended at the end of the label.
        time.setSpan(new ForegroundColorSpan(color), 0, time.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void setCircleBackground(AppCompatTextView textView, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        textView.setBackground(drawable);
    }

    /**
     * Every segment gets the green background. The one whose index equals highlightIndex also gets
     * dark text. When the highlight sentence lies wholly inside the segment's time span, the
     * sentence's index range is painted with the same color value as blueHighlightColor.
     */
    private void applyMarkRange(SpannableStringBuilder builder, ParagraphSegment mark1, Paragraph paragraph) {
        if (builder.toString().isEmpty()) return;
        if (mark1.getIndex() == highlightIndex) {
            applyColorRange(builder, mark1.getOffsetStart(), mark1.getOffsetEnd(), darkTextColor);
            highlightBackground(builder, mark1.getOffsetStart(), mark1.getOffsetEnd(), greenHighlightColor);
        } else {
            highlightBackground(builder, mark1.getOffsetStart(), mark1.getOffsetEnd(), greenHighlightColor);
        }

        if (highlightSentence != null) {
            if (highlightSentence.getStartTime() >= mark1.getStartTime() && highlightSentence.getEndTime() <= mark1.getEndTime()) {
                highlightBackground(builder, highlightSentence.getStartIndex(), highlightSentence.getEndIndex(), "#A8E2FF");
            }
        }
    }

    /**
     * Skips empty or reversed ranges, which styleParagraph produces when no sentence is flagged.
     */
    private void applyColorAndHighlight(SpannableStringBuilder builder, int start, int end, String textColor) {
        if (end <= start) return;
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new HighlightSpan(Color.parseColor(blueHighlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void applyColorRange(SpannableStringBuilder builder, int start, int end, String textColor) {
        if (builder.toString().length() == 0) return;
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * No bounds check is made here. setSpan throws for offsets outside the builder or reversed, so
     * callers must pass valid ranges.
     */
    private void highlightBackground(SpannableStringBuilder builder, int start, int end, String color) {
        builder.setSpan(new HighlightSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Draws nothing into the text; it sets the shared dash style on the view and redraws it.
     */
    private void underlineRange(SpannableStringBuilder tempStr, int start, int end, AttachDashUnderLineEditText editText) {
        if (end <= start) return;
        editText.setDashStyle(dashLineFor(start, end));
        editText.invalidate();
    }

    /**
     * Same as applyPoints, except that a start of -1 is skipped, and an end past the text is
     * logged and skipped instead of clamped. For example, with 10 characters, a note 2..12 is
     * skipped and a note 2..0 covers 2..10.
     */
    private void applyNotes(SpannableStringBuilder builder, List<RecordPoint> notes) {
        String yellowHighlightColor = "#FEEFA5";
        if (builder.toString().length() == 0) return;
        if (notes == null) return;
        for (int i = 0; i < notes.size(); i++) {
            RecordPoint info = notes.get(i);
            int start = info.start;
            int end = info.end > 0 ? info.end : builder.length();
            if (start == -1 || (end <= 0)) continue;
            if (start > end) continue;
            if (end > builder.length()) {
                WzhLog.e("zqz", end + "--" + builder);
                continue;
            }
            highlightBackground(builder, start, end, yellowHighlightColor);
        }
    }

    /**
     * 判断选中文本是否全部标注
     */
    private boolean allTagged(int s, int e, Paragraph paragraph) {
        List<Sentence> sentences = paragraph.getSentences();

        int start = 0;
        int end = 0;
        for (Sentence sentence : sentences) {
            if (sentence.getStartIndex() <= s && sentence.getEndIndex() > s) {
                start = sentence.getIndex();
                break;
            }
        }
        for (Sentence sentence : sentences) {
            if (sentence.getStartIndex() < e && sentence.getEndIndex() >= e) {
                end = sentence.getIndex();
                break;
            }
        }
        for (int i = start; i < end + 1; i++) {
            if (!sentences.get(i).isTagHighLight()) return false;
        }
        return true;
    }


    /**
     * Same sentence mapping as allTagged, but a sentence passes when it is either tagged or noted.
     */
    private boolean allTaggedOrNoted(int s, int e, Paragraph paragraph) {
        List<Sentence> sentences = paragraph.getSentences();

        int start = 0;
        int end = 0;
        for (Sentence sentence : sentences) {
            if (sentence.getStartIndex() <= s && sentence.getEndIndex() > s) {
                start = sentence.getIndex();
                break;
            }
        }
        for (Sentence sentence : sentences) {
            if (sentence.getStartIndex() < e && sentence.getEndIndex() >= e) {
                end = sentence.getIndex();
                break;
            }
        }
        for (int i = start; i < end + 1; i++) {
            if (!sentences.get(i).isTagHighLight() && !sentences.get(i).isNoteHighLight())
                return false;
        }
        return true;
    }

    /**
     * 判断选中文本是否只有全部批注
     */
    private boolean allNoted(int s, int e, Paragraph paragraph) {
        List<Sentence> sentences = paragraph.getSentences();

        int start = 0;
        int end = 0;
        for (Sentence sentence : sentences) {
            if (sentence.getStartIndex() <= s && sentence.getEndIndex() > s) {
                start = sentence.getIndex();
                break;
            }
        }
        for (Sentence sentence : sentences) {
            if (sentence.getStartIndex() < e && sentence.getEndIndex() >= e) {
                end = sentence.getIndex();
                break;
            }
        }
        for (int i = start; i < end + 1; i++) {
            if (!sentences.get(i).isNoteHighLight()) return false;
        }
        return true;
    }


    private int lineHeight = 0;

    /**
     * Measures a throwaway TextView built with the same size and spacing settings. The height is
     * the font's bottom minus top, plus the extra spacing, plus lineHeight times (multiplier - 1).
     * For example, 40 px of metrics, 12 px extra and a 64 px line with multiplier 1.1 give 40 + 12
     * + 6.4, truncated to 58.
     */
    private void measureLineHeight() {
        TextView textView = new TextView(activityRef.get());

        textView.setTextSize(2, 17);
        textView.setLineSpacing(DisplayUtil.dpToPx(4), 1.1f);

        Paint paint = new Paint();
        float textSize = textView.getTextSize();      // 文字大小
        Typeface typeface = textView.getTypeface();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);

        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();

        // 行高
        int lineHeight = (int) (fm.bottom - fm.top + textView.getLineSpacingExtra() + (textView.getLineHeight() * (textView.getLineSpacingMultiplier() - 1)));
        this.lineHeight = lineHeight;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Toggles the translation view off and on each time a content row is attached.
        if (holder instanceof NoteContentHolder) {
            NoteContentHolder tempHolder = ((NoteContentHolder) holder);
            tempHolder.transView.setEnabled(false);
            tempHolder.transView.setEnabled(true);
        }
    }

    /**
     * Holds the views of one paragraph row. imageTouchListener remembers the listener last added
     * to the image list so the next bind can remove it.
     */
    public static class NoteContentHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView detailView;
        private RoundedLineTextView content;
        private AppCompatTextView shareView;
        private RecyclerView imageList;
        private RelativeLayout speakerLayout;
        private AppCompatTextView avatarView;
        private RelativeLayout roleLayout;
        private AppCompatTextView timeView;
        private AppCompatTextView speakerNameView;
        private View bottomView;
        private TextView transView;
        private RecyclerView.OnItemTouchListener imageTouchListener;

        public NoteContentHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.txt_content);
            shareView = itemView.findViewById(R.id.txt_content_share);
            speakerLayout = itemView.findViewById(R.id.rl_detail_speaker);
            avatarView = itemView.findViewById(R.id.iv_speaker);
            speakerNameView = itemView.findViewById(R.id.tv_speaker);
            timeView = itemView.findViewById(R.id.tv_time);
            bottomView = itemView.findViewById(R.id.rl_bottom);
            detailView = itemView.findViewById(R.id.txt_detail_content);
            imageList = itemView.findViewById(R.id.rv_images);
            roleLayout = itemView.findViewById(R.id.rl_role);
            transView = itemView.findViewById(R.id.tv_trans);
        }

        public RoundedLineTextView getContentView() {
            return content;
        }


        public AppCompatTextView getAvatarView() {
            return avatarView;
        }

        public RelativeLayout getSpeakerLayout() {
            return speakerLayout;
        }

        public RecyclerView getImageList() {
            return imageList;
        }

        public AppCompatTextView getSpeakerNameView() {
            return speakerNameView;
        }

        public AppCompatTextView getTimeView() {
            return timeView;
        }
    }

    public void setOnTextTouchListener(TextTouchListener listener) {
        this.textTouchListener = listener;
    }

    /**
     * Dismisses and resets the helper for the focused edit and the general selection helper; each
     * is skipped when absent.
     */
    public void resetSelect() {
        EditText focusedEdit = this.focusedEdit;
        if (focusedEdit != null) {
            TextSelectionHelper editHelper = editHelpers.get(focusedEdit);
            if (editHelper != null) {
                editHelper.dismiss();
                editHelper.reset();
            }
        }
        TextSelectionHelper selectionHelper = this.selectionHelper;
        if (selectionHelper != null) {
            selectionHelper.dismiss();
            this.selectionHelper.reset();
        }
    }

    /**
     * Not refreshed here. A non-null sentence switches both bind paths to styleParagraph until it
     * is set to null again.
     */
    public void setHighlightSentence(Sentence sentence) {
        highlightSentence = sentence;
        WzhLog.e("zqz", "setHighLightSentence-----" + highlightSentence);
    }

    /**
     * Creates the style once, 2 dp wide and blue, then moves its range on every call, so all views
     * share one mutable style.
     */
    private AttachDashUnderLineEditText.DashStyle dashLineFor(int start, int end) {
        if (dashLine == null) {
            dashLine = new AttachDashUnderLineEditText.DashStyle();
            dashLine.setLineWidth(DisplayUtil.dpToPx(2));
            dashLine.setColor(Color.BLUE);
        }
        dashLine.setStart(start);
        dashLine.setEnd(end);
        return dashLine;
    }

    private void clearUnderline(AttachDashUnderLineEditText mEditText) {
        mEditText.clearDashStyle();
    }

    /**
     * Stores the caret target and clears all four edit guards 200 ms later. The no-argument
     * Handler binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    public void setCursorPosition(int cursorPosition) {
        this.cursorPosition = cursorPosition;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backspaceGuard = false;
                tagDirty = false;
                textChangeGuard = false;
                selectionGuard = false;
            }
        }, 200);
    }

    private NoteTextWatcher noteWatcher;
    long lastUpdateTime2 = 0;

    /**
     * Receives marker taps forwarded from the content view's point click listener.
     */
    interface NotePointClickListener {
        void onNetPointClick(RspStyle.ParagraphStyles paragraphStyles);

        void onLocalPointClick(RecordPoint recordPoint);
    }
}
