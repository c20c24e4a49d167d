/*
 * Renders transcript paragraphs as list rows and turns user input on them into listener callbacks.
 * For each row, convert builds one SpannableStringBuilder from the paragraph text and colors it in
 * layers: base text, tagged sentences, the sentence at the playback position when currentSentence
 * is set, and the ranges from highlightMap. onSpeakerView adds the speaker name and an initials
 * icon looked up through spks. While isEditMode is on, only the paragraph whose index equals
 * editIndex shows the editable field. Touches become character offsets, and key presses and text
 * changes become EditListener calls, all carrying the paragraph and the shared cursorIndex.
 */
package com.elsavia.tjapp.audio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.DateUtils;
import log.AppLogger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class NotesContentAdapter extends BaseQuickAdapter<Paragraph, BaseViewHolder> {

    /**
     * Used only to check for emptiness; the per-row ranges are read from highlightMap.
     */
    private List<HighlightRange> highlights;
    /**
     * Keyed by the paragraph's getRl() value; a missing key gives an empty speaker name and the
     * default icon.
     */
    private Map<Integer, Speaker> spks;
    private Map<Integer, List<HighlightRange>> highlightMap;
    /**
     * Indexed by the getRl() value after folding in onSpeakerView, so it must be long enough for
     * every folded value that occurs.
     */
    private int[] iconColors;
    private TextTouchListener onTextTouchListener;
    private ScrollOffsetListener scrollOffsetListener;
    private SpeakerClickListener speakerClickListener;
    private Sentence currentSentence;
    /**
     * Compared with HighlightRange.getIndex() to pick which range is drawn as the current one.
     */
    private int currentIndex;
    private boolean showSpeaker;
    private boolean showTime;
    private boolean isEditMode;
    private EditListener editListener;
    /**
     * Only one watcher is tracked at a time; attachWatcher replaces it, and detachWatcher removes
     * whichever one was stored last.
     */
    private ParagraphTextWatcher currentWatcher;
    /**
     * Read by the key listener and the text watcher, and used to place the cursor when the edited
     * row is bound.
     */
    private int cursorIndex;
    private WeakReference<Activity> activityWeakReference;
    private int editIndex;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Paragraph item) {
        // Tags the row view with its layout position so code that holds only the view can find the
        // row.
        helper.itemView.setTag(helper.getLayoutPosition());
        CustomEditText etContent = helper.J(R.id.txt_content);
        AppCompatTextView tvContent = helper.J(R.id.txt_detail_content);
        // A row is editable only when edit mode is on and this paragraph's index matches
        // editIndex; every other row shows the read-only view.
        if (isEditMode && item.getIndex() == editIndex) {
            helper.b(R.id.txt_detail_content, false);
            tvContent.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);

        } else {
            tvContent.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        SpannableStringBuilder speakerName = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(item.getParaghStr())) {
            ssb = new SpannableStringBuilder(item.getParaghStr());
            if (currentSentence != null) {
                // Playback is active, so the paragraph is colored by where it falls relative to
                // the current sentence.
                onSpannableCurrent(item, ssb, etContent, helper.getLayoutPosition());
            } else {
                setSpannableResourceColor(ssb, 0, item.getParaghStr().length(), "#262626");
                dealSentences(ssb, item.getSentences());
            }
            // Touch listeners are attached only when there is text, because ParagraphTouchListener
            // needs a text layout to map the touch to an offset.
            etContent.setOnTouchListener(new ParagraphTouchListener(item));
            tvContent.setOnTouchListener(new ParagraphTouchListener(item));
        } else {
            etContent.setOnTouchListener(null);
            tvContent.setOnTouchListener(null);
        }
        // Returns a fresh builder, so the empty one created above is replaced, and speaker-name
        // highlights below land on the returned text.
        speakerName = onSpeakerView(helper, item, speakerName);
        helper.a(R.id.tv_time, DateUtils.formatTime((int) item.getStartTime()));
        if (!CollectionUtils.isEmpty(highlights)) {
            // Highlight ranges are keyed by layout position minus one. getData() is indexed with
            // the same offset below, one further back for the previous paragraph.
            int index = helper.getLayoutPosition() - 1;
            List<HighlightRange> highlightRangeList = highlightMap.get(index);
            if (!CollectionUtils.isEmpty(highlightRangeList)) {
                for (HighlightRange range : highlightRangeList) {
                    if (range.isSpeaker()) {
                        drawHighlight(speakerName, range, item);
                    } else {
                        drawHighlight(ssb, range, item);
                    }
                }
            }
        }
        // In edit mode the speaker row always shows. Otherwise it shows only when the speaker id
        // differs from the paragraph that getData() returns at position minus two.
        if (isEditMode) {
            helper.b(R.id.rl_speaker, true);
        } else {
            helper.b(R.id.tv_speaker, showSpeaker);
            helper.b(R.id.tv_time, showTime);
            if (helper.getLayoutPosition() > 1) {
                // For example, at layout position 5 this compares the paragraph with
                // getData().get(3).
                Paragraph paragraph = getData().get(helper.getLayoutPosition() - 2);
                boolean flag = item.getRl() != paragraph.getRl();
                helper.b(R.id.rl_speaker, flag);
            } else {
                helper.b(R.id.rl_speaker, true);
            }
        }
        helper.a(R.id.tv_speaker, speakerName);
        helper.a(R.id.tv_speaker, v -> {
            if (speakerClickListener != null) {
                speakerClickListener.onSpeakerClick(0, "");
            }
        });
        helper.a(R.id.iv_speaker, v -> {
            if (speakerClickListener != null) {
                speakerClickListener.onSpeakerClick(0, "");
            }
        });
        // The watcher is removed before setText, so filling the field here does not reach
        // editListener as if the user had typed.
        detachWatcher(etContent);
        etContent.setText(ssb);
        if (etContent.hasFocus()) {
            attachWatcher(etContent, item);
        }
        helper.a(R.id.txt_detail_content, ssb);
        if (editIndex == item.getIndex() && isEditMode) {
            // Clamps the stored cursor to the text length: with 10 characters and cursorIndex 14,
            // the selection goes to 10.
            if (cursorIndex > etContent.getText().toString().length()) {
                etContent.setSelection(etContent.getText().toString().length());
            } else {
                etContent.setSelection(cursorIndex);
            }
            // The activity is held weakly, so this call receives null if the activity has already
            // been collected.
            KeyboardUtils.setSoftInputVisible(activityWeakReference.get(), etContent, true);
        }
        // Each focus change adds or removes the watcher, so only the focused field reports text
        // changes.
        etContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                attachWatcher(etContent, item);
            } else {
                detachWatcher(etContent);
            }
        });
        // Only ACTION_DOWN is handled, so each key press calls the listener once. Returning false
        // lets the EditText still run its own delete or newline.
        etContent.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (editListener != null) {
                    editListener.onDelete(item.getIndex(), cursorIndex);
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (editListener != null) {
                    editListener.onEnter(cursorIndex, item);
                }
            }

            return false;
        });
    }

    /**
     * Creates a watcher bound to this field and paragraph and records it as currentWatcher, so
     * detachWatcher can remove it later.
     */
    private void attachWatcher(EditText editText, Paragraph item) {
        currentWatcher = new ParagraphTextWatcher(editText, item);
        editText.addTextChangedListener(currentWatcher);
    }

    private void detachWatcher(EditText editText) {
        editText.removeTextChangedListener(currentWatcher);
    }

    @NonNull
    private SpannableStringBuilder onSpeakerView(@NonNull BaseViewHolder helper, Paragraph item, SpannableStringBuilder speakerName) {
        AppCompatTextView iconView = helper.J(R.id.iv_speaker);
        if (spks != null) {
            int rl = item.getRl();
            Speaker spk = spks.get(rl);
            if (spk == null) {
                iconView.setText("");
                iconView.setBackgroundDrawable(activityWeakReference.get().getResources().getDrawable(R.drawable.icon_default_img));
                speakerName = new SpannableStringBuilder("");
                return speakerName;
            }
            String name = spk.getName();
            helper.g(R.id.tv_speaker, Color.parseColor("#203152"));
            speakerName = new SpannableStringBuilder(name);
            // Values above 20 are folded by modulo 10, so 23 becomes 3 and 40 becomes 0, while 15
            // stays 15. Negative values fall back to the default drawable.
            int position = rl;
            if (position > 20) {
                position = position % 10;
            }
            if (position < 0) {
                iconView.setText("");
                iconView.setBackgroundDrawable(activityWeakReference.get().getResources().getDrawable(R.drawable.icon_default_img));
            } else {
                setIconViewBackgroundColor(iconView, iconColors[position]);
            }
            // Icon text: initials of the first one or two words of the speaker name
            String iconStr = "";
            if (TextUtils.isEmpty(name)) {
                iconView.setText(iconStr);
            } else {
                // Splits on a single space and takes the first letter of the first one or two
                // words: "ada lovelace king" gives "AL" and "ada" gives "A". An empty first word,
                // as from a leading space, adds an empty string.
                String[] strs = name.split(" ");
                if (strs.length == 1) {
                    String str1 = strs[0];
                    if (str1.length() > 0) {
                        str1 = str1.substring(0, 1);
                    }
                    iconStr = iconStr + str1;
                } else if (strs.length >= 2) {
                    String str1 = strs[0];
                    if (str1.length() > 0) {
                        str1 = str1.substring(0, 1);
                    }
                    String str2 = strs[1];
                    if (str2.length() > 0) {
                        str2 = str2.substring(0, 1);
                    }
                    iconStr = iconStr + str1 + str2;
                }
                iconView.setText(iconStr.toUpperCase());
            }
        } else {
            iconView.setText("");
            iconView.setBackgroundDrawable(activityWeakReference.get().getResources().getDrawable(R.drawable.icon_default_img));
        }
        return speakerName;
    }

    /**
     * Builds a new oval drawable filled with the given ARGB color each time, so no drawable is
     * shared between rows.
     */
    private void setIconViewBackgroundColor(@NonNull AppCompatTextView iconView, int i) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(i);
        iconView.setBackground(drawable);
    }

    /**
     * Stops at the first sentence with no wpro entries, so later sentences get no tag background.
     * A tagged sentence is colored from its selectStartOffset for its content length.
     */
    private void dealSentences(SpannableStringBuilder ssb, List<Sentence> lstSentence) {
        for (int i = 0; i < lstSentence.size(); i++) {
            Sentence sentence = lstSentence.get(i);
            if (sentence.getWpro() == null || sentence.getWpro().size() == 0) {
                return;
            }
            if (sentence.isTagHighLight()) {
                int start = sentence.getSelectStartOffset();
                int end = start + sentence.getContent().length();
                setSpannableBackgroundColor(ssb, start, end, "#66FFA400");
            }
        }
    }

    /**
     * The range matching currentIndex also gets the foreground color and the same background as
     * the playing sentence, so it stands out from the other ranges.
     */
    private void drawHighlight(SpannableStringBuilder ssb, HighlightRange highlight, Paragraph paragraph) {
        if (highlight.getIndex() == currentIndex) {
            setSpannableResourceColor(ssb, highlight.getOffsetStart(), highlight.getOffsetEnd(), "#262626");
            setSpannableBackgroundColor(ssb, highlight.getOffsetStart(), highlight.getOffsetEnd(), "#A8E2FF");
        } else {
            setSpannableBackgroundColor(ssb, highlight.getOffsetStart(), highlight.getOffsetEnd(), "#96E6B7");
        }
    }

    private void onSpannableCurrent(Paragraph item, SpannableStringBuilder ssb, CustomEditText tvContent, int position) {
        // Two cases leave the paragraph uncolored: it ends before the current sentence starts, or
        // it starts at or after the current sentence's end. Otherwise it overlaps playback, and
        // its row position is reported for scrolling.
        if (item.getEndTime() < currentSentence.getStartTime()) {
            setSpannableResourceColor(ssb, 0, item.getParaghStr().length(), "#262626");
            dealSentences(ssb, item.getSentences());
        } else if (item.getStartTime() >= currentSentence.getEndTime()) {
            setSpannableResourceColor(ssb, 0, item.getParaghStr().length(), "#262626");
            dealSentences(ssb, item.getSentences());
        } else {
            if (scrollOffsetListener != null) {
                scrollOffsetListener.highLightPosition(position);
            }
            // Locate the highlighted sentence within the paragraph text
            int startOffset = 0;
            int endOffset = 0;
            // Offsets are running sums of sentence lengths. With lengths 5, 7 and 4 and the second
            // sentence flagged, the range is 5 to 12. If no sentence is flagged, endOffset stays 0
            // and addCurrentSpannable does nothing.
            for (Sentence sentence : item.getSentences()) {
                if (sentence.isHighLight()) {
                    endOffset = startOffset + sentence.getContent().length();
                    break;
                }
                startOffset = startOffset + sentence.getContent().length();
            }
            setSpannableResourceColor(ssb, 0, startOffset, "#262626");
            setSpannableResourceColor(ssb, startOffset, item.getParaghStr().length(), "#262626");
            dealSentences(ssb, item.getSentences());
            // Added after dealSentences, so the playing sentence's background is the last one set
            // over any tag background.
            addCurrentSpannable(ssb, startOffset, endOffset, "#262626");
        }
    }

    private void addCurrentSpannable(SpannableStringBuilder ssb, int startOffset, int endOffset, String resourceColor) {
        // An empty or reversed range is skipped, because setSpan on a SpannableStringBuilder
        // rejects an end before the start.
        if (endOffset <= startOffset) {
            return;
        }
        ForegroundColorSpan fbCSpan = new ForegroundColorSpan(Color.parseColor(resourceColor));
        // SPAN_EXCLUSIVE_INCLUSIVE makes the span grow with text typed at its end but not with
        // text typed at its start.
        ssb.setSpan(fbCSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        BackgroundColorSpan bgCSpan = new BackgroundColorSpan(Color.parseColor("#A8E2FF"));
        ssb.setSpan(bgCSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void setSpannableResourceColor(SpannableStringBuilder ssb, int startOffset, int endOffset, String resourceColor) {
        ForegroundColorSpan fbCSpan = new ForegroundColorSpan(Color.parseColor(resourceColor));
        ssb.setSpan(fbCSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void setSpannableBackgroundColor(SpannableStringBuilder ssb, int startOffset, int endOffset, String resourceColor) {
        BackgroundColorSpan bgCSpan = new BackgroundColorSpan(Color.parseColor(resourceColor));
        ssb.setSpan(bgCSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public void setOnTextTouchListener(TextTouchListener textTouchListener) {
        this.onTextTouchListener = textTouchListener;
    }

    public void setOnScrollOffsetListener(ScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    public void setSpeakerListener(SpeakerClickListener speakerListener) {
        this.speakerClickListener = speakerListener;
    }

    public interface TextTouchListener {
        void onTextTouch(int offset, Paragraph paragraph);
    }

    public interface ScrollOffsetListener {
        void highLightPosition(int position);
    }

    public interface SpeakerClickListener {
        void onSpeakerClick(int offset, String speakerUid);
    }

    public interface EditListener {
        void onInsert(int index, int cursorIndex, String content);

        void onUpdate(int index, int cursorIndex, String content);

        void onDelete(int index, int cursorIndex);

        void onEnter(int cursorIndex, Paragraph item);
    }

    private class ParagraphTouchListener implements View.OnTouchListener {

        private Paragraph paragraph;

        public ParagraphTouchListener(Paragraph paragraph) {
            this.paragraph = paragraph;
        }

        /**
         * Fires only on ACTION_UP. Subtracting the total padding and adding the scroll puts the
         * touch point in layout coordinates, and the layout maps it first to a line and then to a
         * character offset. Returning false lets the view still handle the touch, for example to
         * place the cursor.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    AppLogger.debug("loadData == ", "--------------------------onTouch()");
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    if (onTextTouchListener != null) {
                        onTextTouchListener.onTextTouch(off, paragraph);
                    }
                    break;
            }
            return false;
        }
    }

    private class ParagraphTextWatcher extends SimpleTextWatcher {
        private EditText editText;
        private Paragraph paragraph;

        public ParagraphTextWatcher(EditText editText, Paragraph paragraph) {
            this.editText = editText;
            this.paragraph = paragraph;
        }

        /**
         * Compares the stored cursorIndex with the new selection end. With cursorIndex 3, typing
         * one character moves the end to 4 and calls onUpdate, while deleting back to 2 calls
         * onInsert. Both calls pass the whole current text.
         */
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (editListener != null) {
                AppLogger.debug("loadData === ", "item == " + new Gson().toJson(paragraph));
                if (cursorIndex < editText.getSelectionEnd()) {
                    editListener.onUpdate(paragraph.getIndex(), editText.getSelectionEnd(), s.toString());
                } else {
                    editListener.onInsert(paragraph.getIndex(), editText.getSelectionEnd(), s.toString());
                }
            }
        }
    }
}
