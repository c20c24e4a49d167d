/*
 * Drives a RecyclerView that shows a transcript as rows: a shared header view at position 0, a
 * shared empty view at the last position, blank spacer rows for entries whose isEmpty() is true,
 * and paragraph rows in between. Two lists back it: the paragraphs as given, and a three-entry
 * list in which buildDisplayList merges the leading paragraphs, up to 3000 characters, into one
 * paragraph between two blank placeholders. setTranslateMode switches displayList between the two
 * lists. Each paragraph row binds a time, a speaker label, body text cut to 3000 characters with
 * highlight spans, an optional translation chosen by displayMode, and a nested image list. The
 * display setters each trigger a full rebind.
 */
package app.editor;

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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ExportDetailHeaderView;
import com.elsavia.tjapp.audio.SpeedyLinearLayoutManager;
import com.elsavia.tjapp.customui.ExportDetailEmptyView;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.entity.response.TranslateParagraph;
import com.elsavia.tjapp.entity.response.TranslateSentence;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotesDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Row view-type ids that getItemViewType returns and onCreateViewHolder switches on; each must
     * stay distinct.
     */
    private final int FOOTER = 3;
    private final int EMPTY = 1;
    private final int HEADER = 0;
    private final int PARAGRAPH = 2;
    private ExportDetailEmptyView emptyView;
    private ExportDetailHeaderView headerView;
    /**
     * Height in pixels given to each footer spacer View built in onCreateViewHolder.
     */
    private int footerHeight;
    /**
     * ARGB colour strings parsed with Color.parseColor; textColor tints the body and speaker text,
     * and highlightColor backs highlighted sentences.
     */
    private final String textColor = "#db000000";
    private final String highlightColor = "#FEEFA5";

    /**
     * 发言人参数
     */
    private Map<Integer, Speaker> speakerMap;
    /**
     * Held weakly so the adapter does not keep the Activity alive; get() is read on each image
     * bind and returns null once the Activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private List<Paragraph> originalList;
    private List<Paragraph> translatedList;
    /**
     * displayList always refers to either originalList or translatedList, and getItemCount,
     * getItemViewType and binding read only displayList.
     */
    private List<Paragraph> displayList;
    /**
     * 0 shows only the original text, 1 shows original and translation, 2 shows only the
     * translation; it applies only to rows that have translated text.
     */
    private int displayMode;
    private boolean showTime = true;
    private boolean showSpeaker = true;
    private boolean translateMode = false;

    /**
     * 控制显示图片
     */
    private boolean showImages = true;

    /**
     * 控制隐藏翻译
     */
    private boolean hideTranslation = false;

    private List<Integer> indexList = new ArrayList<>();

    public static class EmptyHolder extends RecyclerView.ViewHolder
    {
        public EmptyHolder(ExportDetailEmptyView itemView)
        {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder
    {
        public FooterHolder(View itemView)
        {
            super(itemView);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder
    {
        public HeaderHolder(ExportDetailHeaderView itemView)
        {
            super(itemView);
        }
    }

    /**
     * Starts in original mode, with one list object backing both displayList and originalList;
     * paragraphs must be non-null because buildDisplayList iterates it.
     */
    public NotesDetailAdapter(List<Paragraph> paragraphs, WeakReference<Activity> activityRef)
    {
        this.displayList = paragraphs;
        this.originalList = paragraphs;
        this.activityRef = activityRef;
        translatedList = buildDisplayList(paragraphs);
    }

    /**
     * Returns the builder unchanged when speakerMap is null. For an rl with no Speaker it returns
     * the placeholder label "说话人" without touching speakerText. For a known speaker it tints
     * speakerText and writes initials to it, then returns the full name.
     */
    private SpannableStringBuilder bindSpeakerName(ParagraphHolder holder, Paragraph item,
            SpannableStringBuilder speakerSSB)
    {
        if (speakerMap != null)
        {
            int rl = item.getRl();
            Speaker speaker = speakerMap.get(rl);
            if (speaker == null)
            {
                speakerSSB = new SpannableStringBuilder("说话人");
            }
            else
            {
                final String name = speaker.getName();
                holder.getSpeakerText().setTextColor(Color.parseColor(textColor));
                speakerSSB = new SpannableStringBuilder(name);
                String speaName = "";
                if (TextUtils.isEmpty(name))
                {
                    speaName = "说话人";
                    speakerSSB = new SpannableStringBuilder("说话人");
                }
                else
                {
                    // Initials take the first character of at most the first two space-separated
                    // words: "ada lovelace" gives "AL" and "ada" gives "A". A leading space makes
                    // the first word empty, so " bo" gives "B".
                    String[] parts = name.split(" ");
                    if (parts.length == 1)
                    {
                        speaName = parts[0].length() > 0 ? parts[0].substring(0, 1) : "";
                    }
                    else if (parts.length >= 2)
                    {
                        speaName = parts[0].length() > 0 ? parts[0].substring(0, 1) : "";
                        speaName += parts[1].length() > 0 ? parts[1].substring(0, 1) : "";
                    }
                }
                // 设置发言人名称
                holder.getSpeakerText().setText(speaName.toUpperCase());
            }
        }
        return speakerSSB;
    }

    /**
     * Merges the leading paragraphs into one Paragraph: it gathers their images, their translated
     * sentences and copies of their sentences. The result is [blank, merged, blank], so in
     * translate mode the blanks fall on the header and empty rows and the merged paragraph is the
     * only content row.
     */
    private List<Paragraph> buildDisplayList(List<Paragraph> paragraphs)
    {
        List<Paragraph> result = new ArrayList<>();

        Paragraph paragraph = new Paragraph();
        TranslateParagraph translateParagraph = new TranslateParagraph();
        List<Sentence> sentences = new ArrayList<>();
        List<TranslateSentence> translateSentences = new ArrayList<>();
        int index = 0;
        int count = 0;
        for (Paragraph item : paragraphs)
        {
            // The running total uses each paragraph's full text length, and the first paragraph
            // that pushes it past 3000 is left out whole. Example: lengths 1200, 1500 and 800 give
            // totals 1200 and 2700 (kept), then 3500, which stops the loop.
            count = count + item.getParaghStr().length();
            if (count <= 3000)
            {
                if (item.getTranslateParagraph() != null && item.getTranslateParagraph().getSentences() != null
                        && item.getTranslateParagraph().getSentences().size() > 0)
                {
                    translateSentences.addAll(item.getTranslateParagraph().getSentences());
                }

                paragraph.getImages().addAll(item.getImages());

                List<Sentence> sentencesItems = item.getSentences();
                List<Sentence> s = new ArrayList<>();
                for (Sentence sentence1 : sentencesItems)
                {
                    Sentence sentence = new Sentence();
                    sentence.setContent(sentence1.getContent());
                    sentence.setEndTime(sentence1.getEndTime());
                    sentence.setStartTime(sentence1.getStartTime());
                    sentence.setSi(sentence1.getSi());
                    sentence.setSc(sentence1.getSc());
                    sentence.setSpeaker(sentence1.getSpeaker());
                    sentence.setIndex(sentence1.getIndex());
                    sentence.setRl(sentence1.getRl());
                    sentence.setTagHighLight(sentence1.isTagHighLight());
                    sentence.setHighLight(sentence1.isHighLight());
                    sentence.setStartIndex(sentence1.getStartIndex());
                    sentence.setEndIndex(sentence1.getEndIndex());
                    sentence.setWpro(sentence1.getWpro());
                    sentence.setModal(sentence1.isModal());
                    sentence.setWp(sentence1.getWp());
                    sentence.setNoteHighLight(sentence1.isNoteHighLight());
                    // The offset is the summed content length of all sentences copied before this
                    // one. Example: earlier sentences of 5 and 7 characters put a highlighted
                    // third sentence at offset 12, which highlightSentences reads back.
                    if (sentence1.isTagHighLight() || sentence1.isNoteHighLight())
                    {
                        sentence.setSelectStartOffset(index);
                    }
                    s.add(sentence);
                    index = index + sentence1.getContent().length();
                }
                sentences.addAll(s);
            }
            else
            {
                break;
            }
        }

        translateParagraph.setSentences(translateSentences);
        paragraph.setTranslateParagraph(translateParagraph);
        paragraph.setSentences(sentences);
        result.add(new Paragraph());
        result.add(paragraph);
        result.add(new Paragraph());
        return result;
    }

    /**
     * Adds a background span for each tag- or note-highlighted sentence, starting at its stored
     * selectStartOffset and running for its content length. Sentences with neither flag get no
     * span.
     */
    private void highlightSentences(SpannableStringBuilder ssb, List<Sentence> sentencesItems)
    {
        for (int i = 0; i < sentencesItems.size(); i++)
        {
            Sentence sentence = sentencesItems.get(i);
            if (sentence.isTagHighLight() || sentence.isNoteHighLight())
            {
                int offset = sentence.getSelectStartOffset();
                int endIndex = offset + sentence.getContent().length();
                // Spans ending past 3000 are skipped because the bound text is cut at 3000
                // characters; offset 2990 with 20 characters gives an end of 3010, so that
                // sentence is skipped.
                if (endIndex <= 3000)
                {
                    setBackgroundSpan(ssb, offset, endIndex, highlightColor);
                }
            }
        }
    }

    private void setBackgroundSpan(SpannableStringBuilder ssb, int start, int end, String color)
    {
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end extends it, while text
        // inserted at its start does not.
        ssb.setSpan(new BackgroundColorSpan(Color.parseColor(color)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void setForegroundSpan(SpannableStringBuilder ssb, int start, int end, String color)
    {
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public void setEmptyView(ExportDetailEmptyView emptyView1)
    {
        emptyView = emptyView1;
    }

    public void setHeaderView(ExportDetailHeaderView headerViewParam)
    {
        headerView = headerViewParam;
    }

    @Override
    public int getItemCount()
    {
        return displayList != null ? displayList.size() : 0;
    }

    /**
     * The checks run in this order, so a one-entry list gives a header and no empty row. Any entry
     * other than the first and last becomes a footer spacer when its isEmpty() is true.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
        {
            return HEADER;
        }
        if ((displayList.size() - 1) == position)
        {
            return EMPTY;
        }
        if (displayList.get(position).isEmpty())
        {
            return FOOTER;
        }
        return PARAGRAPH;
    }

    public void setDisplayMode(int mode)
    {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * 设置图片显示
     */
    public void setShowImages(boolean showImages)
    {
        this.showImages = showImages;
        notifyDataSetChanged();
    }

    public void setShowSpeaker(boolean showSpeaker)
    {
        this.showSpeaker = showSpeaker;
        notifyDataSetChanged();
    }

    public void setShowTime(boolean showTime)
    {
        this.showTime = showTime;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the new speakers appear only as rows are next bound.
     */
    public void setSpeakers(Map<Integer, Speaker> speakers)
    {
        this.speakerMap = speakers;
    }

    /**
     * Switching to true shows the merged three-entry list; false restores the list last passed in.
     */
    public void setTranslateMode(boolean translateMode)
    {
        this.displayList = translateMode ? translatedList : originalList;
        this.translateMode = translateMode;
        notifyDataSetChanged();
    }

    /**
     * Header and empty rows are not bound here; their shared views are set up through
     * setHeaderView and setEmptyView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof HeaderHolder)
        {

        }
        else if (holder instanceof EmptyHolder)
        {

        }
        else if (holder instanceof ParagraphHolder)
        {
            Paragraph item = displayList.get(position);
            ParagraphHolder paragraphHolder = (ParagraphHolder) holder;

            SpannableStringBuilder contentSSB = new SpannableStringBuilder("");
            SpannableStringBuilder speakerSSB = new SpannableStringBuilder("");
            final View currItemView = paragraphHolder.itemView;
            // The row just before the empty row gets a bottom-rounded background. Example: with
            // five entries, position 3 is rounded and position 4 is the empty row. Every other row
            // is reset to white because holders are recycled.
            if (position == (displayList.size()) - 2)
            {
                currItemView.setBackground(
                        currItemView.getContext().getDrawable(R.drawable.bg_rectangle_solid_white_bottom_cornor_6));
            }
            else
            {
                currItemView.setBackground(new ColorDrawable(Color.parseColor("#FFFFFF")));
            }
            // rl 0 always shows the speaker layout. Otherwise the layout is hidden when the
            // previous entry has the same rl, so rl values 2, 2, 3 at positions 2 to 4 give shown,
            // hidden, shown. Position 1 always shows it.
            if (item.getRl() == 0)
            {
                paragraphHolder.getSpeakerLayout().setVisibility(View.VISIBLE);
            }
            else
            {
                if (position > 1)
                {
                    int preRl = displayList.get(position - 1).getRl();
                    paragraphHolder.getSpeakerLayout()
                            .setVisibility(item.getRl() == preRl ? View.GONE : View.VISIBLE);
                }
                else
                {
                    paragraphHolder.getSpeakerLayout().setVisibility(View.VISIBLE);
                }
            }

            // Translate mode hides the whole speaker layout, whatever the rl comparison above
            // decided.
            if (translateMode)
            {
                paragraphHolder.getSpeakerLayout().setVisibility(View.GONE);
            }
            else
            {
                int originalVisibility = paragraphHolder.getSpeakerLayout().getVisibility();
                paragraphHolder.getSpeakerLayout().setVisibility(originalVisibility);
                paragraphHolder.getSpeakerText().setVisibility(showSpeaker ? View.VISIBLE : View.GONE);
                paragraphHolder.getTimeText().setVisibility(showTime ? View.VISIBLE : View.GONE);
            }

            if (!TextUtils.isEmpty(item.getParaghStr()))
            {
                String content = item.getParaghStr();
                // Text longer than 3000 characters is cut to its first 3000; empty text leaves the
                // content builder empty.
                if (item.getParaghStr().length() <= 3000)
                {
                }
                else
                {
                    content = content.substring(0, 3000);
                }
                contentSSB = new SpannableStringBuilder(content);
                // The colour and highlight spans are applied only while showImages is set.
                if (showImages)
                {
                    setForegroundSpan(contentSSB, 0, content.length(), textColor);
                    List<Sentence> sentencesItems = item.getSentences();
                    highlightSentences(contentSSB, sentencesItems);
                }
            }
            speakerSSB = bindSpeakerName(paragraphHolder, item, speakerSSB);

            // The start time is cast to int before formatting.
            String dec = DateTimeUtils.formatShortDuration((int) item.getStartTime());
            paragraphHolder.getTimeText().setText(dec);
            paragraphHolder.getSpeakerText().setText(speakerSSB);
            paragraphHolder.getContentText().setText(contentSSB);

            TranslateParagraph translateParagraph = item.getTranslateParagraph();
            // The translation view stays hidden when hideTranslation is set or the paragraph has
            // no translated text; displayMode is not consulted then.
            if (hideTranslation || translateParagraph == null || TextUtils.isEmpty(translateParagraph.getParaghStr()))
            {
                paragraphHolder.getContentText().setVisibility(View.VISIBLE);
                paragraphHolder.getTransText().setVisibility(View.GONE);
            }
            else
            {
                paragraphHolder.getTransText().setText(translateParagraph.getParaghStr());
                paragraphHolder.getTransText().setVisibility(View.VISIBLE);
                // Any displayMode other than 0, 1 or 2 shows the translation and leaves the
                // content view's visibility as it was.
                if (displayMode == 0)
                {
                    paragraphHolder.getContentText().setVisibility(View.VISIBLE);
                    paragraphHolder.getTransText().setVisibility(View.GONE);
                }
                else if (displayMode == 1)
                {
                    paragraphHolder.getContentText().setVisibility(View.VISIBLE);
                    paragraphHolder.getTransText().setVisibility(View.VISIBLE);
                }
                else if (displayMode == 2)
                {
                    paragraphHolder.getContentText().setVisibility(View.GONE);
                    paragraphHolder.getTransText().setVisibility(View.VISIBLE);
                }
            }

            if (showImages && item.getImages() != null && item.getImages().size() > 0)
            {
                ParagraphHolder.getImagesView(paragraphHolder).setVisibility(View.VISIBLE);

                // A new layout manager and adapter are built on every bind; the layout manager
                // reports that it cannot scroll vertically.
                SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(activityRef.get())
                {
                    @Override
                    public boolean canScrollVertically()
                    {
                        // 直接禁止垂直滚动
                        return false;
                    }
                };
                ParagraphHolder.getImagesView(paragraphHolder).setLayoutManager(layoutManager);
                ImagePreviewAdapter adapter = new ImagePreviewAdapter(activityRef.get(), item.getImages());
                adapter.setListener(new EmptyImageListener());
                ParagraphHolder.getImagesView(paragraphHolder).setAdapter(adapter);
                // The listener saved on the holder is removed before a new one is added, so a
                // recycled holder keeps only one touch listener.
                if (paragraphHolder.imagesTouchListener != null)
                {
                    ParagraphHolder.getImagesView(paragraphHolder).removeOnItemTouchListener(paragraphHolder.imagesTouchListener);
                }
                ParagraphHolder.getImagesView(paragraphHolder)
                        .addOnItemTouchListener(paragraphHolder.imagesTouchListener = new RecyclerView.OnItemTouchListener()
                        {
                            @Override
                            public void onTouchEvent(RecyclerView rv, MotionEvent e)
                            {

                            }

                            @Override
                            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
                            {
                                // Only logs; returning false passes every touch on to the image
                                // items.
                                AppLogger.debug("NotesDetailAdapter == ", "onImageShow---onInterceptTouchEvent");
                                // 返回true表示拦截事件，不让其分发到子View
                                return false;
                            }

                            @Override
                            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
                            {
                            }
                        });
            }
            else
            {
                ParagraphHolder.getImagesView(paragraphHolder).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Header and empty rows reuse the single views given to setHeaderView and setEmptyView, which
     * must be set before those rows are created. Footers are fresh Views of footerHeight with a
     * bottom-rounded background.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
        case HEADER:
            return new NotesDetailAdapter.HeaderHolder(headerView);
        case FOOTER:
            View footerView = new View(parent.getContext());
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = footerHeight;
            footerView.setLayoutParams(params);
            footerView.setBackground(parent.getContext().getDrawable(R.drawable.bg_rectangle_solid_white_bottom_cornor_6));
            return new NotesDetailAdapter.FooterHolder(footerView);
        case EMPTY:
            return new NotesDetailAdapter.EmptyHolder(emptyView);
        default:
        // An unknown view type falls through to an inflated paragraph row.
        case PARAGRAPH:
            return new NotesDetailAdapter.ParagraphHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_export_content, parent, false));
        }
    }

    /**
     * 设置段落集合
     *
     * @param paragraphs
     *            段落集合
     */
    public void setParagraphs(List<Paragraph> paragraphs, boolean showImages)
    {
        // Resets to original mode and rebuilds the merged list before notifying, so a later
        // setTranslateMode(true) shows the new paragraphs.
        this.displayList = paragraphs;
        this.translateMode = false;
        this.originalList = paragraphs;
        this.translatedList = buildDisplayList(paragraphs);
        this.showImages = showImages;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, by id, when the holder is created, and binding reads them
     * through the getters.
     */
    public static class ParagraphHolder extends RecyclerView.ViewHolder
    {
        private AppCompatTextView timeText;
        private RelativeLayout speakerLayout;
        private AppCompatTextView speakerText;
        private RelativeLayout bottomLayout;
        private AppCompatTextView contentText;
        private AppCompatTextView transText;
        private RecyclerView imagesView;
        /**
         * The touch listener last added to imagesView, kept so the next bind can remove it.
         */
        private RecyclerView.OnItemTouchListener imagesTouchListener;

        public ParagraphHolder(View itemView)
        {
            super(itemView);
            bottomLayout = itemView.findViewById(R.id.rl_bottom);
            contentText = itemView.findViewById(R.id.txt_detail_content);
            timeText = itemView.findViewById(R.id.tv_time);
            speakerText = itemView.findViewById(R.id.tv_speaker);
            speakerLayout = itemView.findViewById(R.id.rl_speaker);
            transText = itemView.findViewById(R.id.txt_detail_trans);
            imagesView = itemView.findViewById(R.id.rv_images);
        }

        static RecyclerView getImagesView(ParagraphHolder paragraphHolder)
        {
            return paragraphHolder.imagesView;
        }

        public RelativeLayout getSpeakerLayout()
        {
            return speakerLayout;
        }

        public AppCompatTextView getContentText()
        {
            return contentText;
        }

        public AppCompatTextView getSpeakerText()
        {
            return speakerText;
        }

        public AppCompatTextView getTimeText()
        {
            return timeText;
        }

        public AppCompatTextView getTransText()
        {
            return transText;
        }
    }
}
