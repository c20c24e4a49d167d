/*
 * Renders transcript paragraphs in a RecyclerView. Position 0 is a header, the last position is a
 * footer holding an empty-state view when one is set, and the rest are paragraph rows. Each row
 * turns its paragraph into a SpannableStringBuilder and stacks colour, tag, point, note, search
 * and playback spans on it. In select mode the result goes to a read-only text view, otherwise to
 * an editable one. Taps, key presses, edits and selection-menu actions are not applied here but
 * passed to the listener interfaces. One shared text watcher follows focus between rows, and
 * cursorPosition, selectedParagraph and the edit-guard flags carry state between it, the key
 * listener and setCursorPosition.
 */
package com.elsavia.tjapp.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.NotesDetailEmptyView;
import com.elsavia.tjapp.customui.background.RoundedLineTextView;
import com.elsavia.tjapp.customui.background.RoundedTextView;
import com.elsavia.tjapp.customui.background.HighlightSpan;
import com.elsavia.tjapp.customui.customedittext.TextInputFilter;
import com.elsavia.tjapp.customui.recordlayout.RecordNote;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.FeatureUtil;
import com.elsavia.tjapp.utils.KeyboardUtil;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;
import com.elsavia.tjapp.utils.ui.views.AttachDashUnderLineEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import log.AppLogger;
import zy.TextEditHelper;
import log.AppLogger;

/**
 * View types are chosen from the position alone, and paragraphs.get(position) is used directly for
 * binding. So the paragraphs list is indexed by adapter position: its entry at index 0 is never
 * bound as a paragraph, and neither is the last entry when a footer is shown.
 */
public class NoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three view-type constants are returned by getItemViewType and matched in
     * onCreateViewHolder; their numeric values only need to be distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 1;

    private final LayoutInflater inflater;
    /**
     * Raw screen coordinates and time of the last ACTION_DOWN on paragraph text, written by both
     * touch listener classes. The time is compared on ACTION_UP so that presses held longer than
     * 500 ms are not treated as taps.
     */
    int touchRawX;
    int touchRawY;
    long lastTouchTime;
    long lastClickUpTime = 0L;
    /**
     * Image to mark as selected in the next image list that gets bound. Each ImageAdapter clears
     * it through its onSelected callback, and setPendingImage rebinds every row so the row holding
     * that image can pick it up.
     */
    RspImage pendingImage;
    /**
     * Hex strings passed to Color.parseColor. Black is the base text colour, blue marks the
     * playing sentence, green marks search ranges, and yellow marks points, notes and tagged
     * sentences.
     */
    private final String colorBlack = "#262626";
    private final String colorGray = "#8C8C8C";
    private final String colorBlueHighlight = "#A8E2FF";
    private final String colorGreenHighlight = "#CCF3D8";
    private final String colorYellowHighlight = "#FEEFA5";
    /**
     * When true, rows render through the read-only selectionTextView with time-window backgrounds
     * instead of the editable content view. Only exitSelectMode rebinds; enterSelectMode leaves
     * the refresh to the caller.
     */
    private boolean selectMode = false;
    /**
     * One underline object shared by every row. createDashUnderline moves its range on each call,
     * so every addUnderline call passes this same instance.
     */
    AttachDashUnderLineEditText.DashUnderline dashUnderline;
    /**
     * Sentence currently being played. When it is non-null, each row's styling is chosen in
     * applyParagraphStyle by comparing the paragraph's time span with this sentence's time span.
     */
    private Sentence highlightSentence;
    /**
     * Key into editHelperMap used by releaseTextHelpers.
     */
    private EditText focusedEditText;
    /**
     * Whether paragraph text can be typed into. It drives the input type, the input filter, the
     * choice between dashed underline and blue highlight, header visibility, caret restoring, and
     * whether the watcher reports edits.
     */
    private boolean editable = false;
    /**
     * Maps a paragraph's rl value to its Speaker; an rl of 0 is treated as having no speaker.
     */
    private HashMap<Integer, Speaker> speakerMap = new HashMap<>();
    /**
     * Caret offset and adapter row to restore after a rebind. setEditable and setSelectTimeRange
     * set both to -1, which turns restoring off because binding requires cursorPosition > -1.
     */
    private int cursorPosition = 0;
    private int selectedParagraph = -1;
    /**
     * Guards set once a clear, a delete, a new line or a cursor move has been reported to the edit
     * listener. The key listener ignores further backspaces while clearingText or deletingText is
     * set, and setCursorPosition clears all four flags 200 ms after it is called.
     */
    private boolean clearingText = false;
    private boolean deletingText = false;
    private boolean newLinePending = false;
    private boolean cursorMoving = false;
    /**
     * Matches the default speaker label: the Chinese word for speaker followed only by digits. For
     * such a label the avatar text is the digits after the three-character prefix.
     */
    Pattern speakerPattern = Pattern.compile("^说话人[0-9]+$");
    private List<Paragraph> paragraphs;
    NoteClickListener noteClickListener;
    private ParagraphClickListener clickListener;
    /**
     * Installed on content views only during binds where editable is true.
     */
    TextInputFilter inputFilter = new TextInputFilter();
    private SelectionListener selectionListener;
    private NotesDetailEmptyView emptyView;
    private NoteDetailHeaderView headerView;
    private EditListener editListener;
    /**
     * Time window of the current selection. In select mode, sentences inside it or straddling
     * either of its ends get a background.
     */
    private long selectStartTime;
    private long selectEndTime;
    private final String colorText = "#262626";
    /**
     * Held weakly. Several paths cast the referenced activity to AudioDetailActivity to ask
     * whether audio is playing, whether a panel or dialog is showing, and whether it is
     * refreshing.
     */
    private final WeakReference<Activity> activityRef;
    private boolean showTranslate = false;
    private ScrollOffsetListener scrollOffsetListener;
    /**
     * The flat list is only used to test whether any search ranges exist. The map, looked up at
     * the adapter position minus one, supplies the ranges drawn on each row.
     */
    private List<ParagraphHighlight> highlightRanges;
    private Map<Integer, List<ParagraphHighlight>> highlightMap;
    private boolean showSpeaker = true;
    private boolean showTime = true;
    /**
     * Avatar palette loaded from resources. bindSpeakerName folds rl values above 20 into 1..20
     * and reads index - 1, so any positive rl reads an entry between 0 and 19.
     */
    private int[] colors;
    /**
     * Controls the speaker/time header and which items the selection menu offers. Unlike editable,
     * setting it does not rebind the rows.
     */
    private boolean editMode = false;
    /**
     * When set, the image action is hidden from the selection menu whatever editMode is.
     */
    private boolean imageInsertDisabled = false;
    private HashMap<Integer, ImageAdapter> imageAdapterMap = new HashMap<>();
    private int lineHeight;
    private boolean featureEnabled = false;
    /**
     * Cancelled and released when a content view loses focus, if it has been set.
     */
    private TextEditHelper inputHelper;
    /**
     * When false, the watcher stops before reporting ordinary edits. The handling of multiple
     * newlines and of a leading or trailing newline still runs before this check.
     */
    private boolean textChangeEnabled = true;
    private MutableLiveData<String> textLiveData = new MutableLiveData<>();
    /**
     * Index of the search range drawn with black text as well as the green background; compared
     * with ParagraphHighlight.getIndex.
     */
    private int highlightIndex;
    /**
     * Recorded on ACTION_DOWN in the speaker header. On ACTION_UP only the vertical distance is
     * checked.
     */
    private float touchDownX, touchDownY;
    /**
     * Cleared by a short vertical press on the speaker header. The next short tap on paragraph
     * text then skips onTextTap once and sets the flag back to true.
     */
    private boolean touchAllowed = true;
    private long lastClickTime = 0;
    private long lastEditTime = 0L;
    /**
     * attachWatcher repoints this instance's holder and position, so these fields describe the row
     * that most recently gained focus.
     */
    private ParagraphTextWatcher paragraphWatcher = new ParagraphTextWatcher(); // Single reusable watcher
    private HashMap<EditText, TextEditHelper> editHelperMap = new HashMap<>();
    /**
     * Shared by every image list. It intercepts nothing, so touches still reach the image items.
     * Each bind removes it before adding it, so a recycled list never holds it twice.
     */
    private final RecyclerView.OnItemTouchListener imageTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            AppLogger.debug("NotesDetailAdapter == ", "onImageShow---onInterceptTouchEvent");
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Reads the activity from the weak reference straight away for the inflater, the avatar
     * palette and the line measurement, so the reference must be live at construction.
     * measureLineHeight comes last because it reads activityRef, which is assigned just before it.
     */
    public NoteDetailAdapter(List<Paragraph> paragraphs, WeakReference<Activity> activity) {
        inflater = LayoutInflater.from(activity.get());
        this.paragraphs = paragraphs;
        this.activityRef = activity;
        this.colors = activity.get().getResources().getIntArray(R.array.audio_player_avatar_colors);
        featureEnabled = FeatureUtil.isEnabled();
        measureLineHeight();
    }

    /**
     * Colours the whole builder. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end take the
     * same colour.
     */
    private void applyColorSpan(SpannableStringBuilder builder, int color) {
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Puts the shared underline object on the view with the range [start, end) and redraws the
     * view. Empty or reversed ranges are skipped, and the builder argument is never modified.
     */
    private void applyDashUnderline(SpannableStringBuilder builder, int start, int end, AttachDashUnderLineEditText paragraph) {
        if (end <= start) {
            return;
        }
        paragraph.addUnderline(createDashUnderline(start, end));
        paragraph.invalidate();
    }

    /**
     * Returns the label for a row's speaker and styles its avatar. If the map is null, the avatar
     * is reset and the passed-in builder is returned unchanged. If rl is 0 or unmapped, the
     * generic speaker label is returned and the avatar is left as it was. For a mapped speaker,
     * the name is coloured from the palette and initials are written to the name view; the caller
     * then overwrites that view with the returned label.
     */
    private SpannableStringBuilder bindSpeakerName(@NonNull DataViewHolder holder, Paragraph item, SpannableStringBuilder speakerNameSpannable) {
        if (speakerMap != null) {
            int paraghRl = item.getRl();
            // Checking rl 0 first keeps a zero key from ever being looked up in the map.
            Speaker speaker = paraghRl == 0 ? null : speakerMap.get(paraghRl);
            if (speaker == null) {
                return new SpannableStringBuilder("说话人");
            } else {
                String speakerName = speaker.getName();
                speakerNameSpannable = new SpannableStringBuilder(speakerName);

                int index = paraghRl;
                // rl values above 20 wrap into 1..20. For example, rl 23 gives 23 % 20 + 1 = 4,
                // which reads colour entry 3, while rl 20 reads entry 19.
                if (paraghRl > 20) {
                    index = paraghRl % 20 + 1;
                }
                if (index == 0) {
                    resetAvatar(holder.getAvatarView());
                } else {
                    // The same palette colour fills the avatar circle and tints the name text.
                    applyRoundBackground(holder.getAvatarView(), colors[index - 1]);
                    applyColorSpan(speakerNameSpannable, colors[index - 1]);
                }
                String avatarText = "";
                // An empty name falls back to the generic label and the grey avatar, replacing the
                // colour applied just above.
                if (TextUtils.isEmpty(speakerName)) {
                    speakerNameSpannable = new SpannableStringBuilder("说话人");
                    resetAvatar(holder.getAvatarView());
                } else {
                    // Initials come from the first letter of the first part, plus the first letter
                    // of the second part when there is one, e.g. "ada lovelace" gives "AL". Empty
                    // parts, such as those from double spaces, add nothing.
                    String[] nameParts = speakerName.split(" ");
                    if (nameParts.length == 1) {
                        String name = nameParts[0];
                        if (name.length() > 0) {
                            avatarText = name.substring(0, 1);
                        }
                    } else if (nameParts.length >= 2) {
                        String name = nameParts[0];
                        if (name.length() > 0) {
                            avatarText = name.substring(0, 1);
                        }
                        String lastName = nameParts[1];
                        if (lastName.length() > 0) {
                            avatarText += lastName.substring(0, 1);
                        }
                    }
                    holder.getSpeakerNameView().setText(avatarText.toUpperCase());
                }
            }
        } else {
            resetAvatar(holder.getAvatarView());
        }
        return speakerNameSpannable;
    }

    /**
     * Clears the avatar text and restores the grey circular drawable, undoing applyRoundBackground
     * on a recycled view.
     */
    private void resetAvatar(AppCompatTextView avatar) {
        avatar.setText("");
        avatar.setBackgroundDrawable(activityRef.get().getResources().getDrawable(R.drawable.circle_avatar_grey));
    }

    /**
     * Creates the single 2dp blue underline lazily and then moves its range. Callers all get the
     * same instance, so a later call overwrites the range an earlier caller set.
     */
    private AttachDashUnderLineEditText.DashUnderline createDashUnderline(int start, int end) {
        if (dashUnderline == null) {
            dashUnderline = new AttachDashUnderLineEditText.DashUnderline();
            dashUnderline.setStrokeWidth(DensityUtils.dp2px(2f));
            dashUnderline.setColor(Color.BLUE);
        }
        dashUnderline.setStart(start);
        dashUnderline.setEnd(end);
        return dashUnderline;
    }

    /**
     * 根据当前播放句子设置段落文字颜色、标记高亮及播放句子的高亮或下划线。
     * #262626 常规黑
     * #8C8C8C 常规灰
     */
    private void applyParagraphStyle(Paragraph item, SpannableStringBuilder paragraphStr
            , int position, AttachDashUnderLineEditText paragraph) {

        // Empty text has no spans to add, so only the leftover underline is removed.
        if (paragraphStr.toString().length() == 0) {
            clearUnderline(paragraph);
            return;
        }
        //音频播放过了此段落
        if (item.getEndTime() < highlightSentence.getStartTime()) {
            // Paragraphs that lie wholly before or wholly after the playing sentence get static
            // styling: black text, then tag, point and note backgrounds stacked over it, and no
            // playback mark. The two branches differ only in their time test.
            applyForeground(paragraphStr, 0, item.getParaghStr().length(), colorBlack);
            applyTagHighlights(paragraphStr, item.getSentences());
            applyPointHighlights(paragraphStr, item.getPoints());
            applyNoteHighlights(paragraphStr, item.getNotes());
            clearUnderline(paragraph);
            return;
        }
        //音频还没有播放到此段落
        if (item.getStartTime() > highlightSentence.getEndTime()) {
            applyForeground(paragraphStr, 0, item.getParaghStr().length(), colorBlack);
            applyTagHighlights(paragraphStr, item.getSentences());
            applyPointHighlights(paragraphStr, item.getPoints());
            applyNoteHighlights(paragraphStr, item.getNotes());
            clearUnderline(paragraph);
            return;
        }

        //走到这里说明音频还在当前段落的播放时间
        if (scrollOffsetListener != null) {
            // Only a row whose time span overlaps the playing sentence asks the listener to
            // scroll, and it does so on each bind of that row.
            scrollOffsetListener.onScrollToPosition(position);
        }

        // start and end become the character offsets of the first sentence flagged isHighLight,
        // found by summing the lengths of the sentences before it. For example, lengths 5, 8 and 6
        // with the second sentence flagged give start 5 and end 13. If no sentence is flagged, end
        // stays 0 and start reaches the total length, so the highlight and underline calls skip
        // the range.
        int start = 0;
        int end = 0;
        // 当前播放句子在段落中的起止位置
        for (Sentence sentence : item.getSentences()) {
            if (sentence.isHighLight()) {
                end = sentence.getContent().length() + start;
                break;
            }
            start += sentence.getContent().length();
        }
        applyForeground(paragraphStr, 0, item.getParaghStr().length(), colorBlack);
        applyTagHighlights(paragraphStr, item.getSentences());
        applyPointHighlights(paragraphStr, item.getPoints());
        applyNoteHighlights(paragraphStr, item.getNotes());
        // Read-only rows mark the playing sentence with text colour and a blue background.
        // Editable rows do the same while the activity reports playing, and otherwise draw the
        // dashed underline on the view instead of adding spans. The cast requires the activity to
        // be an AudioDetailActivity.
        if (!editable) {
            applyHighlightSpan(paragraphStr, start, end, colorBlack);
            clearUnderline(paragraph);
        } else {
            if (activityRef != null && ((AudioDetailActivity) activityRef.get()).isPlaying()) {
                clearUnderline(paragraph);
                applyHighlightSpan(paragraphStr, start, end, colorBlack);
            } else {
                applyDashUnderline(paragraphStr, start, end, paragraph);
            }
        }
    }

    /**
     * Draws a yellow background for each note range. A start of -1 skips the note, and an end of 0
     * or less stretches it to the end of the text. Reversed or too-long ranges are skipped rather
     * than clamped: on 10 characters, start 2 with end 0 covers 2..10, while end 12 is only
     * logged.
     */
    private void applyNoteHighlights(SpannableStringBuilder paragraphStr, List<RecordNote> annotations) {
        if (paragraphStr.toString().length() == 0) {
            return;
        }
        if (annotations == null) {
            return;
        }
        for (int i = 0; i < annotations.size(); i++) {
            RecordNote annotation = annotations.get(i);

            int start = annotation.start;
            int end = annotation.end;

            if (start == -1) {
                continue;
            }
            if (annotation.end <= 0)
                end = paragraphStr.length();


            if (start > end) {
                continue;
            }
            if (end > paragraphStr.length()) {
                AppLogger.debug("zqz", end + "--" + paragraphStr);
                continue;
            }
            applyBackground(paragraphStr, start, end, colorYellowHighlight);
        }
    }

    /**
     * Maps a selection to sentence indices. The start sentence is the first whose half-open range
     * contains selectStart; the end sentence is the first that starts before selectEnd and ends at
     * or after it. Every sentence from the start one to the end one must be tag-highlighted. With
     * ranges [0,5), [5,12) and [12,20), a selection 3..14 checks sentences 0 to 2. Unmatched ends
     * default to 0, and getIndex is used as a list position.
     */
    private boolean isRangeTagged(int selectStart, int selectEnd, Paragraph paragraph) {
        int startIndex = 0;
        for (Sentence sentence1 : paragraph.getSentences()) {
            if (sentence1.getStartIndex() <= selectStart && sentence1.getEndIndex() > selectStart) {
                startIndex = sentence1.getIndex();
                break;
            }
        }
        int endIndex = 0;
        for (Sentence sentence1 : paragraph.getSentences()) {
            if (sentence1.getStartIndex() < selectEnd && sentence1.getEndIndex() >= selectEnd) {
                endIndex = sentence1.getIndex();
                break;
            }
        }
        for (int index = startIndex; index < endIndex + 1; index++) {
            Sentence sentence = paragraph.getSentences().get(index);
            if (!sentence.isTagHighLight()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same index mapping as isRangeTagged, but a sentence passes when it is either
     * tag-highlighted or note-highlighted.
     */
    private boolean isRangeNoteTagged(int selectStart, int selectEnd, Paragraph paragraph) {
        int startIndex = 0;
        for (Sentence sentence1 : paragraph.getSentences()) {
            if (sentence1.getStartIndex() <= selectStart && sentence1.getEndIndex() > selectStart) {
                startIndex = sentence1.getIndex();
                break;
            }
        }
        int endIndex = 0;
        for (Sentence sentence1 : paragraph.getSentences()) {
            if (sentence1.getStartIndex() < selectEnd && sentence1.getEndIndex() >= selectEnd) {
                endIndex = sentence1.getIndex();
                break;
            }
        }
        for (int index = startIndex; index < endIndex + 1; index++) {
            Sentence sentence = paragraph.getSentences().get(index);
            if (!sentence.isTagHighLight() && !sentence.isNoteHighLight()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same index mapping as isRangeTagged, but every sentence in the range must be
     * note-highlighted.
     */
    private boolean isRangeNoteHighlighted(int selectStart, int selectEnd, Paragraph paragraph) {
        int startIndex = 0;
        for (Sentence sentence1 : paragraph.getSentences()) {
            if (sentence1.getStartIndex() <= selectStart && sentence1.getEndIndex() > selectStart) {
                startIndex = sentence1.getIndex();
                break;
            }
        }
        int endIndex = 0;
        for (Sentence sentence1 : paragraph.getSentences()) {
            if (sentence1.getStartIndex() < selectEnd && sentence1.getEndIndex() >= selectEnd) {
                endIndex = sentence1.getIndex();
                break;
            }
        }
        for (int index = startIndex; index < endIndex + 1; index++) {
            Sentence sentence = paragraph.getSentences().get(index);
            if (!sentence.isNoteHighLight()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Touch handler for the speaker header; it consumes every event and does nothing else in
     * select mode. On ACTION_UP, a vertical move under 10dp clears touchAllowed. If the raw point
     * also falls inside touchArea's on-screen rectangle, the caret and keyboard are hidden, and
     * 100 ms later the click listener is asked to rename the speaker.
     */
    private boolean onParagraphTouch(DataViewHolder holder, Paragraph paragraph, View rl, MotionEvent event) {
        if (selectMode) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Store initial touch position
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only handle as a click if touch didn't move too much
                float touchUpY = event.getY();
                // Horizontal drift is not measured; only vertical movement separates a tap from a
                // scroll.
                if (Math.abs(touchDownY - touchUpY) < DensityUtils.dip2px(activityRef.get(), 10f)) {
                    int[] locations = new int[2];
                    holder.touchArea.getLocationOnScreen(locations);
                    int left = locations[0];
                    int top = locations[1];
                    touchAllowed = false;
                    if (!(event.getRawX() < left
                            || event.getRawX() > left + holder.touchArea.getWidth()
                            || event.getRawY() < top
                            || event.getRawY() > top + holder.touchArea.getHeight())) {
                        holder.getContentView().setCursorVisible(false);
                        KeyboardUtil.setSoftInputVisible(activityRef.get(), holder.getContentView(), false);
                        // The Handler posts to the looper of the thread handling the touch, so the
                        // rename callback runs after this event and after the keyboard-hide
                        // request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // clickListener is used without a null check here, so
                                // setClickListener must have been called before a header can be
                                // tapped. The name passed is empty when rl is 0 or has no mapped
                                // speaker.
                                clickListener.onSpeakerRename(paragraph.getIndex(), paragraph.getRl(), paragraph.getRl() != 0 && speakerMap.get(paragraph.getRl()) != null ? speakerMap.get(paragraph.getRl()).getName() : "");
                            }
                        }, 100);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * When the view gains focus, the shared watcher is pointed at this row and attached. When it
     * loses focus, inputHelper is cancelled and released if it is set, and the watcher is
     * detached, so typing in an unfocused row is never reported.
     */
    private void onEditFocusChange(DataViewHolder holder, @SuppressLint("RecyclerView") int holderPosition, View v, boolean hasFocus) {
        if (hasFocus) {
            attachWatcher(holder, holderPosition);
            holder.contentView.setTag(currentWatcher);
        } else {
            if (inputHelper != null) {
                inputHelper.cancel();
                inputHelper.release();
            }

            removeWatcher(holder.contentView);
        }
    }

    /**
     * Shows the soft keyboard only when the activity is an AudioDetailActivity that is not playing
     * and has no panel or dialog showing. The caret is made visible in every case.
     */
    private void restoreCursor(DataViewHolder viewHolder) {
        if (activityRef.get() instanceof AudioDetailActivity && !((AudioDetailActivity) activityRef.get()).isPlaying() && !((AudioDetailActivity) activityRef.get()).isPanelShowing() && !((AudioDetailActivity) activityRef.get()).isDialogShowing()) {
            KeyboardUtil.setSoftInputVisible(activityRef.get(), viewHolder.getContentView(), true);
        }
        viewHolder.getContentView().setCursorVisible(true);
    }

    /**
     * Hides the keyboard and reports the paragraph index, the image position and the image itself.
     * Nothing happens when no click listener is set.
     */
    private void onImageClick(DataViewHolder holder, Paragraph item, int index) {
        if (clickListener != null) {
            AppLogger.debug("NotesDetailAdapter == ", "onImageShow---ImageAdapter");
            KeyboardUtil.setSoftInputVisible(activityRef.get(), holder.getContentView(), false);
            clickListener.onImageClick(item.getIndex(), index, item.getImages().get(index));
        }
    }

    /**
     * Clamps cursorPosition to the text length before placing the caret, e.g. a cursor of 15 on 10
     * characters selects 10. A negative value leaves the selection untouched. The keyboard and
     * caret then follow the same rules as in restoreCursor.
     */
    private void restoreSelection(DataViewHolder viewHolder) {
        if (cursorPosition > viewHolder.getContentView().getText().toString().length()) {
            viewHolder.getContentView().setSelection(viewHolder.getContentView().getText().toString().length());
        } else if (cursorPosition >= 0) {
            viewHolder.getContentView().setSelection(cursorPosition);
        }
        if (activityRef.get() instanceof AudioDetailActivity && !((AudioDetailActivity) activityRef.get()).isPlaying() && !((AudioDetailActivity) activityRef.get()).isPanelShowing() && !((AudioDetailActivity) activityRef.get()).isDialogShowing()) {
            KeyboardUtil.setSoftInputVisible(activityRef.get(), viewHolder.getContentView(), true);
        }
        viewHolder.getContentView().setCursorVisible(true);
    }

    private ParagraphTextWatcher currentWatcher;

    private void removeWatcher(EditText editText) {
        editText.removeTextChangedListener(paragraphWatcher);
    }

    private void clearUnderline(AttachDashUnderLineEditText contentView) {
        contentView.clearUnderlines();
    }

    /**
     * Retargets the shared watcher before adding it, so its later callbacks read and change this
     * row's paragraph.
     */
    private void attachWatcher(DataViewHolder holder, int holderPosition) {
        paragraphWatcher.holder = holder;
        paragraphWatcher.position = holderPosition;
        holder.contentView.addTextChangedListener(paragraphWatcher);
    }

    /**
     * Adds a background through the project's HighlightSpan; every yellow, green, blue and
     * selection background in this adapter goes through here.
     */
    private void applyBackground(SpannableStringBuilder paragraphStr, int start, int end, String color) {
        paragraphStr.setSpan(new HighlightSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Fills the avatar with an oval of the palette colour, replacing any drawable resetAvatar set
     * earlier.
     */
    private void applyRoundBackground(AppCompatTextView avatarView, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        avatarView.setBackground(shape);
    }

    /**
     * Skipped on empty text. Callers pass the stored paragraph's string length as end, so the
     * builder must hold that same string.
     */
    private void applyForeground(SpannableStringBuilder paragraphStr, int start, int end, String color) {
        if (paragraphStr.toString().length() == 0) {
            return;
        }
        paragraphStr.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Marks the playing sentence with the text colour and a blue background over [start, end);
     * empty or reversed ranges draw nothing.
     */
    private void applyHighlightSpan(SpannableStringBuilder paragraphStr, int start, int end, String color) {
        if (end <= start) {
            return;
        }

        paragraphStr.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        paragraphStr.setSpan(new HighlightSpan(Color.parseColor(colorBlueHighlight)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Computes the pixel height of one line of 17sp text with 4dp extra spacing and a 1.1
     * multiplier, using a TextView that is never attached. The height is the font's top-to-bottom
     * span, plus the extra spacing, plus the multiplier's share of the base line height; at 1.1
     * that last term is 10% of getLineHeight.
     */
    private void measureLineHeight() {
        TextView dummyTextView = new TextView(activityRef.get());
        dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        dummyTextView.setLineSpacing(DensityUtils.dp2px(4f), 1.1f);

        Paint testPaint = new Paint();
        testPaint.setTextSize(dummyTextView.getTextSize());
        testPaint.setTypeface(dummyTextView.getTypeface());

        Paint.FontMetrics fontMetrics = dummyTextView.getPaint().getFontMetrics();

        lineHeight = (int) (fontMetrics.bottom - fontMetrics.top + dummyTextView.getLineSpacingExtra() + dummyTextView.getLineHeight() * (dummyTextView.getLineSpacingMultiplier() - 1));
    }

    /**
     * Draws one search range green, with black text as well when its index is highlightIndex. If
     * the playing sentence lies wholly inside the range's time span, that sentence's own offsets
     * also get a blue background on the same builder.
     */
    private void applyHighlightRange(SpannableStringBuilder spannableStringBuilder, ParagraphHighlight item, Paragraph paragraph) {
        if (spannableStringBuilder.toString().isEmpty()) {
            return;
        }
        if (item.getIndex() == this.highlightIndex) {
            applyForeground(spannableStringBuilder, item.getOffsetStart(), item.getOffsetEnd(), colorBlack);
            applyBackground(spannableStringBuilder, item.getOffsetStart(), item.getOffsetEnd(), colorGreenHighlight);
        } else {
            applyBackground(spannableStringBuilder, item.getOffsetStart(), item.getOffsetEnd(), colorGreenHighlight);
        }
        if (highlightSentence != null && highlightSentence.getStartTime() >= item.getStartTime() && highlightSentence.getEndTime() <= item.getEndTime()) {
            applyBackground(spannableStringBuilder, highlightSentence.getStartIndex(), highlightSentence.getEndIndex(), colorBlueHighlight);
        }
    }

    /**
     * Rebinds every row so each one switches back from the selection text view to the editable
     * view.
     */
    public void exitSelectMode() {
        selectMode = false;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind; new names appear the next time a row is bound.
     */
    public void setSpeakerMap(HashMap<Integer, Speaker> speakerMap) {
        this.speakerMap = speakerMap;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public int getSelectedParagraph() {
        return selectedParagraph;
    }

    public Sentence getHighlightSentence() {
        return highlightSentence;
    }

    /**
     * Rebinds every row. When time and speaker are both hidden, the whole header container is
     * hidden.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        notifyDataSetChanged();
    }


    public HashMap<Integer, Speaker> getSpeakerMap() {
        return speakerMap;
    }

    /**
     * Rebinds every row. The speaker name view follows this flag on both the select and the edit
     * path.
     */
    public void setShowSpeaker(boolean showSpeaker) {
        this.showSpeaker = showSpeaker;
        notifyDataSetChanged();
    }

    /**
     * Works like applyNoteHighlights, but an end at or past the text length is written back into
     * the RecordNote, so the stored note changes. On 10 characters, end 14 is rewritten to 10, and
     * an end of 0 covers from start to 10.
     */
    public void applyPointHighlights(SpannableStringBuilder paragraphStr, List<RecordNote> annotations) {
        if (paragraphStr.toString().length() == 0) {
            return;
        }
        if (annotations == null) {
            return;
        }
        for (int i = 0; i < annotations.size(); i++) {
            RecordNote annotation = annotations.get(i);
            int start = annotation.start;
            if (annotation.end >= paragraphStr.length()) {
                annotation.end = paragraphStr.length();
            }
            int end = annotation.end;
            if (annotation.end <= 0)
                end = paragraphStr.length();
            if (start > end) {
                continue;
            }
            if (end > paragraphStr.length()) {
                AppLogger.debug("zqz", end + "--" + paragraphStr);
                continue;
            }
            applyBackground(paragraphStr, start, end, colorYellowHighlight);
        }
    }

    public void setPendingImage(RspImage image) {
        this.pendingImage = image;
        notifyDataSetChanged();
    }

    /**
     * In select mode, adds a background to each sentence that lies inside the selected window or
     * straddles either of its ends. Offsets come from getSelectStartOffset plus the content
     * length. Outside select mode it draws nothing.
     */
    public void applyPlaybackHighlight(SpannableStringBuilder paragraphStr, List<Sentence> sentenceList) {
        if (paragraphStr.toString().length() == 0) {
            return;
        }
        if (selectMode) {
            for (int i1 = 0; i1 < sentenceList.size(); i1++) {
                Sentence entity = sentenceList.get(i1);
                if (entity.getStartTime() >= selectStartTime && entity.getEndTime() <= selectEndTime) {
                    applyBackground(paragraphStr, entity.getSelectStartOffset(), entity.getSelectStartOffset() + entity.getContent().length(), "#FFE4B5");
                } else if (entity.getStartTime() < selectStartTime && entity.getEndTime() > selectStartTime) {
                    applyBackground(paragraphStr, entity.getSelectStartOffset(), entity.getSelectStartOffset() + entity.getContent().length(), "#FFE4B5");
                } else if (entity.getStartTime() < selectEndTime && entity.getEndTime() > selectEndTime) {
                    applyBackground(paragraphStr, entity.getSelectStartOffset(), entity.getSelectStartOffset() + entity.getContent().length(), "#FFE4B5");
                }
            }
        }
    }

    /**
     * Uses the same overlap rules as applyPlaybackHighlight with a different colour, and styles
     * the select-mode text during binding. With a window of 1000 to 2000, a sentence from 800 to
     * 1200 straddles the start, 1200 to 1800 lies inside, 1900 to 2500 straddles the end, and 2100
     * to 3000 is left plain.
     */
    public void applySelectionHighlight(SpannableStringBuilder paragraphStr, List<Sentence> sentenceList) {
        if (paragraphStr.toString().length() == 0) {
            return;
        }
        if (selectMode) {
            for (int i1 = 0; i1 < sentenceList.size(); i1++) {
                Sentence entity = sentenceList.get(i1);
                if (entity.getStartTime() >= selectStartTime && entity.getEndTime() <= selectEndTime) {
                    applyBackground(paragraphStr, entity.getSelectStartOffset(), entity.getSelectStartOffset() + entity.getContent().length(), "#302264FF");
                } else if (entity.getStartTime() < selectStartTime && entity.getEndTime() > selectStartTime) {
                    applyBackground(paragraphStr, entity.getSelectStartOffset(), entity.getSelectStartOffset() + entity.getContent().length(), "#302264FF");
                } else if (entity.getStartTime() < selectEndTime && entity.getEndTime() > selectEndTime) {
                    applyBackground(paragraphStr, entity.getSelectStartOffset(), entity.getSelectStartOffset() + entity.getContent().length(), "#302264FF");
                }
            }
        }
    }

    /**
     * Gives each tag- or note-highlighted sentence the same yellow used for notes. The range is
     * the sentence's select offset plus its content length, so those offsets must match the
     * builder's text.
     */
    public void applyTagHighlights(SpannableStringBuilder paragraphStr, List<Sentence> sentences) {
        if (paragraphStr.toString().length() == 0) {
            return;
        }
        for (int i1 = 0; i1 < sentences.size(); i1++) {
            Sentence entity = sentences.get(i1);
            if (entity.isTagHighLight() || entity.isNoteHighLight()) {
                applyBackground(paragraphStr, entity.getSelectStartOffset(), entity.getSelectStartOffset() + entity.getContent().length(), "#FEEFA5");
            }
        }
    }

    public boolean getEditMode() {
        return this.editMode;
    }

    public boolean getEditable() {
        return this.editable;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Stores the window and turns off caret restoring before rebinding, since a cursorPosition of
     * -1 disables it.
     */
    public void setSelectTimeRange(long startTime, long endTime) {
        this.selectStartTime = startTime;
        this.selectEndTime = endTime;
        cursorPosition = -1;
        selectedParagraph = -1;
        notifyDataSetChanged();
    }

    /**
     * Restyles one bound row in place; the watcher calls it after a leading or trailing newline.
     * It follows the binding pipeline: speaker label, playback-dependent styling (grey text when
     * nothing plays), playback backgrounds, then search ranges. An empty paragraph skips all of
     * this and shows empty text. Finally the avatar text is set and caret restoring is rescheduled
     * for the selected row.
     */
    public void refreshParagraph(Paragraph paraghItem, DataViewHolder holder, int position) {
        String speakerId = "";
        SpannableStringBuilder paragraphStr = new SpannableStringBuilder("");
        SpannableStringBuilder speakerNameSpannable = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(paraghItem.getParaghStr())) {
            paragraphStr = new SpannableStringBuilder(paraghItem.getParaghStr());
            // 设置说话人 头像 名字
            speakerNameSpannable = bindSpeakerName(holder, paraghItem, speakerNameSpannable);
            //设置文字颜色 等
            if (highlightSentence != null) {
                applyParagraphStyle(paraghItem, paragraphStr, position, holder.contentView);
            } else {
                applyForeground(paragraphStr, 0, paraghItem.getParaghStr().length(), colorGray);
                applyTagHighlights(paragraphStr, paraghItem.getSentences());
                applyPointHighlights(paragraphStr, paraghItem.getPoints());
                applyNoteHighlights(paragraphStr, paraghItem.getNotes());
            }

            applyPlaybackHighlight(paragraphStr, paraghItem.getSentences());

            if (!CollectionUtils.isEmpty(highlightRanges)) {
                // Ranges are looked up one below the adapter position, which matches the header
                // occupying row 0.
                List<ParagraphHighlight> ranges = highlightMap.get(position - 1);
                if (!CollectionUtils.isEmpty(ranges)) {
                    for (ParagraphHighlight item : ranges) {
                        if (item.isSpeaker()) {
                            applyHighlightRange(speakerNameSpannable, item, paraghItem);
                        } else {
                            applyHighlightRange(paragraphStr, item, paraghItem);
                        }
                    }
                }
            }
        }
        holder.getSpeakerNameView().setText(speakerNameSpannable);
        // A default label yields its digits as avatar text, e.g. the speaker word followed by 12
        // gives "12". Any other label gives its first character, and an empty label gives an empty
        // string.
        boolean isSpeaker = speakerPattern.matcher(speakerNameSpannable.toString().trim()).matches();
        TextView avatar = holder.getAvatarView();
        avatar.setText(isSpeaker ? speakerNameSpannable.toString().substring(3) : speakerNameSpannable.toString().trim().length() > 0 ? speakerNameSpannable.toString().substring(0, 1) : speakerId);

        holder.getContentView().setText(paragraphStr);
        // The selection is restored after layout through post. Focus is requested only while the
        // activity is not playing.
        if (position == selectedParagraph && cursorPosition > -1 && editable) {
            holder.getContentView().post(() -> restoreSelection(holder));
            if (activityRef.get() instanceof AudioDetailActivity && !((AudioDetailActivity) activityRef.get()).isPlaying()) {
                holder.getContentView().requestFocus();
            }
        }
    }

    /**
     * Empties both highlight collections in place, which also empties the list and map the caller
     * passed to setHighlights, then rebinds.
     */
    public void clearHighlights() {
        if (highlightRanges != null) {
            highlightRanges.clear();
        }
        if (highlightMap != null) {
            highlightMap.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Releases and then cancels the helper stored for the focused edit text and the pending
     * helper, each only when it exists.
     */
    public void releaseTextHelpers() {
        if (focusedEditText != null) {
            TextEditHelper textEditHelper = editHelperMap.get(focusedEditText);
            if (textEditHelper != null) {
                textEditHelper.release();
                textEditHelper.cancel();
            }
        }
        if (pendingEditHelper != null) {
            pendingEditHelper.release();
            pendingEditHelper.cancel();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header and footer slots, because view types are chosen from
        // positions within this same list.
        return paragraphs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header even when the list holds a single entry. The last position is a
        // footer only when setEmptyView has supplied a view; otherwise it binds as a paragraph.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (paragraphs.size() - 1 == position && emptyView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    /**
     * Does not rebind; the new value takes effect at the next bind or the next time the selection
     * menu is prepared.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    public void setTextChangeEnabled(boolean enabled) {
        this.textChangeEnabled = enabled;
    }

    /**
     * Turns off caret restoring and rebinds, so input type, filters, header visibility and
     * playback marks follow the new state.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        cursorPosition = -1;
        selectedParagraph = -1;
        notifyDataSetChanged();
    }

    private boolean editingEnabled = true;

    public void setEditingEnabled(boolean enabled) {
        this.editingEnabled = enabled;
    }

    public void setImageInsertDisabled(boolean disabled) {
        this.imageInsertDisabled = disabled;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The header needs no binding, because its holder wraps the view supplied through
        // setHeaderView.
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof ContextViewHolder) {
            RelativeLayout container = ((ContextViewHolder) holder).container;
            // The shared emptyView is moved into this footer's container. addView throws if the
            // view still has another parent, so it must not be attached elsewhere when the footer
            // binds.
            container.removeAllViews();
            container.addView(emptyView);
        } else if (holder instanceof DataViewHolder) {
            String speakerId = "";
            if (selectMode) {
                // Select path: the editable view is hidden and the paragraph goes to
                // selectionTextView, with no playback or tag styling, only selection backgrounds.
                Paragraph paraghItem = paragraphs.get(position);
                AppCompatTextView textView = ((DataViewHolder) holder).selectionTextView;
                ((DataViewHolder) holder).translateView.setVisibility(View.GONE);
                ((DataViewHolder) holder).getTimeView().setText(TimeUtils.formatTime((int) paraghItem.getStartTime()));
                SpannableStringBuilder contentStr = new SpannableStringBuilder("");
                SpannableStringBuilder speakerNameSpannable = new SpannableStringBuilder("");

                ((DataViewHolder) holder).contentView.setVisibility(View.GONE);
                ((DataViewHolder) holder).selectionTextView.setVisibility(View.VISIBLE);
                contentStr = new SpannableStringBuilder(paraghItem.getParaghStr());
                // 设置头像 和名字
                speakerNameSpannable = bindSpeakerName((DataViewHolder) holder, paraghItem, speakerNameSpannable);
                ((DataViewHolder) holder).getSpeakerNameView().setText(speakerNameSpannable);

                // A paragraph that is blank after trimming hides its text view, but the row stays
                // for its header and images.
                if (TextUtils.isEmpty(paraghItem.getParaghStr().trim())) {
                    ((DataViewHolder) holder).selectionTextView.setVisibility(View.GONE);
                } else {
                    ((DataViewHolder) holder).selectionTextView.setVisibility(View.VISIBLE);
                }
                // In select mode the header shows whatever these checks decide.
                if (position <= 1 || paraghItem.getRl() == 0) {
                    ((DataViewHolder) holder).getSpeakerContainer().setVisibility(View.VISIBLE);
                } else {
                    ((DataViewHolder) holder).getSpeakerContainer().setVisibility(selectMode || !(paraghItem.getRl() == paragraphs.get(position - 1).getRl()) ? View.VISIBLE : View.GONE);
                }
                // These checks run after the speaker-change rule, so hidden speaker and time
                // together, or an empty paragraph, override the visibility set above.
                if (!showSpeaker && !showTime) {
                    ((DataViewHolder) holder).getSpeakerContainer().setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(paraghItem.getParaghStr())) {
                    ((DataViewHolder) holder).getSpeakerContainer().setVisibility(View.GONE);
                }
                // Only the selection backgrounds are applied here, on a fresh builder each bind,
                // so spans from an earlier bind never carry over.
                applySelectionHighlight(contentStr, paraghItem.getSentences());
                textView.setText(contentStr);
                ((DataViewHolder) holder).getSpeakerNameView().setVisibility(showSpeaker ? View.VISIBLE : View.GONE);
                ((DataViewHolder) holder).getAvatarView().setVisibility(View.GONE);
                ((DataViewHolder) holder).getTimeView().setVisibility(showTime ? View.VISIBLE : View.GONE);

                ((DataViewHolder) holder).selectionTextView.setOnTouchListener(new ParagraphTouchListener(paraghItem));
                //选择模式输出图片列表
                ((DataViewHolder) holder).getImageList().setFocusableInTouchMode(false);
                ((DataViewHolder) holder).getImageList().setNestedScrollingEnabled(false);
                // Image rows get a new non-scrolling layout manager and ImageAdapter on every
                // bind. This path sets no click listener, so tapping an image in select mode
                // reports nothing.
                if (paraghItem.getImages() == null || paraghItem.getImages().size() <= 0) {
                    ((DataViewHolder) holder).getImageList().setVisibility(View.GONE);
                } else {
                    ((DataViewHolder) holder).getImageList().setVisibility(View.VISIBLE);
                    SpeedyLinearLayoutManager speedyLinearLayoutManager = new SpeedyLinearLayoutManager(activityRef.get()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    ((DataViewHolder) holder).getImageList().setLayoutManager(speedyLinearLayoutManager);
                    ImageAdapter imageAdapter = new ImageAdapter(activityRef.get(), paraghItem.getImages());
                    ((DataViewHolder) holder).getImageList().setAdapter(imageAdapter);
                    // A pending image is offered to this row's adapter, and the adapter's
                    // onSelected callback clears it so later binds stop offering it.
                    if (pendingImage != null) {
                        imageAdapter.setSelectedImage(pendingImage, new ImageAdapter.SelectListener() {
                            @Override
                            public void onSelected() {
                                // 清空待选择图片
                                pendingImage = null;
                            }
                        });
                    }
                    ((DataViewHolder) holder).getImageList().removeOnItemTouchListener(imageTouchListener);
                    ((DataViewHolder) holder).getImageList().addOnItemTouchListener(imageTouchListener);
                }

                // 判断是否是最后一个item
                if (position == paragraphs.size() - 1) {
                    ((DataViewHolder) holder).lastItemView.setVisibility(View.VISIBLE);
                } else {
                    ((DataViewHolder) holder).lastItemView.setVisibility(View.GONE);
                }

                ((DataViewHolder) holder).contentView.clearPoints();
                ((DataViewHolder) holder).contentView.setPadding(0, 0, 0, 0);
            } else {
                // Normal path. Any exception while binding is printed and dropped, which can leave
                // the row partly bound.
                try {
                    DataViewHolder tempHolder = (DataViewHolder) holder;
                    Paragraph item = paragraphs.get(position);
                    tempHolder.contentView.setVisibility(View.VISIBLE);
                    tempHolder.selectionTextView.setVisibility(View.GONE);

                    // The translation view is shown only when translation is on and the paragraph
                    // has a translated paragraph.
                    if (showTranslate) {
                        tempHolder.translateView.setVisibility(View.VISIBLE);
                        if (item.getTranslateParagraph() != null) {
                            tempHolder.translateView.setText(item.getTranslateParagraph().getParaghStr());
                        } else {
                            tempHolder.translateView.setVisibility(View.GONE);
                        }
                    } else {
                        tempHolder.translateView.setVisibility(View.GONE);
                    }
                    tempHolder.translateView.setTextIsSelectable(true);
                    // The filter is set only when editable; a recycled view keeps whatever filters
                    // an earlier bind installed.
                    if (editable) {
                        tempHolder.contentView.setFilters(new InputFilter[]{inputFilter});
                    }
                    // 移除旧的TextWatcher
                    tempHolder.contentView.clearFocus();
                    // A SimpleTextWatcher kept in the view's tag from an earlier focus is removed,
                    // so it no longer fires for the row being bound.
                    if (tempHolder.contentView.getTag() != null && tempHolder.contentView.getTag() instanceof SimpleTextWatcher) {
                        tempHolder.contentView.removeTextChangedListener((SimpleTextWatcher) tempHolder.contentView.getTag());
                    }
                    /**
                     * 顶部文本的点击事件
                     */
                    tempHolder.getSpeakerContainer().setOnTouchListener((rl, event) -> {
                        return onParagraphTouch(tempHolder, item, rl, event);
                    });
                    // TYPE_NULL stops the keyboard from editing read-only rows. Multi-line is
                    // forced so that long paragraphs wrap.
                    tempHolder.getContentView().setInputType(editable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
                    tempHolder.getContentView().setSingleLine(false);
                    // The caret starts hidden and is shown again only by restoreCursor or
                    // restoreSelection.
                    tempHolder.getContentView().setCursorVisible(false);
                    SpannableStringBuilder contentStr = new SpannableStringBuilder("");
                    SpannableStringBuilder speakerNameSpannable = new SpannableStringBuilder("");

                    tempHolder.contentView.setVisibility(View.VISIBLE);
                    contentStr = new SpannableStringBuilder(item.getParaghStr());

                    speakerNameSpannable = bindSpeakerName(tempHolder, item, speakerNameSpannable);
                    //加文字颜色
                    if (highlightSentence != null) {
                        applyParagraphStyle(item, contentStr, position, tempHolder.contentView);
                    } else {
                        // With no playing sentence, the text is black with tag, point and note
                        // backgrounds. Any dashed underline left on a recycled view is removed.
                        applyForeground(contentStr, 0, item.getParaghStr().length(), colorText);
                        clearUnderline(tempHolder.contentView);
                        applyTagHighlights(contentStr, item.getSentences());
                        applyPointHighlights(contentStr, item.getPoints());
                        applyNoteHighlights(contentStr, item.getNotes());
                    }

                    // Search ranges are drawn last, so their green backgrounds sit on top of the
                    // playback and tag spans.
                    if (!CollectionUtils.isEmpty(highlightRanges)) {


                        List<ParagraphHighlight> ranges = highlightMap.get(position - 1);

                        if (!CollectionUtils.isEmpty(ranges)) {
                            for (ParagraphHighlight sentenceItem : ranges) {
                                if (sentenceItem.isSpeaker()) {
                                    applyHighlightRange(speakerNameSpannable, sentenceItem, item);
                                } else {
                                    applyHighlightRange(contentStr, sentenceItem, item);
                                }
                            }
                        }
                    }

                    // A new touch listener is created on every bind, so text taps report this
                    // row's paragraph.
                    ParagraphLineTouchListener paragraphLineView = new ParagraphLineTouchListener(item);
                    tempHolder.getContentView().setOnTouchListener(paragraphLineView);
                    // Clicks on markers beside lines are forwarded as style or note clicks when a
                    // note listener has been set.
                    tempHolder.contentView.setOnPointClick(new RoundedLineTextView.OnPointClickListener() {
                        @Override
                        public void onStyleClick(RspStyle.ParagraphStyles paragraphStyles) {
                            if (noteClickListener != null) {
                                noteClickListener.onStyleClick(paragraphStyles);
                            }
                        }

                        @Override
                        public void onNoteClick(RecordNote note) {
                            if (noteClickListener != null) {
                                noteClickListener.onNoteClick(note);
                            }

                        }

                    });
                    Map<Integer, List<RecordNote>> localLineMap = item.getLocalLineMap();
                    Map<Integer, List<RspStyle.ParagraphStyles>> netLineMap = item.getNetLineMap();
                    // Server styles take precedence over local notes. Either kind reserves 24dp of
                    // right padding for the markers. With neither, markers and padding are cleared
                    // so a recycled view does not keep them.
                    if (netLineMap != null && !netLineMap.isEmpty()) {
                        tempHolder.contentView.setNetPoint(netLineMap);
                        tempHolder.contentView.setPadding(0, 0, DensityUtils.dp2px(24f), 0);
                    } else if (localLineMap != null && !localLineMap.isEmpty()) {
                        tempHolder.contentView.setPointLocal(localLineMap);
                        tempHolder.contentView.setPadding(0, 0, DensityUtils.dp2px(24f), 0);
                    } else {
                        tempHolder.contentView.clearPoints();
                        tempHolder.contentView.setPadding(0, 0, 0, 0);

                    }

                    tempHolder.getContentView().setSelected(true);
                    // Long-click is enabled so that a long press can start text selection and the
                    // custom menu configured next.
                    tempHolder.getContentView().setLongClickable(true);

                    //自定义菜单添加的位置
                    tempHolder.contentView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            AppLogger.debug("编辑选择弹窗 == ", "onPrepareActionMode");
                            if (activityRef.get() instanceof AudioDetailActivity) {
                                ((AudioDetailActivity) activityRef.get()).hideFloatViews();
                            }
                            // The menu is rebuilt from the resource each time it is prepared.
                            // Items are then shown or hidden according to the three range checks
                            // on the current selection, editMode, editable and
                            // imageInsertDisabled.
                            MenuInflater menuInflater = mode.getMenuInflater();
                            menu.clear();
                            int selectStart = tempHolder.contentView.getSelectionStart();
                            int selectEnd = tempHolder.contentView.getSelectionEnd();
                            boolean isRangeTagged = isRangeTagged(selectStart, selectEnd, item);
                            boolean isRangeNoteTagged = isRangeNoteHighlighted(selectStart, selectEnd, item);
                            boolean isNoteTegged = isRangeNoteTagged(selectStart, selectEnd, item);
                            menuInflater.inflate(R.menu.edit_more_notes_menu, menu);

                            int menuSize = menu.size();

                            for (int i = 0; i < menuSize; i++) {
                                MenuItem item1 = menu.getItem(i);
                                // Outside editMode the all-text, delete, highlight and save items
                                // are hidden. Inside editMode, all-text and save appear only on
                                // rows that are not editable.
                                if (item1.getItemId() == R.id.action_alltext) {
                                    if (editMode) {
                                        item1.setVisible(!editable);
                                    } else {
                                        item1.setVisible(false);
                                    }
                                } else if (item1.getItemId() == R.id.action_delete) {
                                    if (editMode) {
                                        // Delete is offered only when no sentence in the selection
                                        // is tagged or noted. Otherwise delete is hidden and the
                                        // highlight item appears, retitled to cancel the mark.
                                        if ((isNoteTegged || isRangeTagged || isRangeNoteTagged)) {
                                            item1.setVisible(false);
                                        } else {
                                            item1.setVisible(true);
                                        }
                                    } else {
                                        item1.setVisible(false);
                                    }
                                } else if (item1.getItemId() == R.id.action_highlight) {

                                    if (editMode) {
                                        if ((isNoteTegged || isRangeTagged || isRangeNoteTagged)) {
                                            item1.setVisible(true);
                                            item1.setTitle("取消标记");
                                        } else {
                                            item1.setVisible(false);
                                        }
                                    } else {
                                        item1.setVisible(false);
                                    }
                                } else if (item1.getItemId() == androidx.media.R.id.action_image) {
                                    // The image item follows editMode unless image insertion has
                                    // been disabled.
                                    if (imageInsertDisabled) {
                                        item1.setVisible(false);
                                    } else {
                                        item1.setVisible(editMode);
                                    }
                                } else if (item1.getItemId() == R.id.action_save) {
                                    if (editMode) {
                                        item1.setVisible(!editable);
                                    } else {
                                        item1.setVisible(false);
                                    }
                                }
                            }
                            return true;
                        }

                        @Override
                        @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item1) {
                            // Selection offsets are read from the view again in every case. Copy
                            // uses min and max so a selection dragged backwards still works, e.g.
                            // start 9 and end 3 copy characters 3 to 9.
                            switch (item1.getItemId()) {
                                case R.id.action_copy:
                                    int selectStart = tempHolder.contentView.getSelectionStart();
                                    int selectEnd = tempHolder.contentView.getSelectionEnd();
                                    String selectedText = tempHolder.contentView.getText().toString().substring(Math.min(selectStart, selectEnd), Math.max(selectStart, selectEnd));
                                    ClipboardUtils.copy(selectedText, (Context) activityRef.get());
                                    ToastUtils.show(ResourceUtils.getString(R.string.note_copy_success));
                                    if (selectionListener != null) {
                                        selectionListener.onSelectionCleared();
                                    }
                                    notifyDataSetChanged();
                                    break;
                                case R.id.action_highlight:
                                    if (selectionListener != null) {
                                        selectStart = tempHolder.contentView.getSelectionStart();
                                        selectEnd = tempHolder.contentView.getSelectionEnd();
                                        boolean isRangeNoteTagged = isRangeNoteHighlighted(selectStart
                                                , selectEnd, item);
                                        boolean isRangeTagged = isRangeTagged(selectStart
                                                , selectEnd, item);
                                        boolean isNoteTegged = isRangeNoteTagged(selectStart
                                                , selectEnd, item);
                                        // A selection that is entirely note-highlighted, or one
                                        // covered by notes and tags but not entirely tagged, goes
                                        // to onNoteSelect. Any other selection goes to
                                        // onTextHighlight. Both calls pass whether the whole range
                                        // is tagged.
                                        if (isRangeNoteTagged) {
                                            selectionListener.onNoteSelect(selectStart, selectEnd, isRangeTagged(selectStart,
                                                    selectEnd, paragraphs.get(position)), paragraphs.get(position));
                                        } else if (isNoteTegged && !isRangeTagged) {
                                            selectionListener.onNoteSelect(selectStart, selectEnd, isRangeTagged(selectStart,
                                                    selectEnd, paragraphs.get(position)), paragraphs.get(position));
                                        } else {
                                            selectionListener.onTextHighlight(selectStart, selectEnd,
                                                    isRangeTagged(selectStart, selectEnd, paragraphs.get(position)), paragraphs.get(position));
                                        }
                                    }
                                    break;
                                case R.id.action_delete:
                                    if (selectionListener != null) {
                                        selectStart = tempHolder.contentView.getSelectionStart();
                                        selectEnd = tempHolder.contentView.getSelectionEnd();
                                        // Tag removal itself is left to the listener; the rebind
                                        // afterwards redraws every row.
                                        selectionListener.onTagRemove(selectStart, selectEnd, paragraphs.get(position));
                                    }
                                    notifyDataSetChanged();
                                    break;
                                case R.id.action_alltext:
                                    if (selectionListener != null) {
                                        selectEnd = tempHolder.contentView.getSelectionEnd();
                                        // Only the selection end is passed, as the sentence end
                                        // position for onTagAdd.
                                        selectionListener.onTagAdd(selectEnd, paragraphs.get(position));
                                    }
                                    notifyDataSetChanged();
                                    break;
                                case R.id.action_save:
                                    if (selectionListener != null) {
                                        selectStart = tempHolder.contentView.getSelectionStart();
                                        selectEnd = tempHolder.contentView.getSelectionEnd();
                                        selectionListener.onTextSave(selectStart, selectEnd, paragraphs.get(position));
                                    }
                                    notifyDataSetChanged();
                                    break;
                                case androidx.media.R.id.action_image:
                                    if (selectionListener != null) {
                                        selectStart = tempHolder.contentView.getSelectionStart();
                                        selectEnd = tempHolder.contentView.getSelectionEnd();
                                        selectionListener.onNoteAdd(selectStart, selectEnd, paragraphs.get(position));
                                    }
                                    // Adding a note clears focus instead of rebinding. Losing
                                    // focus detaches the shared watcher through the focus
                                    // listener.
                                    tempHolder.contentView.clearFocus();
                                    break;
                            }
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {

                        }

                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            AppLogger.debug("编辑选择弹窗 == ", "onCreateActionMode");
                            return true;
                        }
                    });

                    // The start time is cast to int before formatting.
                    tempHolder.getTimeView().setText(TimeUtils.formatTime((int) item.getStartTime()));
                    // Outside editMode the whole header is hidden. In editMode it shows for rows
                    // at position 1 or below, for rows without a speaker, and where the speaker
                    // differs from the previous row, or on every row while editable. Hidden
                    // speaker and time together, or empty text, then hide it again.
                    if (!editMode) {
                        tempHolder.getSpeakerNameView().setVisibility(View.GONE);
                        tempHolder.getAvatarView().setVisibility(View.GONE);
                        tempHolder.getTimeView().setVisibility(View.GONE);
                        tempHolder.getSpeakerContainer().setVisibility(View.GONE);
                    } else {
                        tempHolder.getSpeakerContainer().setVisibility(View.VISIBLE);
                        tempHolder.getSpeakerNameView().setVisibility(showSpeaker ? View.VISIBLE : View.GONE);
                        tempHolder.getAvatarView().setVisibility(View.GONE);
                        tempHolder.getTimeView().setVisibility(showTime ? View.VISIBLE : View.GONE);
                        if (position <= 1 || item.getRl() == 0) {
                            tempHolder.getSpeakerContainer().setVisibility(View.VISIBLE);
                        } else {
                            tempHolder.getSpeakerContainer().setVisibility(editable || !(item.getRl() == paragraphs.get(position - 1).getRl()) ? View.VISIBLE : View.GONE);
                        }
                        if (!showSpeaker && !showTime) {
                            tempHolder.getSpeakerContainer().setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(item.getParaghStr())) {
                            tempHolder.getSpeakerContainer().setVisibility(View.GONE);
                        }
                    }
                    tempHolder.getSpeakerNameView().setText(speakerNameSpannable);
                    // Uses the same avatar-text rule as refreshParagraph; the avatar view is
                    // hidden on this path but still receives the text.
                    speakerId = speakerPattern.matcher(speakerNameSpannable.toString().trim()).matches() ? speakerNameSpannable.toString().substring(3) : speakerNameSpannable.toString().trim().length() > 0 ? speakerNameSpannable.toString().substring(0, 1) : speakerId;
                    TextView avatar = tempHolder.getAvatarView();
                    avatar.setText(speakerId);

                    if (TextUtils.isEmpty(item.getParaghStr().trim())) {
                        tempHolder.getContentView().setVisibility(View.GONE);
                    } else {
                        tempHolder.getContentView().setVisibility(View.VISIBLE);
                    }

                    tempHolder.getContentView().setText(contentStr);

                    // 焦点变化监听
                    tempHolder.contentView.setOnFocusChangeListener((v, hasFocus) -> {
                        // The lambda captures the position at bind time, and the shared watcher
                        // then uses that position to index paragraphs.
                        onEditFocusChange(tempHolder, position, v, hasFocus);
                    });

                    // For the selected row, the caret is placed straight away, clamped to the text
                    // length, and restored again after layout by restoreCursor. The try discards
                    // any failure while setting the selection.
                    if (position == selectedParagraph && cursorPosition > -1 && editable) {
                        tempHolder.getContentView().post(() -> restoreCursor(tempHolder));
                        if (activityRef.get() instanceof AudioDetailActivity && !((AudioDetailActivity) activityRef.get()).isPlaying()) {
                            tempHolder.getContentView().requestFocus();
                        }
                        if (cursorPosition > tempHolder.getContentView().getText().toString().length()) {
                            tempHolder.getContentView().setSelection(tempHolder.getContentView().getText().toString().length());
                        } else {
                            try {
                                if (cursorPosition >= 0) {
                                    tempHolder.getContentView().setSelection(cursorPosition);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Handles keys on release. A backspace while cursorPosition is 0 reports
                    // onBackspace and sets deletingText, so repeats are ignored until
                    // setCursorPosition's delayed reset. Enter at or past the end of the text only
                    // rebinds; elsewhere it reports a new line when cursorPosition is above 0.
                    // Enter is consumed whenever an edit listener exists.
                    tempHolder.contentView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                // The position was captured at bind time, so the list may have
                                // shrunk since then.
                                if (position >= paragraphs.size()) {
                                    return true;
                                }
                                Paragraph paragraph = paragraphs.get(position);
                                if (keyCode == KeyEvent.KEYCODE_DEL) {
                                    if (clearingText) {
                                        return true;
                                    }
                                    if (deletingText) {
                                        return true; // Already deleting, ignore
                                    }
                                    if (editListener != null) {
                                        // The stored cursorPosition is tested here, while the live
                                        // selection start is what gets passed to the listener.
                                        if (cursorPosition == 0) {
                                            deletingText = true;
                                            editListener.onBackspace(paragraph.getIndex(), tempHolder.contentView.getSelectionStart());
                                            return true;
                                        }
                                    }
                                }

                                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                    if (editListener != null) {
                                        // Newlines are ignored when measuring the end, e.g. text
                                        // "ab\ncd" counts as 4 characters, so a caret at 4 or
                                        // beyond is treated as the end.
                                        if (tempHolder.getContentView().getSelectionStart() >= paragraph.getParaghStr().replace("\n", "").length()) {
                                            notifyDataSetChanged();
                                            return true;
                                        }
                                        if (cursorPosition > 0) {
                                            editListener.onNewLine(tempHolder.contentView.getSelectionStart(), paragraph, tempHolder.getContentView().getText().toString());
                                        }

                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                    });
                    // Consumes every editor action that arrives with an ACTION_UP key event,
                    // whichever inner branch matches. Actions with no key event, or on key down,
                    // are passed on.
                    tempHolder.contentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
                            Paragraph paragraph = paragraphs.get(position);
                            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                                if (actionId == KeyEvent.KEYCODE_ENTER) {
                                    if (tempHolder.getContentView().getSelectionStart() >= paragraph.getParaghStr().length()) {
                                        return true;
                                    }
                                    // The text before the caret is empty only when the caret is at
                                    // 0, so Enter at the very start is consumed.
                                    if (item.getParaghStr().length() >= tempHolder.getContentView().getSelectionStart()
                                            && TextUtils.isEmpty(paragraph.getParaghStr().substring(0, tempHolder.getContentView().getSelectionStart()))) {
                                        return true;
                                    }
                                } else if (actionId == KeyEvent.KEYCODE_DEL) {
                                    // A delete action at offset 0 of a blank view is consumed.
                                    if (tempHolder.getContentView().getSelectionStart() == 0 && tempHolder.getContentView().getText().toString().trim().length() == 0) {
                                        return true;
                                    }
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    tempHolder.getImageList().setFocusableInTouchMode(false);
                    tempHolder.getImageList().setNestedScrollingEnabled(false);
                    // Sets up the image list as on the select path, plus a click listener that
                    // hides the keyboard and reports the tapped image.
                    if (item.getImages() == null || item.getImages().size() <= 0) {
                        tempHolder.getImageList().setVisibility(View.GONE);
                    } else {
                        tempHolder.getImageList().setVisibility(View.VISIBLE);
                        SpeedyLinearLayoutManager speedyLinearLayoutManager = new SpeedyLinearLayoutManager(activityRef.get()) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        tempHolder.getImageList().setLayoutManager(speedyLinearLayoutManager);
                        ImageAdapter imageAdapter = new ImageAdapter(activityRef.get(), item.getImages());
                        imageAdapter.setListener(index1 -> {
                            onImageClick(tempHolder, item, index1);
                        });
                        tempHolder.getImageList().setAdapter(imageAdapter);
                        if (pendingImage != null) {
                            imageAdapter.setSelectedImage(pendingImage, new ImageAdapter.SelectListener() {
                                @Override
                                public void onSelected() {
                                    // 清空待选择图片
                                    pendingImage = null;
                                }
                            });
                        }
                        tempHolder.getImageList().removeOnItemTouchListener(imageTouchListener);
                        tempHolder.getImageList().addOnItemTouchListener(imageTouchListener);
                    }

                    // 判断是否是最后一个item
                    if (position == paragraphs.size() - 1) {
                        // Only the final row shows its trailing spacer. The explicit else resets
                        // the spacer when a recycled view lands elsewhere.
                        tempHolder.lastItemView.setVisibility(View.VISIBLE);
                    } else {
                        tempHolder.lastItemView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder wraps the view from setHeaderView, and RecyclerView.ViewHolder rejects
        // a null view, so setHeaderView must be called before the first layout. Paragraph rows
        // inflate with the parent only to get layout params.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new ContextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_context_view, parent, false));
        } else {
            return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_detail_text_item, parent, false));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each time a paragraph row is attached, its translation view is disabled and re-enabled,
        // leaving it enabled.
        if (holder instanceof DataViewHolder) {
            ((DataViewHolder) holder).translateView.setEnabled(false);
            ((DataViewHolder) holder).translateView.setEnabled(true);
        }
    }

    /**
     * Does not rebind; the new current range is drawn with black text on green at the next bind.
     */
    public void setHighlightIndex(int highlightParagraphIndex) {
        this.highlightIndex = highlightParagraphIndex;
    }

    /**
     * Does not rebind; rows restyle against this sentence at their next bind or refreshParagraph.
     * Null switches them to the non-playing styling.
     */
    public void setHighlightSentence(Sentence highLightSentence) {
        this.highlightSentence = highLightSentence;
        AppLogger.debug("zqz", "setHighLightSentence-----" + highlightSentence);
    }


    /**
     * Stores the caret offset at once, and 200 ms later clears the four edit-guard flags, so
     * reported backspaces, clears and new lines block repeats until then. Each call posts its own
     * reset, so several quick calls give several resets.
     */
    public void setCursorPosition(int start) {
        this.cursorPosition = start;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                deletingText = false;
                clearingText = false;
                newLinePending = false;
                cursorMoving = false;
            }
        }, 200); // Reset after a short delay
    }

    public void setClickListener(ParagraphClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNoteClickListener(NoteClickListener noteClickListener) {
        this.noteClickListener = noteClickListener;
    }

    public void setOnScrollOffsetListener(ScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    public void setOnTextTouchListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setEditListener(EditListener listener) {
        this.editListener = listener;
    }

    public void setEmptyView(NotesDetailEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Does not rebind. The list and map are kept by reference, and clearHighlights empties them in
     * place.
     */
    public void setHighlights(List<ParagraphHighlight> highlights, Map<Integer, List<ParagraphHighlight>> highlightMap) {
        this.highlightRanges = highlights;
        this.highlightMap = highlightMap;
    }

    public void setHeaderView(NoteDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    /**
     * 选择段落
     */
    public void selectParagraph(int currentPosition) {
        // Adds one for the header row, e.g. a given position of 3 selects adapter row 4. Does not
        // rebind.
        selectedParagraph = currentPosition + 1;
        AppLogger.debug("loaData == ", "selectionParagraph == " + selectedParagraph);
    }

    /**
     * Does not rebind, so the caller must refresh the rows for select mode to show.
     */
    public void enterSelectMode() {
        selectMode = true;
    }

    /**
     * Does not rebind; the translation view follows this flag at the next bind.
     */
    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    /**
     * Receives clicks on the markers drawn beside lines: local notes and server paragraph styles.
     */
    interface NoteClickListener {
        void onNoteClick(RecordNote note);


        void onStyleClick(RspStyle.ParagraphStyles paragraphStyles);
    }

    /**
     * Footer holder whose container receives the shared empty view on every bind.
     */
    public static class ContextViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;

        public ContextViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(com.zalnora.x5web.R.id.rl_view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(NoteDetailHeaderView headerView) {
            super(headerView);
        }
    }

    /**
     * Caches the views of one paragraph row: contentView holds the editable text,
     * selectionTextView the select-mode text, and touchArea bounds the speaker-rename tap.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView speakerNameView;
        private AppCompatTextView avatarView;
        private AppCompatTextView timeView;
        private RoundedLineTextView contentView;
        private AppCompatTextView selectionTextView;
        private RelativeLayout speakerContainer;
        private View lastItemView;
        private AppCompatTextView extraView;
        private RecyclerView imageList;

        private RelativeLayout touchArea;

        private TextView translateView;

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = (RoundedLineTextView) itemView.findViewById(R.id.item_content);
            this.selectionTextView = (AppCompatTextView) itemView.findViewById(R.id.selection_paragraph);
            this.speakerContainer = itemView.findViewById(R.id.note_detail_speaker_container);
            avatarView = itemView.findViewById(R.id.note_detail_speaker_img);
            speakerNameView = itemView.findViewById(R.id.note_detail_speaker);
            timeView = itemView.findViewById(R.id.note_detail_time);
            lastItemView = itemView.findViewById(R.id.last_item_view);
            extraView = itemView.findViewById(R.id.extra_space_view);
            imageList = itemView.findViewById(R.id.image_show_list_selection);
            touchArea = itemView.findViewById(R.id.rl_touch_area);

            translateView = itemView.findViewById(R.id.translate_paragraph);
        }

        public RoundedLineTextView getContentView() {
            return contentView;
        }

        public AppCompatTextView getAvatarView() {
            return avatarView;
        }

        public RelativeLayout getSpeakerContainer() {
            return speakerContainer;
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

    /**
     * Callbacks for image taps and for short taps inside the speaker header's touch area.
     */
    public interface ParagraphClickListener {
        void onImageClick(int paragraphIndex, int imageIndex, RspImage img);
        void onSpeakerRename(int paragraphIndex,int index,String speakerName);

    }

    /**
     * Called with the adapter position of each row bound while it overlaps the playing sentence.
     */
    public interface ScrollOffsetListener {
        void onScrollToPosition(int position);
    }

    /**
     * Receives text taps and the custom selection-menu actions, with offsets into the paragraph's
     * text. onTextTap's flag is true when the tap comes from the select-mode view.
     */
    public interface SelectionListener {
        void onSelectionCleared();

        void onTagAdd(int sentenceEndPosition, Paragraph paragraph);

        void onTextTap(int offset, Paragraph paragraph, boolean fromSelectMode);

        void onTextSave(int selectStart, int selectEnd, Paragraph paragraph);

        void onNoteSelect(int selectStart, int selectEnd, boolean tagged, Paragraph paragraph);

        void onTextHighlight(int selectStart, int selectEnd, boolean tagRemove, Paragraph para);

        void onTagRemove(int selectStart, int selectEnd, Paragraph para);

        void onNoteAdd(int selectStart, int selectEnd, Paragraph para);
    }

    /**
     * Receives edits the adapter detects but does not apply itself: general edits, clearing, a
     * backspace at the start, and new lines.
     */
    public interface EditListener {
        void onParagraphEdit(Paragraph paragraph, int cursorPosition, EditText mainHandler);

        void onParagraphCleared(int index, int position, String content);

        void onBackspace(int index, int position);

        void onNewLine(int position, Paragraph paragraph, String mainHandler);
    }

    // Add these fields and methods to NoteDetailAdapter
    private TextEditHelper pendingEditHelper;

    /**
     * Turns a short tap on the select-mode text into a character offset. The touch point is
     * shifted by the total padding and the scroll, then the layout maps it to a line and to an
     * offset on that line. For example, x 120 with 16 px left padding and no scroll looks up 104.
     */
    private class ParagraphTouchListener implements View.OnTouchListener {

        private Paragraph paragraph;

        public ParagraphTouchListener(Paragraph paragraph) {
            this.paragraph = paragraph;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The cast requires the bound view to be a RoundedTextView.
            RoundedTextView mv = (RoundedTextView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下时的屏幕原始坐标值
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();
                    lastTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // 按下超过500毫秒不作为点击处理
                    if (System.currentTimeMillis() - lastTouchTime > 500) {
                        break;
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= mv.getTotalPaddingLeft();
                    y -= mv.getTotalPaddingTop();

                    x += mv.getScrollX();
                    y += mv.getScrollY();

                    Layout layout = mv.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    if (selectionListener != null) {
                        // 短按进行行内点击句子
                        if (touchAllowed) {
                            AppLogger.debug("NotesDetailAdapter == ", "off ---------" + off);
                            selectionListener.onTextTap(off, paragraph, true);
                            return true;
                        }
                        touchAllowed = true;
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Applies the same tap-to-offset logic to the editable view, but first runs the view's own
     * onTouchEvent so selection, caret placement and scrolling still work. While the view is
     * selecting text the event is consumed with no tap handling. Otherwise the view's own result
     * is returned unless a tap is reported.
     */
    private class ParagraphLineTouchListener implements View.OnTouchListener {

        private Paragraph paragraph;

        public ParagraphLineTouchListener(Paragraph paragraph) {
            this.paragraph = paragraph;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RoundedLineTextView mv = (RoundedLineTextView) v;
            // onTouchEvent is called directly here, so this listener carries out the view's normal
            // touch handling itself.
            boolean isTouch = mv.onTouchEvent(event);
            if (isTouch && mv.isSelecting()) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下时的屏幕原始坐标值
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();
                    lastTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // 按下超过500毫秒不作为点击处理
                    if (System.currentTimeMillis() - lastTouchTime > 500) {
                        break;
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= mv.getTotalPaddingLeft();
                    y -= mv.getTotalPaddingTop();

                    x += mv.getScrollX();
                    y += mv.getScrollY();

                    Layout layout = mv.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    if (selectionListener != null) {
                        if (touchAllowed) {
                            // 短按进行行内点击句子
                            AppLogger.debug("NotesDetailAdapter == ", "off ---------" + off);
                            selectionListener.onTextTap(off, paragraph, false);
                            return true;
                        }
                        touchAllowed = true;
                    }
                    break;
            }
            return isTouch;
        }
    }

    /**
     * Shared watcher that compares each edit with the stored paragraph text and reports the change
     * through the edit listener. beforeTextChanged records the selection so that afterTextChanged
     * can tell whether a range was replaced. holder and position must be set by attachWatcher
     * before any text changes.
     */
    private class ParagraphTextWatcher extends SimpleTextWatcher {
        private int position;
        private DataViewHolder holder;
        private int selectionStart;
        private int selectionEnd;

        public ParagraphTextWatcher() {
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            AppLogger.debug("NoteDetailAdapter == ", "afterTextChange == " + s.toString());
            // When the text splits into more than two lines, e.g. "a\nb\nc", all newlines are
            // stripped to give "abc". The edit is reported if the text differs from the stored
            // paragraph, then setText runs this watcher again on the flattened text. Errors in
            // this branch are ignored.
            String[] split = s.toString().split("\n");
            try {
                if (split.length > 2) {
                    String result = s.toString().replace("\n", "");
                    if (!result.equals(paragraphs.get(position).getParaghStr())) {
                        if (!s.toString().equals(paragraphs.get(position).getParaghStr())) {
                            editListener.onParagraphEdit(paragraphs.get(position), holder.getContentView().getSelectionEnd(), holder.contentView);
                        }
                        holder.contentView.setText(result);
                        return;
                    }
                }
            } catch (Exception e) {

            }
            if (position >= paragraphs.size()) {
                return;
            }
            // A newline at the very start or end is dropped by redrawing the row from its stored
            // data, with the caret put at the start or the end. These branches run even while text
            // changes are disabled.
            if (s.toString().startsWith("\n")) {
                refreshParagraph(paragraphs.get(this.position), this.holder, this.position);
                holder.contentView.setSelection(0);
                return;
            }
            if (s.toString().endsWith("\n")) {
                String result = s.toString().replace("\n", "");
                refreshParagraph(paragraphs.get(this.position), this.holder, this.position);
                holder.contentView.setSelection(holder.getContentView().length());
                return;
            }
            if (!textChangeEnabled) {
                return; // Safety check - don't process if disabled
            }
            // Edits are ignored while the activity reports a refresh; the cast requires an
            // AudioDetailActivity.
            if (((AudioDetailActivity) activityRef.get()).isRefreshing()) {
                return;
            }
            Paragraph paragraph = paragraphs.get(position);
            if (editListener != null && editable) {

                // Checked in this order: an emptied view is reported as a clear, any remaining
                // newline as a new line, and otherwise a change in length is reported as an edit
                // or a clear depending on which way the caret moved.
                if (TextUtils.isEmpty(s.toString())) {
                    clearingText = true;
                    editListener.onParagraphCleared(paragraph.getIndex(), holder.contentView.getSelectionStart(), s.toString());
                } else if (s.toString().contains("\n")) {
                    newLinePending = true;
                    editListener.onNewLine(holder.contentView.getSelectionStart(), paragraph, s.toString());
                } else {
                    // Equal length once newlines are removed counts as no change, e.g. stored
                    // "abc" and view "abd" both have length 3 and return here.
                    int resultLenEnter = s.toString().replace("\n", "").length();
                    if (paragraph.getParaghStr().length() == resultLenEnter) {
                        //没有修改可能只是光标方向的变化
                        return;
                    }
                    // If a range was selected before the change, cursorPosition is first moved to
                    // the end of that range.
                    if (selectionChanged) {
                        setCursorPosition(selectionEnd);
                    }
                    // A caret ahead of cursorPosition means text was typed and is reported as an
                    // edit at the new caret end; a caret behind it is reported as a clear. For
                    // example, cursorPosition 5 and a caret at 6 after one typed character report
                    // an edit at 6.
                    if (cursorPosition < holder.contentView.getSelectionEnd()) {
                        cursorMoving = true;
                        if (!s.toString().equals(paragraph.getParaghStr())) {
                            editListener.onParagraphEdit(paragraph, holder.contentView.getSelectionEnd(), holder.contentView);
                        }
                    } else if (cursorPosition > holder.contentView.getSelectionEnd()) {
                        clearingText = true;
                        editListener.onParagraphCleared(paragraph.getIndex(), holder.contentView.getSelectionStart(), s.toString());
                    }
                }
            }
        }

        boolean toggled = false;

        /**
         * True when the selection just before the change was a range rather than a single caret.
         */
        boolean selectionChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The superclass callback receives the text with any newlines removed when it ends in
            // one; the selection is read from the view afterwards.
            super.beforeTextChanged(s.toString().endsWith("\n") ? s.toString().replace("\n", "") : s, start, count, after);
            selectionStart = holder.contentView.getSelectionStart();
            selectionEnd = holder.contentView.getSelectionEnd();
            selectionChanged = false;
            if (selectionStart != selectionEnd) {
                selectionChanged = true;
            }
            toggled = !toggled;
        }
    }

}
