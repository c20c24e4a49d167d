/*
 * Renders a transcript for export as a RecyclerView list. Position 0 is always a header view and
 * the last position is a footer view. Empty paragraphs in between become dashed spacer rows, and
 * every other paragraph becomes a row with speaker, time, text, translation and images. Two lists
 * are kept: the paragraphs as given and a merged copy built by condenseParagraphs, and setMerged
 * swaps which one backs the adapter. The display setters store a flag and call
 * notifyDataSetChanged, so onBindViewHolder reads the flags again on every bind. setHeaderView and
 * setEmptyView must be called before those rows are first created, because onCreateViewHolder
 * wraps the single views they store.
 */
package com.elsavia.tjapp.audio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ExportDetailEmptyView;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.entity.response.TranslateParagraph;
import com.elsavia.tjapp.entity.response.TranslateSentence;
import com.elsavia.tjapp.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import log.AppLogger;

public class ExportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ARGB strings that are parsed with Color.parseColor each time a text color or span is
     * applied; highlightColor is the background of highlighted sentences.
     */
    private final String primaryTextColor = "#db000000";
    private final String highlightColor = "#FEEFA5";
    private boolean showSpeakerName = true;
    private boolean showTime = true;
    /**
     * Keyed by a paragraph's rl value. While it is null, the speaker text is left empty.
     * setSpeakers replaces it without a refresh, so a new map only shows on the next bind.
     */
    private Map<Integer, Speaker> speakerMap;
    /**
     * paragraphs is whichever list currently backs the adapter. It is the same reference as
     * originalParagraphs when unmerged and as condensedParagraphs when merged.
     */
    private List<Paragraph> paragraphs = new ArrayList<>();
    private List<Paragraph> originalParagraphs;
    private List<Paragraph> condensedParagraphs;
    private boolean showHighlights = true;
    /**
     * When true, every row shows only the original text, whatever displayMode is.
     */
    private boolean hideTranslation = false;
    private WeakReference<Activity> activityRef;
    /**
     * Height given to the spacer rows created for empty paragraphs.
     */
    private int emptyHeight;
    private boolean isMerged = false;
    private int displayMode = 0; //0 仅原文 1 双语 2仅翻译
    private ExportDetailEmptyView emptyView;
    private ExportDetailHeaderView headerView;

    public ExportDetailAdapter(List<Paragraph> data, WeakReference<Activity> activityRef) {
        paragraphs = data;
        originalParagraphs = data;
        this.activityRef = activityRef;
        // The merged copy is built once here. Paragraphs added to data later do not appear in
        // merged mode until setParagraphs rebuilds it.
        condensedParagraphs = condenseParagraphs(data);
    }

    /**
     * Looks up the paragraph's rl in speakerMap and returns the builder to use as speaker text. It
     * returns the incoming builder unchanged when there is no map, "说话人" when rl has no entry or
     * the name is empty, and otherwise the full name. Along the way it writes uppercase initials
     * to the view, so "ada lovelace" gives "AL" and "ada" gives "A". onBindViewHolder then sets
     * the returned builder on that same view.
     */
    private SpannableStringBuilder bindSpeakerName(@NonNull DataViewHolder dataViewHolder, Paragraph paragraph, SpannableStringBuilder speaker) {
        if (speakerMap != null) {
            int rl = paragraph.getRl();
            Speaker speaker1 = speakerMap.get(rl);
            if (speaker1 == null) {
                speaker = new SpannableStringBuilder("说话人");
                return speaker;
            }
            String speakerName = speaker1.getName();
            dataViewHolder.getSpeakerName().setTextColor(Color.parseColor(primaryTextColor));
            speaker = new SpannableStringBuilder(speakerName);
            String speakerNameWord = "";
            if (TextUtils.isEmpty(speakerName)) {
                speaker = new SpannableStringBuilder("说话人");
            } else {
                // Only the first two words are used, and an empty word (from a leading or doubled
                // space) adds no letter.
                String str[] = speakerName.split(" ");
                if (str.length == 1) {
                    String temp = str[0];
                    if (temp.length() > 0) {
                        speakerNameWord = temp.substring(0, 1);
                    }
                } else if (str.length >= 2) {
                    String temp = str[0];
                    if (temp.length() > 0) {
                        speakerNameWord = temp.substring(0, 1);
                    }
                    String lasttemp = str[1];
                    if (lasttemp.length() > 0) {
                        speakerNameWord += lasttemp.substring(0, 1);
                    }
                }
            }
            dataViewHolder.getSpeakerName().setText(speakerNameWord.toUpperCase());
        }
        return speaker;
    }

    /**
     * Puts the highlight background on each tag- or note-highlighted sentence, starting at its
     * selectStartOffset and running for the length of its content. The bound text is cut to at
     * most 3000 characters, so any span ending past 3000 is skipped rather than set out of range.
     * For example, offset 2950 with 80 characters would end at 3030, so that sentence is left
     * plain.
     */
    private void highlightSentences(SpannableStringBuilder contentString, List<Sentence> sentences) {
        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);
            if (sentence.isTagHighLight() || sentence.isNoteHighLight()) {
                int startOffset = sentence.getSelectStartOffset();
                int endOffset = startOffset + sentence.getContent().length();
                if (endOffset <= 3000) {
                    setBackgroundSpan(contentString, startOffset, endOffset, highlightColor);
                }
            }
        }
    }

    /**
     * 把所有内容合并成一条
     *
     * @param data 原段落数据
     */
    private List<Paragraph> condenseParagraphs(List<Paragraph> data) {
        // The result is laid out as [empty, merged, empty], so the header and footer view types
        // land on the two placeholders and the merged paragraph binds as the only data row, at
        // position 1.
        List<Paragraph> condensedParagraphs = new ArrayList<>();
        Paragraph paragraph = new Paragraph();
        TranslateParagraph translateParagraph = new TranslateParagraph();
        List<Sentence> condensedSentences = new ArrayList<>();
        List<TranslateSentence> translateSentences = new ArrayList<>();
        int length = 0;
        int startIndex = 0;
        for (Paragraph item : data) {
            // Paragraphs are taken in order until the next one would push the total getParaghStr
            // length past 3000, and the loop stops there instead of skipping that paragraph. With
            // lengths 1200, 1500, 400 and 50, the first two are kept (2700) and the last two are
            // dropped.
            if (length + item.getParaghStr().length() > 3000) {
                break;
            }
            length += item.getParaghStr().length();
            // Translation sentences from all kept paragraphs are concatenated into one translated
            // paragraph; paragraphs without any add nothing.
            if (item.getTranslateParagraph() != null && item.getTranslateParagraph().getSentences() != null
                    && item.getTranslateParagraph().getSentences().size() > 0) {
                translateSentences.addAll(item.getTranslateParagraph().getSentences());
            }
            paragraph.getImages().addAll(item.getImages());
            List<Sentence> sentences = item.getSentences();
            List<Sentence> newSentences = new ArrayList<>();
            for (Sentence sentence : sentences) {
                // Each sentence is copied field by field, so setting selectStartOffset on the copy
                // leaves the source paragraphs unchanged.
                Sentence newSentence = new Sentence();
                newSentence.setContent(sentence.getContent());
                newSentence.setEndTime(sentence.getEndTime());
                newSentence.setStartTime(sentence.getStartTime());
                newSentence.setSi(sentence.getSi());
                newSentence.setSc(sentence.getSc());
                newSentence.setSpeaker(sentence.getSpeaker());
                newSentence.setIndex(sentence.getIndex());
                newSentence.setRl(sentence.getRl());
                newSentence.setTagHighLight(sentence.isTagHighLight());
                newSentence.setHighLight(sentence.isHighLight());
                newSentence.setStartIndex(sentence.getStartIndex());
                newSentence.setEndIndex(sentence.getEndIndex());
                newSentence.setWpro(sentence.getWpro());
                newSentence.setModal(sentence.isModal());
                newSentence.setWp(sentence.getWp());
                newSentence.setNoteHighLight(sentence.isNoteHighLight());
                // startIndex is the sentence's running character offset within the concatenated
                // sentence contents, and highlightSentences later uses it as the span start. For
                // example, after sentences of 10 and 25 characters, the third starts at 35. Only
                // highlighted sentences receive the offset.
                if (sentence.isTagHighLight() || sentence.isNoteHighLight()) {
                    newSentence.setSelectStartOffset(startIndex);
                }
                newSentences.add(newSentence);
                startIndex += sentence.getContent().length();
            }
            condensedSentences.addAll(newSentences);
        }
        translateParagraph.setSentences(translateSentences);
        paragraph.setTranslateParagraph(translateParagraph);
        paragraph.setSentences(condensedSentences);
        condensedParagraphs.add(new Paragraph());
        condensedParagraphs.add(paragraph);
        condensedParagraphs.add(new Paragraph());
        return condensedParagraphs;
    }

    /**
     * SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end takes the same background.
     */
    private void setBackgroundSpan(SpannableStringBuilder contentString, int startIndex, int endIndex, String color) {
        contentString.setSpan(new BackgroundColorSpan(Color.parseColor(color)),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    public void setEmptyView(ExportDetailEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    public void setHeaderView(ExportDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        return paragraphs != null ? paragraphs.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 第一个显示header，最后一个显示空白填充
        if (position == 0) return 0;
        else if (paragraphs.size() - 1 == position) return 1;
        else if (paragraphs.get(position).isEmpty()) return 3;
        return 2;
    }

    public void setShowHighlights(boolean showHighlights) {
        this.showHighlights = showHighlights;
        notifyDataSetChanged();
    }

    public void setSpeakers(Map<Integer, Speaker> speakers) {
        this.speakerMap = speakers;
    }

    public void setMerged(boolean merged) {
        // Only swaps the backing list reference; both lists were built earlier, so nothing is
        // rebuilt here.
        paragraphs = merged ? condensedParagraphs : originalParagraphs;
        this.isMerged = merged;
        notifyDataSetChanged();
    }

    public void setTimeVisible(boolean showTime) {
        this.showTime = showTime;
        notifyDataSetChanged();
    }

    public void setSpeakerNameVisible(boolean showSpeakerName) {
        this.showSpeakerName = showSpeakerName;
        notifyDataSetChanged();
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    public void setParagraphs(List<Paragraph> newList, boolean showHighlights) {
        // Replaces both lists, rebuilds the merged copy from the new list and returns to unmerged
        // mode.
        this.paragraphs = newList;
        this.isMerged = false;
        this.originalParagraphs = newList;
        this.condensedParagraphs = condenseParagraphs(newList);
        this.showHighlights = showHighlights;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Header and footer content belongs to the views given to setHeaderView and setEmptyView,
        // and spacer rows have nothing to bind, so only paragraph rows are filled here.
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof ContextViewHolder) {

        } else if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            Paragraph pL = paragraphs.get(pos);
            SpannableStringBuilder contentString = new SpannableStringBuilder("");
            SpannableStringBuilder speaker = new SpannableStringBuilder("");
            View item = dataViewHolder.itemView;
            // size - 2 is the last paragraph row before the footer, and it gets the dashed-line
            // background. Every other row is reset to white, because a recycled view keeps the
            // background of its previous bind.
            if (pos == paragraphs.size() - 2) {
                item.setBackground(item.getContext().getDrawable(R.drawable.share_dashed_line_bg));
            } else {
                item.setBackground(new ColorDrawable(Color.parseColor("#FFFFFF")));
            }
            // The divider marks a change of speaker. It shows for rl 0, for the first paragraph
            // row, and wherever rl differs from the previous row's. It hides when the same rl
            // continues.
            if (pL.getRl() == 0) {
                dataViewHolder.getDivider().setVisibility(View.VISIBLE);
            } else {
                if (pos > 1) {
                    dataViewHolder.getDivider().setVisibility(pL.getRl() == paragraphs.get(pos - 1).getRl() ? View.GONE : View.VISIBLE);
                } else {
                    dataViewHolder.getDivider().setVisibility(View.VISIBLE);
                }
            }
            //设置分隔线
            if (isMerged) {
                // Merged mode has a single paragraph row, so the divider is hidden. Speaker and
                // time visibility are not updated in this mode and keep whatever the view last
                // had.
                dataViewHolder.getDivider().setVisibility(View.GONE);
            } else {
                dataViewHolder.getDivider().setVisibility(dataViewHolder.getDivider().getVisibility());
                dataViewHolder.getSpeakerName().setVisibility(showSpeakerName ? View.VISIBLE : View.GONE);
                dataViewHolder.getTimeText().setVisibility(showTime ? View.VISIBLE : View.GONE);
            }
            //设置内容相关的
            if (!TextUtils.isEmpty(pL.getParaghStr())) {
                String content = pL.getParaghStr();
                // Text is cut to 3000 characters, the same bound that condenseParagraphs and
                // highlightSentences use.
                if (content.length() > 3000) {
                    content = content.substring(0, 3000);
                }
                contentString = new SpannableStringBuilder(content);
                // Without highlights, the text gets no spans at all and shows in the view's
                // default color.
                if (showHighlights) {
                    setForegroundSpan(contentString, 0, content.length(), primaryTextColor);
                    highlightSentences(contentString, pL.getSentences());
                }
            }
            speaker = bindSpeakerName(dataViewHolder, pL, speaker);
            // startTime is cast to int before formatting.
            dataViewHolder.getTimeText().setText(TimeUtils.formatTime((int) pL.getStartTime()));
            dataViewHolder.getSpeakerName().setText(speaker);
            //处理翻译
            dataViewHolder.getContentText().setText(contentString);
            TranslateParagraph translateParagraph = pL.getTranslateParagraph();
            // The original text alone is shown when translation is hidden or the paragraph has no
            // translated text, whatever displayMode is.
            if (hideTranslation || translateParagraph == null || TextUtils.isEmpty(translateParagraph.getParaghStr())) {
                dataViewHolder.getContentText().setVisibility(View.VISIBLE);
                dataViewHolder.getTranslationText().setVisibility(View.GONE);
            } else {
                dataViewHolder.getTranslationText().setText(translateParagraph.getParaghStr());
                dataViewHolder.getTranslationText().setVisibility(View.VISIBLE);
                //展示模式
                if (displayMode == 0) { //仅原文 1 双语 2 仅译文
                    dataViewHolder.getContentText().setVisibility(View.VISIBLE);
                    dataViewHolder.getTranslationText().setVisibility(View.GONE);
                } else if (displayMode == 1) {
                    dataViewHolder.getContentText().setVisibility(View.VISIBLE);
                    dataViewHolder.getTranslationText().setVisibility(View.VISIBLE);
                } else if (displayMode == 2) {
                    dataViewHolder.getContentText().setVisibility(View.GONE);
                    dataViewHolder.getTranslationText().setVisibility(View.VISIBLE);
                }

            }
            //处理图片
            if (showHighlights && pL.getImages() != null && pL.getImages().size() > 0) {
                // Images appear only while highlights are shown. A new layout manager with
                // vertical scrolling switched off and a new ImageShareAdapter are created on every
                // bind, so the inner list always reflects the current paragraph's images.
                dataViewHolder.imageList.setVisibility(View.VISIBLE);
                SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(activityRef.get()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                dataViewHolder.imageList.setLayoutManager(layoutManager);
                ImageShareAdapter listAdapter = new ImageShareAdapter(activityRef.get(), pL.getImages());
                listAdapter.setListener(new ImageShareAdapter.ShareListener() {
                });
                dataViewHolder.imageList.setAdapter(listAdapter);
                // The flag stops the touch listener from being added again each time this recycled
                // holder is rebound, since addOnItemTouchListener adds listeners on top of one
                // another.
                if (!dataViewHolder.imageTouchListenerAdded) {
                dataViewHolder.imageTouchListenerAdded = true;
                dataViewHolder.imageList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                    // Returns false, so touches are never intercepted; the listener only logs.
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                        AppLogger.debug("NotesDetailAdapter == ", "onImageShow---onInterceptTouchEvent");
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }
                });
                }
            } else {
                // Hidden explicitly, so a recycled row that showed images does not keep them.
                dataViewHolder.imageList.setVisibility(View.GONE);
            }
        }
    }

    private void setForegroundSpan(SpannableStringBuilder contentString, int startIndex, int endIndex, String color) {
        contentString.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer rows wrap the single stored views, so those fields must be set before
        // the rows are created. Spacer rows are plain views of height emptyHeight with the dashed
        // background. Any other type is inflated as a paragraph row.
        if (viewType == 0) return new HeaderViewHolder(headerView);
        else if (viewType == 3) {
            View view = new View(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = emptyHeight;
            view.setLayoutParams(layoutParams);
            view.setBackground(parent.getContext().getDrawable(R.drawable.share_dashed_line_bg));
            return new EmptyViewHolder(view);
        } else if (viewType == 1) {
            return new ContextViewHolder(emptyView);
        }
        // 段落
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.export_detail_textview_item,
                parent, false);
        return new DataViewHolder(view);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public static class ContextViewHolder extends RecyclerView.ViewHolder {

        public ContextViewHolder(ExportDetailEmptyView itemView) {
            super(itemView);
        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(ExportDetailHeaderView itemView) {
            super(itemView);
        }

    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout divider;
        private RelativeLayout translateContainer;
        private AppCompatTextView speakerName;
        private AppCompatTextView timeText;
        private AppCompatTextView contentText;
        private AppCompatTextView translationText;
        private RecyclerView imageList;
        /**
         * Per holder, because the touch listener is attached to this holder's own image list and
         * must survive recycling without being added twice.
         */
        private boolean imageTouchListenerAdded = false;

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            speakerName = itemView.findViewById(R.id.speaker);
            timeText = itemView.findViewById(R.id.time);
            translateContainer = itemView.findViewById(R.id.translateContainer);
            contentText = itemView.findViewById(R.id.content);
            translationText = itemView.findViewById(R.id.translate);
            imageList = itemView.findViewById(R.id.image_list);
        }

        public RelativeLayout getDivider() {
            return divider;
        }

        public AppCompatTextView getContentText() {
            return contentText;
        }

        public AppCompatTextView getSpeakerName() {
            return speakerName;
        }

        public AppCompatTextView getTimeText() {
            return timeText;
        }

        public AppCompatTextView getTranslationText() {
            return translationText;
        }

    }

}
