/*
 * Adapts a mixed list of objects into RecyclerView rows of four kinds: date headers, AI insight
 * messages, question-and-answer messages, and groups of suggested questions. getItemViewType maps
 * each item's class to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder picks a bind method by holder class and casts the item. Insight rows get a
 * clickable time label and numbered citation badges. The badges are drawn into bitmaps and kept in
 * a shared LruCache. Clicks go to the insight and question listeners set through the setters;
 * while a listener is unset, its clicks are ignored.
 */
package com.elsavia.tjapp.audio.ai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * AI 聊天面板列表适配器
 * <p>
 * 支持的消息类型：
 * 1. 日期标题
 * 2. AI 洞察内容（带可点击的引用标记）
 * 3. 问答
 * 4. 推荐问题（可点击）
 */
public class AiChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly; bindInsight returns early if the activity is gone, leaving that holder's views
     * as they were.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Stored by reference, so changes the caller makes to this list are what the adapter reads on
     * its next count, type or bind call.
     */
    private final List<Object> items;
    /**
     * Holds at most 20 rendered citation badges keyed by kind plus number, such as "txt3" or
     * "img1", so the same Drawable is reused across messages.
     */
    private final LruCache<String, Drawable> drawableCache = new LruCache<>(20);
    private InsightListener insightListener;

    private QuestionClickListener questionListener;

    public AiChatAdapter(WeakReference<Activity> activityRef, List<Object> items) {
        this.activityRef = activityRef;
        this.items = items;
    }

    private void bindDate(DateViewHolder holder, DateHeaderItem item) {
        holder.dateView.setText(item.getDate());
    }

    private void bindInsight(InsightViewHolder holder, AiMessage item) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        String originTimeString = DateTimeUtils.formatShortDuration(item.getTimeOffset());
        SpannableStringBuilder timeSpannable = new SpannableStringBuilder(originTimeString);
        timeSpannable.setSpan(new UnderlineSpan(), 0, originTimeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        timeSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_5C90FF)), 0, originTimeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.timeView.setText(timeSpannable);
        // A click on the time reports a text reference carrying this message's time offset; unlike
        // a citation click it does not call onSeekTo.
        holder.timeView.setOnClickListener(v -> onInsightClicked(item, v));
        // Image citations go to onImageReference; text citations call onTextReference and then
        // onSeekTo with that reference's timestamp.
        SpannableStringBuilder spannableString = buildSpannedText(activity,item.getText(), item.getRefs(), new ReferenceClickListener() {
            @Override
            public void onImageReferenceClick(AiContentItem item) {
                if (insightListener != null){
                    insightListener.onImageReference(item);
                }
            }

            @Override
            public void onTextReferenceClick(AiContentItem item) {
                if (insightListener != null){
                    insightListener.onTextReference(item);
                    insightListener.onSeekTo(item.getTimestamp());
                }
            }
        });
        // ClickableSpans only get touches with LinkMovementMethod; the transparent highlight stops
        // a tapped citation from showing a selection background.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setHighlightColor(Color.TRANSPARENT);
        holder.contentView.setText(spannableString);
    }

    private void bindQuestion(QuestionViewHolder holder, ChatMessage item) {
        holder.askView.setText(item.getQuestion());
        String answer = item.getAnswer();
        // Answer strings act as states: "CHATLOAGING" shows the progress bar in place of the
        // answer, "CHAT_BUILDING" shows "···", "CHATSTATUS" and null show empty text, and any
        // other value is shown as is.
        if ("CHATLOAGING".equals(answer)) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.answerView.setVisibility(View.GONE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            holder.answerView.setVisibility(View.VISIBLE);
            String displayText;
            if("CHAT_BUILDING".equals(answer)){
                displayText = "···";
            }else if("CHATSTATUS".equals(answer)){
                displayText = "";
            }else{
                displayText = answer == null ? "" : answer;
            }
            holder.answerView.setText(displayText);
        }
    }

    private void bindRecommend(RecommendViewHolder holder, SuggestedQuestions item) {
        // Holders are recycled, so the old buttons are cleared first; otherwise questions from an
        // earlier item would pile up.
        holder.container.removeAllViews();
        if (item.getQuestions() == null) {
            return;
        }
        // Each question becomes a full-width 14sp row with 8dp vertical padding, and a click
        // passes its own string to onQuestionSelected.
        for (String question : item.getQuestions()) {
            TextView tv = new TextView(holder.itemView.getContext());
            tv.setText(question);
            tv.setTextColor(ResourceUtils.getColor(R.color.color_5C90FF));
            tv.setTextSize(14);
            tv.setPadding(0, DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(8));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(v -> onQuestionClicked(question, v));
            holder.container.addView(tv);
        }
    }

    /**
     * Draws a green "图N" badge by measuring, laying out and drawing an offscreen TextView into a
     * bitmap. It returns null for a zero size or any exception, and the citation then stays as
     * plain text that can still be clicked.
     */
    private Drawable buildImageReference(Activity activity,int index) {
        try {
            TextView tv = new TextView(activity);
            tv.setText("图" + index);
            tv.setTextSize(10);
            tv.setTextColor(Color.parseColor("#52C41A"));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.bg_insight_reference_image);
            tv.setPadding(
                DisplayUtil.dpToPx(4),
                DisplayUtil.dpToPx(1),
                DisplayUtil.dpToPx(4),
                DisplayUtil.dpToPx(1)
            );
            // UNSPECIFIED specs let the text take its natural size, and layout() gives the view
            // bounds so that draw() paints it.
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

            int w = tv.getMeasuredWidth();
            int h = tv.getMeasuredHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            tv.draw(canvas);

            return new BitmapDrawable(activity.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same steps as buildImageReference, but it draws just the number in blue on the
     * text-reference background.
     */
    private Drawable buildTextReference(Activity activity,int index) {
        try {
            TextView tv = new TextView(activity);
            tv.setText(String.valueOf(index));
            tv.setTextSize(10);
            tv.setTextColor(Color.parseColor("#5C90FF"));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.bg_insight_reference_text);
            tv.setPadding(
                DisplayUtil.dpToPx(4),
                DisplayUtil.dpToPx(1),
                DisplayUtil.dpToPx(4),
                DisplayUtil.dpToPx(1)
            );


            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

            int w = tv.getMeasuredWidth();
            int h = tv.getMeasuredHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            tv.draw(canvas);

            return new BitmapDrawable(activity.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a "text" reference whose timestamp is the message's time offset and passes it to
     * onTextReference only.
     */
    private void onInsightClicked(AiMessage item, View view) {
        if (insightListener != null) {
            AiContentItem contentItem = new AiContentItem();
            contentItem.setTimestamp(item.getTimeOffset());
            contentItem.setType("text");
            insightListener.onTextReference(contentItem);
        }
    }

    private void onQuestionClicked(String question, View view) {
        if (questionListener != null) {
            questionListener.onQuestionSelected(question);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Date headers are 0, ChatMessage is 2, SuggestedQuestions is 3, and anything else is 1.
     * onBindViewHolder casts type-1 items to AiMessage, so every other item must be an AiMessage.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof DateHeaderItem) {
            return 0;
        } else if (item instanceof ChatMessage) {
            return 2;
        } else if (item instanceof SuggestedQuestions) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Appends one citation per non-null reference, in sorted key order, numbered from 1. For text
     * "Hi" with refs {"b": image, "a": text}, the keys sort to a, b and the result is "Hi [1]
     * [图2]". Each marker carries a badge ImageSpan and a ClickableSpan over the same range, and
     * null text is treated as "".
     */
    public SpannableStringBuilder buildSpannedText(Activity activity,String rawText, Map<String, AiContentItem> refs, final ReferenceClickListener listener) {
        String text = rawText == null ? "" : rawText;

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (refs == null || refs.isEmpty()) {
            return builder;
        }
        // Sorting gives numbering that doesn't depend on map order. The order is plain string
        // order, so key "10" sorts before "2".
        List<String> keys = new ArrayList<>(refs.keySet());
        Collections.sort(keys);
        int index = 1;
        for (String key : keys) {
            final AiContentItem ref = refs.get(key);
            // A null value is skipped without using up a number, so the markers stay consecutive.
            if (ref == null) {
                continue;
            }

            // The ImageSpan below covers the whole marker, including its leading space, so only
            // the badge is drawn; the bracket text shows only when no badge could be made.
            String citationText = ref.isImageType() ? " [图" + index + "]" : " [" + index + "]";

            int citationStart = builder.length();
            builder.append(citationText);
            int citationEnd = builder.length();

            // 引用标记 Drawable，按类型和序号缓存
            String cacheKey = (ref.isImageType() ? "img" : "txt") + index;
            Drawable d = drawableCache.get(cacheKey);
            if (d == null) {
                if (ref.isImageType()) {
                    d = buildImageReference(activity,index);
                } else {
                    d = buildTextReference(activity,index);
                }
                if (d != null) {
                    drawableCache.put(cacheKey, d);
                }
            }
            if (d != null) {
                // ImageSpan sizes and places the drawable from its bounds, so they are set to the
                // bitmap's intrinsic size before use.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                builder.setSpan(span, citationStart, citationEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 点击事件
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        if (ref.isImageType()) {
                            listener.onImageReferenceClick(ref);
                        } else {
                            listener.onTextReferenceClick(ref);
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            };
            // Shares the badge's range, so tapping the badge fires this click.
            builder.setSpan(click, citationStart, citationEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Advances only after a reference was rendered.
            index ++;
        }

        return builder;
    }

    public void setInsightListener(InsightListener listener) {
        this.insightListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch relies on onCreateViewHolder having built the holder class that matches this
        // position's view type.
        Object item = items.get(position);
        if (holder instanceof DateViewHolder) {
            bindDate((DateViewHolder) holder, (DateHeaderItem) item);
        } else if (holder instanceof InsightViewHolder) {
            bindInsight((InsightViewHolder) holder, (AiMessage) item);
        } else if (holder instanceof QuestionViewHolder) {
            bindQuestion((QuestionViewHolder) holder, (ChatMessage) item);
        } else if (holder instanceof RecommendViewHolder) {
            bindRecommend((RecommendViewHolder) holder, (SuggestedQuestions) item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 and any unknown type fall through to the insight layout.
        switch (viewType) {
            case 0:
                return new DateViewHolder(inflater.inflate(R.layout.item_ai_chat_emotional, parent, false));
            case 3:
                return new RecommendViewHolder(inflater.inflate(R.layout.item_ai_recommend, parent, false));
            case 2:
                return new QuestionViewHolder(inflater.inflate(R.layout.item_ai_chat_question, parent, false));
            default:
                return new InsightViewHolder(inflater.inflate(R.layout.item_ai_insight, parent, false));
        }
    }

    public void setQuestionListener(QuestionClickListener listener) {
        this.questionListener = listener;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView dateView;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }


    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView askView;

        TextView answerView;

        ProgressBar loadingView;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            askView = itemView.findViewById(R.id.tv_ask);
            answerView = itemView.findViewById(R.id.tv_answer);
            loadingView = itemView.findViewById(R.id.pb_loading);
        }
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_recommend_container);
        }
    }

    public static class InsightViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView contentView;

        public InsightViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * 推荐问题点击回调
     */
    public interface QuestionClickListener {
        void onQuestionSelected(String question);
    }

    /**
     * Receives insight clicks: text citations call onTextReference and then onSeekTo, image
     * citations call onImageReference, and the time label calls onTextReference alone.
     */
    public interface InsightListener {
        void onTextReference(AiContentItem item);
        void onSeekTo(long timeOffsetMs);

        void onImageReference(AiContentItem item);
    }

    /**
     * Links the spans built in buildSpannedText to the listener forwarding set up in bindInsight.
     */
    interface ReferenceClickListener {
        void onImageReferenceClick(AiContentItem item);
        void onTextReferenceClick(AiContentItem item);
    }
}
