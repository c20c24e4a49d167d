/*
 * Drives a RecyclerView that shows a meeting-assistant conversation. Position 0 is a date header.
 * Each ChatItem gets one row after it, as a question-and-answer row, an insight row or an EGG
 * insight row, followed by an optional loading row and a fixed spacer. Adapter position p maps to
 * list offset p − 1, and the loading and spacer rows always follow the list, so every insert and
 * remove notification is computed from that layout. Row bodies are Markdown parsed once by a
 * shared MarkdownParser, cached by key and shown in nested MarkdownAdapter lists that share one
 * view pool. Long presses open one reused copy popup, and links open through the Activity found by
 * unwrapping the Context.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.minutes.MarkdownAdapter;
import com.elsavia.tjapp.customui.DotsTextView;
import com.elsavia.tjapp.customui.ShimmerTextView;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.editor.TextHelper;
import app.floatmenu.ActionPopupMenu;
import app.floatmenu.MenuItemConfig;
import log.AppLogger;
import app.markdown.InlineSpan;
import app.markdown.MarkdownBlock;
import app.markdown.MarkdownListener;
import app.markdown.MarkdownParser;
import app.markdown.RichTextHelper;
import app.markdown.SpanFactory;
import app.markdown2.Markdown;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AiMeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor, so adds here change the caller's list too. Offset i
     * is shown at adapter position i + 1, and every change must be followed by a notify call.
     */
    final private List<ChatItem> items;
    /**
     * Read only by setStreaming, to skip a full refresh when the value does not change.
     */
    private boolean streaming;
    /**
     * One handler is given to every nested MarkdownAdapter as its theme and to RichTextHelper, so
     * link taps in any row go through the same code.
     */
    private final MarkdownListener actionListener;
    /**
     * Shared by all nested block lists, so block views can be reused across insight, EGG and
     * answer rows.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    private final MarkdownParser parser;
    /**
     * Access-ordered map: each get moves the entry to the end, and removeEldestEntry runs after
     * each put. The map is shared by insight, EGG and QA results, and callers receive the cached
     * list itself rather than a copy.
     */
    private final LinkedHashMap<String, List<MarkdownBlock>> answerCache =
            new LinkedHashMap<String, List<MarkdownBlock>>(160, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, List<MarkdownBlock>> eldest) {
                    // With 160 entries, the 161st put drops the entry that was used longest ago.
                    return size() > 160;
                }
            };


    /**
     * Decides whether new text only extends old text, so the nested list can be updated in place.
     * For example, "Hel" to "Hello" gives true, and equal strings also give true. A null or empty
     * prev gives false, so the first render always does a full replace.
     */
    private static boolean isPrefix(String prev, String next) {
        return prev != null
                && !prev.isEmpty()
                && next != null
                && !next.isEmpty()
                && next.startsWith(prev);
    }

    /**
     * 构建鸡蛋（EGG）结果缓存键
     */
    private String buildEggCacheKey(InsightBean bean, String text) {
        // A null bean gives an empty sequence number. Only the text's hash enters the key, so
        // entries are matched by sequence number plus hash, for example "egg:" + seqNo + ":" +
        // hash.
        String seqNo = (bean == null) ? "" : bean.getSeqNo();
        int hash = (text == null) ? 0 : text.hashCode();
        return "egg:" + seqNo + ':' + hash;
    }

    /**
     * 加载鸡蛋（EGG）内容
     * 使用 Markdown 解析
     */
    private List<MarkdownBlock> loadEggSegments(InsightBean bean, String text) {
        // A hit returns the shared list right away, so repeated binds of the same EGG text skip
        // parsing.
        String key = buildEggCacheKey(bean, text);
        List<MarkdownBlock> cached = getCachedSegments(key);
        if (cached != null) {
            return cached;
        }

        // Null or empty text is parsed as "". EGG content is cached as the parser returns it,
        // without the link extraction that insights get.
        String source = TextUtils.isEmpty(text) ? "" : text;
        List<MarkdownBlock> segments = parser.parseBlocks(source);
        cachePut(key, segments);
        return segments;
    }

    /**
     * One color is used for link text, the dashed underline and LinkSpan's paint, so all three
     * match.
     */
    private static final int linkColor = Color.parseColor("#ff1E83FF");
    /**
     * Passed to LoadingViewHolder.bindState, where 3 shows the error views and any other value
     * shows the shimmering text.
     */
    private int loadingState = 1;
    private String loadingText = "Thinking...";
    /**
     * Decides whether getItemCount counts a loading row. It must be changed before any notify call
     * that depends on the new count.
     */
    private boolean loadingVisible = false;
    /**
     * Epoch milliseconds. HeaderViewHolder treats zero or negative as the current time.
     */
    private long headerTime;
    private final Context context;
    private FavorListener favorListener;
    private CopyListener copyListener;
    /**
     * Created on the first long press and then reused for every row.
     */
    private ActionPopupMenu popupWindow;

    public void setCopyListener(CopyListener listener) {
        this.copyListener = listener;
    }


    public void setFavorClickListener(FavorListener listener) {
        this.favorListener = listener;
    }

    /**
     * The type is COPY_TYPE_INSIGHT (1) for insight and EGG rows and COPY_TYPE_QA (2) for
     * question-and-answer rows.
     */
    public interface CopyListener {
        void onCopy(int type);
    }

    /**
     * The position given to both callbacks is the list offset, not the adapter position, because
     * view holders bind with position − 1.
     */
    public interface FavorListener {
        void onQaFavor(int position, ChatBean item);

        void onInsightFavor(int position, InsightBean item);


    }

    /**
     * Builds the link-tap handler and the parser once, and both are shared by every row for the
     * adapter's life.
     */
    public AiMeetingAdapter(Context context, @NonNull List<ChatItem> items, long headerTime) {
        this.context = context;
        this.items = items;
        this.headerTime = headerTime;
        this.actionListener = new ClickActionHandler();
        this.parser = new MarkdownParser();
    }

    /**
     * A null bean is only logged. Otherwise the insight is appended and the matching insert is
     * announced.
     */
    public void addInsight(@Nullable InsightBean item) {
        if (item == null) {
            AppLogger.error("InsightFlow", "addInsightItem: bean is null");
            return;
        }
        int oldPosition = items.size();
        AppLogger.error("InsightFlow", "addInsightItem: seqNo=" + item.getSeqNo() + ", oldSize=" + oldPosition + ", isLoadingVisible=" + loadingVisible);
        items.add(ChatItem.createInsight(item));
        // After the add, the list size equals the new row's adapter position because the header
        // takes position 0. For example, 2 items become 3, and the new offset 2 appears at
        // position 3.
        int newPosition = items.size();

        // 当列表之前为空且有loading时，直接刷新整个数据集
        AppLogger.error("InsightFlow", "notifyItemInserted at position: " + newPosition + ", newItemCount=" + getItemCount());
        // When the first item arrives while the loading row is shown, the whole set is refreshed
        // instead of inserting one row.
        if (oldPosition == 0 && loadingVisible) {
            AppLogger.error("InsightFlow", "First item with loading visible, using notifyDataSetChanged");
            notifyDataSetChanged();
        } else {
            notifyItemInserted(newPosition);
        }
    }

    @NonNull
    public ChatBean addQuestion(@NonNull String text) {
        hideLoading();
        ChatBean item = new ChatBean();
        item.setQuestion(text);
        item.setStreaming(true);
        items.add(ChatItem.createChat(item));
        // The new list size is also the new row's adapter position: offset size − 1 plus the
        // header.
        notifyItemInserted(items.size());
        return item;
    }

    /**
     * Clears the streaming flag and redraws only the answer part, so the favor control can appear
     * once the answer has text.
     */
    public void finishStreaming(@NonNull ChatBean bean) {
        bean.setStreaming(false);
        int position = indexOfChat(bean);
        if (position >= 0) {
            // The QA_UPDATE payload sends the bind to the payload overload, which calls
            // renderAnswer instead of a full bind.
            notifyItemChanged(position + 1, QA_UPDATE);
        }
    }

    /**
     * InsightUtils marks the insight and returns its list offset, or a negative value if none
     * matches. The +1 turns that offset into the adapter position.
     */
    public void refreshItemBySeq(String seqNo) {
        int position = InsightUtils.markFavoredInsight(items, seqNo);
        if (position >= 0) {
            notifyItemChanged(position + 1);
        }
    }

    /**
     * Does nothing when loading is already shown. The flag is set first so getItemCount includes
     * the row. For example, with 3 items the count becomes 6, and the loading row is inserted at 4
     * (count − 2).
     */
    public void showLoading() {
        if (loadingVisible) {
            return;
        }
        loadingVisible = true;
        notifyItemInserted(getItemCount() - 2);
    }

    /**
     * 隐藏加载指示器
     */
    public void hideLoading() {
        if (!loadingVisible) {
            return;
        }
        // The flag is cleared first, so the count shrinks by one. The loading row sat at old count
        // − 2, which is new count − 1. For example, with 3 items the count goes from 6 to 5 and
        // position 4 is removed.
        loadingVisible = false;
        notifyItemRemoved(getItemCount()-1);
    }

    /**
     * Loading visibility follows streaming, and the full refresh covers the changed row count in
     * one call.
     */
    public void setStreaming(boolean streaming) {
        if (this.streaming == streaming) {
            return;
        }
        this.streaming = streaming;
        this.loadingVisible = streaming;
        notifyDataSetChanged();
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_INSIGHT = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_QA = 3;
    private static final int TYPE_EGG = 4;
    private static final int TYPE_SPACER = 5;

    /**
     * Any non-empty payload list on a QaViewHolder triggers the partial answer redraw. This marker
     * is the only payload sent here.
     */
    private static final String QA_UPDATE = "QA_UPDATE";

    // 复制回调中的内容类型
    private static final int COPY_TYPE_INSIGHT = 1;
    private static final int COPY_TYPE_QA = 2;


    /**
     * Position 0 is always the header, so only that row is rebound.
     */
    public void setHeaderTime(long headerTime) {
        this.headerTime = headerTime;
        notifyItemChanged(0);
    }

    /**
     * For example, 3 items with loading shown gives 1 + 3 + 1 + 1 = 6 rows.
     */
    @Override
    public int getItemCount() {
        // header(1) + list + optional loading(1) + footer spacer(1)
        return items.size() + 1 + (loadingVisible ? 1 : 0) + 1;

    }

    /**
     * The order of checks matters: header first, then spacer at the last position, then loading
     * just before it, then list rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // footer spacer
        if (position == getItemCount() - 1) {
            return TYPE_SPACER;
        }
        if (loadingVisible && position == getItemCount() - 2) {
            return TYPE_LOADING;
        }

        // Only chat items and insights whose result type is "EGG" (in any letter case) get their
        // own types. Every other item, and any offset past the list, falls through to
        // TYPE_INSIGHT.
        int offset = position - 1;
        if (offset < items.size()) {
            ChatItem item = items.get(offset);
            if (item.isChat()) {
                return TYPE_QA;
            }

            // 鸡蛋：单独的展示类型
            if (item.isInsight() && item.getInsightBean() != null
                    && "EGG".equalsIgnoreCase(item.getInsightBean().getResultType())) {
                return TYPE_EGG;
            }
        }

        return TYPE_INSIGHT;
    }

    /**
     * Shows either a Lottie with shimmering text, or an error icon with a message, depending on
     * the state passed in.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        final LottieAnimationView loadingIcon;
        final ShimmerTextView loadingText;
        final ImageView errorIcon;

        final TextView errorText;

        LoadingViewHolder(@NonNull View v) {
            super(v);
            loadingIcon = v.findViewById(R.id.loading_icon);
            loadingText = v.findViewById(R.id.loading_text);
            errorIcon = v.findViewById(R.id.error_icon);
            errorText = v.findViewById(R.id.error_text);
        }

        /**
         * In the error branch the shimmer is stopped while hidden. In the other branch it is
         * restarted on every bind.
         */
        void bindState(int state, String message) {
            // 3 为错误状态
            if (state == 3) {
                loadingIcon.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                loadingText.stopShimmer();
                errorIcon.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(message);
            } else {
                loadingIcon.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                loadingText.setText(message);
                loadingText.startShimmer();
            }
        }

        /**
         * Called from onViewRecycled so a recycled loading row does not keep animating.
         */
        void release() {
            loadingText.stopShimmer();
        }
    }

    /**
     * Each view type maps to one layout and holder type. Unknown types fall to the insight layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.item_ai_meeting_header, parent, false);
            return new HeaderViewHolder(v);
        }
        if (viewType == TYPE_LOADING) {
            View v = inflater.inflate(R.layout.item_ai_meeting_loading, parent, false);
            return new LoadingViewHolder(v);
        }
        if (viewType == TYPE_QA) {
            View v = inflater.inflate(R.layout.item_ai_meeting_qa, parent, false);
            return new QaViewHolder(v);
        }
        if (viewType == TYPE_EGG) {
            View v = inflater.inflate(R.layout.item_ai_meeting_egg, parent, false);
            return new EggViewHolder(v);
        }
        if (viewType == TYPE_SPACER) {
            View v = new View(parent.getContext());
            // A 40dp spacer converted with the screen density. For example, density 2.75 gives 110
            // px.
            int heightPx = (int) (40 * parent.getContext().getResources().getDisplayMetrics().density);
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, heightPx));
            return new SpacerViewHolder(v);
        }
        View v = inflater.inflate(R.layout.item_ai_meeting_insight, parent, false);
        return new InsightViewHolder(v);
    }


    /**
     * List rows read items at position − 1. The loading row reads the adapter's loadingState and
     * loadingText fields, and the spacer needs no binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindDate(headerTime);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bindState(loadingState, loadingText);
        } else if (holder instanceof QaViewHolder) {
            int offset = position - 1;
            ChatItem item = items.get(offset);
            ((QaViewHolder) holder).bind(item.getChatBean(), offset);
        } else if (holder instanceof EggViewHolder) {
            ChatItem item = items.get(position - 1);
            ((EggViewHolder) holder).bindEgg(item.getInsightBean());
        } else if (holder instanceof InsightViewHolder) {
            int offset = position - 1;
            ChatItem item = items.get(offset);
            ((InsightViewHolder) holder).bind(item.getInsightBean(), offset);
        }
    }

    /**
     * Stops the shimmer before the holder is pooled.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).release();
        }
        super.onViewRecycled(holder);
    }


    /**
     * Renders one insight: a tag label and icon, a time offset, a Markdown title with decorated
     * links, the body in a nested block list, and the favor animation controls. lastText holds the
     * body text last rendered, so rebinding the same text skips work.
     */
    class InsightViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView timeText;
        final ImageView favorIcon;
        final LottieAnimationView zanLottie;
        final LottieAnimationView zanAgainLottie;
        final TextView typeText;
        final ImageView typeIcon;
        private final RecyclerView contentList;
        private MarkdownAdapter adapter;
        private String lastText;

        InsightViewHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.tv_title);
            timeText = v.findViewById(R.id.tv_time);
            favorIcon = v.findViewById(R.id.iv_favor);
            zanLottie = v.findViewById(R.id.lottie_insight_zan);
            zanAgainLottie = v.findViewById(R.id.lottie_insight_zan_again);
            typeText = v.findViewById(R.id.tv_type);
            typeIcon = v.findViewById(R.id.iv_insight);
            contentList = v.findViewById(R.id.rv_content);
            // Makes a long press anywhere over the nested list fire the list's own long-click
            // listener, which bind sets to the copy menu.
            attachGestureDetector(contentList);
        }

        /**
         * The first call configures the nested list and creates its adapter. Later calls only
         * reapply the theme listener.
         */
        private void setupRecycler() {
            if (contentList.getLayoutManager() == null) {
                contentList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                contentList.setNestedScrollingEnabled(false);
                // Item animations are turned off, so replacing blocks during updates does not
                // animate.
                contentList.setItemAnimator(null);
                contentList.setItemViewCacheSize(3);
                contentList.setRecycledViewPool(recycledViewPool);
            }
            if (adapter == null) {
                adapter = new MarkdownAdapter(itemView.getContext());
                contentList.setAdapter(adapter);
            }
            adapter.setTheme(actionListener);
        }

        private void showMenu(String content, Point point) {
            AiMeetingAdapter.this.showMenu(contentList, point, content, COPY_TYPE_INSIGHT);
        }

        /**
         * Returns early when the text is unchanged. The in-place animated update happens only when
         * animate is true and the new text extends the old one. bind passes false, so binds always
         * replace the items.
         */
        private void renderContent(@NonNull InsightBean bean, String text, boolean animate) {
            setupRecycler();
            if (TextUtils.equals(lastText, text)) {
                return;
            }

            List<MarkdownBlock> segments = loadInsightSegments(bean, text);
            // For example, "Step" followed by "Step one" with animate true goes to updateItems.
            // Any text that is not a prefix extension goes to setItems.
            if (animate && isPrefix(lastText, text)) {
                adapter.updateItems(segments, true);
            } else {
                adapter.setItems(segments, false);
            }
            lastText = text;
            // Layout is requested on both views because the nested list's height changes with its
            // content.
            contentList.requestLayout();
            itemView.requestLayout();

        }

        /**
         * Reports the list offset and bean to the listener, if one is set, then always plays the
         * first animation, whatever the favored state.
         */
        private void onFavorClick(int position, InsightBean item, View v) {
            if (favorListener != null) {
                favorListener.onInsightFavor(position, item);
            }
            playFirstLottie(favorIcon, zanLottie, zanAgainLottie);
        }

        /**
         * A tap on the first animation hides it and plays the second one.
         */
        private void onZanClick(View v) {
            playSecondLottie(favorIcon, zanLottie, zanAgainLottie);
        }

        /**
         * A tap on the second animation restarts it from frame 0.
         */
        private void onZanAgainClick(View v) {
            zanAgainLottie.setProgress(0f);
            zanAgainLottie.playAnimation();
        }

        /**
         * LinkMovementMethod is needed for ClickableSpans in the title to receive taps. The
         * transparent highlight hides the press color. decorateLinks then replaces the parser's
         * URLSpans.
         */
        private void setTitle(String title) {
            titleText.setMovementMethod(LinkMovementMethod.getInstance());
            titleText.setHighlightColor(Color.TRANSPARENT);
            titleText.setText(Markdown.fromMarkdown(title));

            decorateLinks(titleText);
        }

        private void setFavorIcon(boolean checked) {
            if (checked) {
                favorIcon.setImageResource(R.drawable.insight_zan);
            } else {
                favorIcon.setImageResource(R.drawable.insight_zan);
            }
        }

        /**
         * Known tags pick a label, text color and icon. An empty or unknown tag gets the generic
         * label, gray color and default icon.
         */
        void bind(@NonNull InsightBean bean, int position) {
            String tag = bean.getTag();
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals("perspective")) {
                    typeText.setText("建议 · 视角启发");
                    typeText.setTextColor(Color.parseColor("#ff08B89A"));
                    typeIcon.setImageResource(R.drawable.icon_insight_perspective);
                } else if (tag.equals("decision")) {
                    typeText.setText("建议 · 决策建议");
                    typeText.setTextColor(Color.parseColor("#ff2F8DFF"));
                    typeIcon.setImageResource(R.drawable.icon_insight_decision);
                } else if (tag.equals("knowledge")) {
                    typeText.setText("建议 · 知识延展");
                    typeText.setTextColor(Color.parseColor("#ffFF7700"));
                    typeIcon.setImageResource(R.drawable.icon_insight_knowledge);
                } else if (tag.equals("risk")) {
                    typeText.setText("风险");
                    typeText.setTextColor(Color.parseColor("#ffFF3644"));
                    typeIcon.setImageResource(R.drawable.icon_insight_risk);
                } else if (tag.equals("action")) {
                    typeText.setText("待办");
                    typeText.setTextColor(Color.parseColor("#ff54D880"));
                    typeIcon.setImageResource(R.drawable.icon_insight_action);
                } else {
                    typeText.setText("洞察");
                    typeText.setTextColor(Color.parseColor("#66000000"));
                    typeIcon.setImageResource(R.drawable.icon_insight);
                }
            } else {
                typeText.setText("洞察");
                typeText.setTextColor(Color.parseColor("#66000000"));
                typeIcon.setImageResource(R.drawable.icon_insight);
            }

            timeText.setVisibility(View.VISIBLE);
            favorIcon.setVisibility(View.VISIBLE);
            // A negative time offset shows an empty time.
            timeText.setText(bean.getTimeOffset() >= 0 ? DateTimeUtils.formatShortDuration(bean.getTimeOffset()) : "");
            setTitle(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
            String newText = TextUtils.isEmpty(bean.getText()) ? "" : bean.getText();
            // The copy text is built from the whole bean with a fixed suffix appended, not from
            // the rendered view.
            String menuContent = MarkdownConverter.formatInsight(bean) + "\n（人工智能生成）";
            // Passes animate false, so a rebind always replaces the body blocks.
            renderContent(bean, newText, false);


            // 为洞察项的标题和内容区域添加长按菜单
            setLongPressMenu(itemView, menuContent, COPY_TYPE_INSIGHT);
            setLongPressMenu(titleText, menuContent, COPY_TYPE_INSIGHT);
            setLongPressMenu(contentList, menuContent, COPY_TYPE_INSIGHT);
            if (adapter != null) {
                // The nested adapter reports the touch point, so the menu opens where the press
                // happened rather than at the view center.
                adapter.setLongPressListener(point -> showMenu(menuContent, point));
            }

            // Favored insights show the first animation frozen on its last frame. Others show the
            // static icon.
            if (bean.isFavored()) {
                showDoneState(favorIcon, zanLottie, zanAgainLottie);
            } else {
                showIdleState(favorIcon, zanLottie, zanAgainLottie);
                setFavorIcon(false);
            }

            // Listeners are set again on each bind so the captured position and bean match the row
            // now shown.
            favorIcon.setOnClickListener(v -> onFavorClick(position, bean, v));
            zanLottie.setOnClickListener(v -> onZanClick(v));
            zanAgainLottie.setOnClickListener(v -> onZanAgainClick(v));
        }
    }

    /**
     * Renders an EGG insight as a Markdown block list only. It has no title, tag, time or favor
     * controls, but uses the same copy menu as insights.
     */
    class EggViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView contentList;
        private MarkdownAdapter adapter;
        private String lastText;

        EggViewHolder(@NonNull View v) {
            super(v);
            contentList = v.findViewById(R.id.rv_content);
            attachGestureDetector(contentList);
        }

        private void setupRecycler() {
            if (contentList.getLayoutManager() == null) {
                contentList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                contentList.setNestedScrollingEnabled(false);
                contentList.setItemAnimator(null);
                contentList.setItemViewCacheSize(3);
                contentList.setRecycledViewPool(recycledViewPool);
            }
            if (adapter == null) {
                adapter = new MarkdownAdapter(itemView.getContext());
                contentList.setAdapter(adapter);
            }
            adapter.setTheme(actionListener);
        }

        private void showMenu(String content, Point point) {
            AiMeetingAdapter.this.showMenu(contentList, point, content, COPY_TYPE_INSIGHT);
        }

        /**
         * The long-press wiring runs on every bind. The content is replaced only when the text
         * differs from the text last shown, and always without animation.
         */
        void bindEgg(@NonNull InsightBean bean) {
            String content = bean.getText() != null ? bean.getText() : "";
            String menuContent = MarkdownConverter.formatInsight(bean) + "\n（人工智能生成）";
            setupRecycler();

            setLongPressMenu(itemView, menuContent, COPY_TYPE_INSIGHT);
            setLongPressMenu(contentList, menuContent, COPY_TYPE_INSIGHT);
            adapter.setLongPressListener(point -> showMenu(menuContent, point));

            if (!TextUtils.equals(lastText, content)) {
                adapter.setItems(loadEggSegments(bean, content), false);
                lastText = content;
                contentList.requestLayout();
                itemView.requestLayout();
            }
        }
    }

    /**
     * Stores the text on the bean and redraws only the answer of the row holding that bean. A bean
     * no longer in the list is updated but nothing is redrawn.
     */
    public void setAnswer(@NonNull ChatBean bean, String text) {
        bean.setAnswer(text);
        int position = indexOfChat(bean);
        if (position >= 0) {
            notifyItemChanged(position + 1, QA_UPDATE);
        }
    }

    /**
     * Any non-empty payload on a QaViewHolder redraws only the answer. Every other case goes to
     * super, which calls the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && holder instanceof QaViewHolder) {
            int offset = position - 1;
            // Checks bounds because the position may no longer match the list when the payload
            // bind runs.
            if (offset >= 0 && offset < items.size()) {
                ChatItem item = items.get(offset);
                if (item.isChat()) {
                    ChatBean bean = item.getChatBean();
                    ((QaViewHolder) holder).renderAnswer(bean);
                }
            }
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }


    /**
     * Renders a question and its Markdown answer, with streaming indicators and the favor
     * animation controls. lastAnswer holds the answer text last rendered, so streaming updates can
     * be applied in place.
     */
    class QaViewHolder extends RecyclerView.ViewHolder {
        final TextView questionText;
        final DotsTextView answerLoading;
        final ImageView favorIcon;
        final LottieAnimationView zanLottie;
        final LottieAnimationView zanAgainLottie;
        final View loadingIcon;
        final View dotView;
        private final RecyclerView answerList;
        private MarkdownAdapter answerAdapter;
        private String lastAnswer;

        QaViewHolder(@NonNull View v) {
            super(v);
            questionText = v.findViewById(R.id.tv_question);
            answerLoading = v.findViewById(R.id.tv_answer_loading);
            favorIcon = v.findViewById(R.id.iv_favor);
            zanLottie = v.findViewById(R.id.lottie_insight_zan);
            zanAgainLottie = v.findViewById(R.id.lottie_insight_zan_again);
            loadingIcon = v.findViewById(R.id.loading_icon);
            dotView = v.findViewById(R.id.iv_dot);
            answerList = v.findViewById(R.id.rv_answer);
            attachGestureDetector(answerList);
        }

        private void setupRecycler() {
            if (answerList.getLayoutManager() == null) {
                answerList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                answerList.setNestedScrollingEnabled(false);
                answerList.setItemAnimator(null);
                answerList.setItemViewCacheSize(3);
                answerList.setRecycledViewPool(recycledViewPool);
            }
            if (answerAdapter == null) {
                answerAdapter = new MarkdownAdapter(itemView.getContext());
                answerList.setAdapter(answerAdapter);
            }
            answerAdapter.setTheme(actionListener);
        }

        private void showMenu(String qaContent, Point point) {
            AiMeetingAdapter.this.showMenu(answerList, point, qaContent, COPY_TYPE_QA);
        }

        /**
         * The answer is drawn through renderAnswer, the same path that payload updates use.
         */
        void bind(@NonNull ChatBean bean, int position) {
            questionText.setText(bean.getQuestion());
            renderAnswer(bean);
            if (favorIcon != null) {
                favorIcon.setOnClickListener(v -> onFavorClick(position, bean, v));
            }
            zanLottie.setOnClickListener(v -> onZanClick(v));
            zanAgainLottie.setOnClickListener(v -> onZanAgainClick(v));
        }

        private void onFavorClick(int position, @NonNull ChatBean item, View view) {
            if (favorListener != null) {
                favorListener.onQaFavor(position, item);
            }
            playFirstLottie(favorIcon, zanLottie, zanAgainLottie);
        }

        private void onZanClick(View v) {
            playSecondLottie(favorIcon, zanLottie, zanAgainLottie);
        }

        private void onZanAgainClick(View v) {
            zanAgainLottie.setProgress(0f);
            zanAgainLottie.playAnimation();
        }

        private void setFavorIcon(boolean checked) {
            if (checked) {
                favorIcon.setImageResource(R.drawable.insight_zan);
            } else {
                favorIcon.setImageResource(R.drawable.insight_zan);
            }
        }

        /**
         * Derives all state from the bean. A null message counts as empty and not streaming. For
         * example, answer "Hi" while streaming gives showFavor false, the loading icon visible and
         * the dot invisible. After finishStreaming, the favor controls appear.
         */
        void renderAnswer(ChatBean message) {
            String answer = message == null ? "" : message.getAnswer();
            boolean hasAnswer = !TextUtils.isEmpty(answer);
            boolean isStreaming = message != null && message.isStreaming();
            boolean favored = message != null && message.isFavored();
            boolean showFavor = hasAnswer && !isStreaming;
            // Read before any visibility changes below, so a list that is just being shown still
            // gets a layout pass.
            boolean wasVisible = answerList.getVisibility() == View.VISIBLE;
            String qaContent = MarkdownConverter.formatQa(message)+"\n（人工智能生成）";

            // 为整个item和各个子组件添加长按菜单
            setLongPressMenu(itemView, qaContent, COPY_TYPE_QA);
            setLongPressMenu(questionText, qaContent, COPY_TYPE_QA);
            setLongPressMenu(answerList, qaContent, COPY_TYPE_QA);

            if (loadingIcon != null) {
                loadingIcon.setVisibility(isStreaming ? View.VISIBLE : View.GONE);
            }
            if (dotView != null) {
                dotView.setVisibility(isStreaming ? View.INVISIBLE : View.VISIBLE);
            }
            if (favorIcon != null) {
                favorIcon.setVisibility(showFavor ? View.VISIBLE : View.GONE);
                favorIcon.setEnabled(showFavor);
                favorIcon.setClickable(showFavor);
                favorIcon.setSelected(favored);
                // While there is no final answer, both animations are stopped and hidden as well,
                // so a recycled favored row shows nothing.
                if (!showFavor) {
                    favorIcon.setVisibility(View.GONE);
                    zanLottie.cancelAnimation();
                    zanLottie.setVisibility(View.GONE);
                    zanAgainLottie.cancelAnimation();
                    zanAgainLottie.setVisibility(View.GONE);
                } else {
                    if (favored) {
                        showDoneState(favorIcon, zanLottie, zanAgainLottie);
                    } else {
                        showIdleState(favorIcon, zanLottie, zanAgainLottie);
                        setFavorIcon(false);
                    }
                }
            }

            // The nested list is set up only once an answer exists, and the long-press listener is
            // reattached with this answer's copy text.
            if (hasAnswer) {
                setupRecycler();
                answerAdapter.setLongPressListener(point -> showMenu(qaContent,point));
                answerLoading.setVisibility(View.GONE);
                answerList.setVisibility(View.VISIBLE);
                if (!TextUtils.equals(lastAnswer, answer)) {
                    List<MarkdownBlock> segments = loadQaSegments(answer);
                    // During streaming each chunk usually extends the previous text. For example,
                    // "The plan" followed by "The plan is" goes to the animated in-place update.
                    boolean prefix = isPrefix(lastAnswer, answer);
                    if (prefix) {
                        answerAdapter.updateItems(segments, true);
                    } else {
                        answerAdapter.setItems(segments, false);
                    }
                    lastAnswer = answer;
                    // Appended chunks on a list that is already visible skip the explicit layout
                    // request. A replacement, or a list that has just been shown, gets one.
                    if (!prefix || !wasVisible) {
                        answerList.requestLayout();
                        itemView.requestLayout();
                    }
                } else if (!wasVisible) {
                    answerList.requestLayout();
                    itemView.requestLayout();
                }
            } else {
                // With no answer, the dots show only while streaming. lastAnswer is reset so the
                // next answer is a full replace, because isPrefix is false for null.
                answerLoading.setVisibility(isStreaming ? View.VISIBLE : View.GONE);
                answerList.setVisibility(View.GONE);
                if (answerAdapter != null) {
                    answerAdapter.setLongPressListener(null);
                }
                lastAnswer = null;
            }
        }
    }

    /**
     * The icon is made INVISIBLE rather than GONE, so it keeps its space while the first animation
     * sits on its final frame.
     */
    private void showDoneState(ImageView icon, LottieAnimationView first, LottieAnimationView second) {
        icon.setVisibility(View.INVISIBLE);
        first.setVisibility(View.VISIBLE);
        first.cancelAnimation();
        first.setProgress(1f);
        second.cancelAnimation();
        second.setVisibility(View.GONE);
    }

    /**
     * Both animations are stopped and made INVISIBLE, so they keep their space behind the static
     * icon.
     */
    private void showIdleState(ImageView icon, LottieAnimationView first, LottieAnimationView second) {
        icon.setVisibility(View.VISIBLE);
        first.cancelAnimation();
        first.setVisibility(View.INVISIBLE);
        second.cancelAnimation();
        second.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the first animation from frame 0 in place of the icon and hides the second one.
     */
    private void playFirstLottie(ImageView icon, LottieAnimationView first, LottieAnimationView second) {
        icon.setVisibility(View.INVISIBLE);
        second.cancelAnimation();
        second.setVisibility(View.INVISIBLE);
        first.setVisibility(View.VISIBLE);
        first.setProgress(0f);
        first.playAnimation();
    }

    /**
     * Hides the first animation and the icon, then plays the second from frame 0. The taps run in
     * order: icon, then first animation, then second animation.
     */
    private void playSecondLottie(ImageView icon, LottieAnimationView first, LottieAnimationView second) {
        first.cancelAnimation();
        first.setVisibility(View.INVISIBLE);
        icon.setVisibility(View.INVISIBLE);
        second.setVisibility(View.VISIBLE);
        second.setProgress(0f);
        second.playAnimation();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;

        HeaderViewHolder(@NonNull View v) {
            super(v);
            dateText = v.findViewById(R.id.tv_date);
        }

        /**
         * A non-positive timestamp means the current time. For example, a Tuesday, 5 March, 9:07
         * gives "3月5日 周二 09:07".
         */
        void bindDate(long timestamp) {
            Calendar calendar = Calendar.getInstance();
            if (timestamp <= 0) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            } else {
                calendar.setTimeInMillis(timestamp);
            }
            // Calendar.MONTH starts at zero, so 1 is added.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String weekDay = weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
            String display = String.format(Locale.CHINESE, "%d月%d日 %s %02d:%02d", month, day, weekDay, hour, minute);
            dateText.setText(display);
        }

        /**
         * Calendar.SUNDAY and any unexpected value both return the Sunday label.
         */
        private String weekdayName(int dayOfWeek) {
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    return "周一";
                case Calendar.TUESDAY:
                    return "周二";
                case Calendar.WEDNESDAY:
                    return "周三";
                case Calendar.THURSDAY:
                    return "周四";
                case Calendar.FRIDAY:
                    return "周五";
                case Calendar.SATURDAY:
                    return "周六";
                case Calendar.SUNDAY:
                default:
                    return "周日";
            }
        }
    }

    /**
     * Holds the text and URL of one span taken out of a parsed block. It is later appended to the
     * insight as a styled link.
     */
    private static final class InsightSegment {
        private final String text;
        private final String source;

        private InsightSegment(String text, String source) {
            this.text = text;
            this.source = source;
        }
    }

    /**
     * A cache hit returns the finished list. A miss parses, moves spans of type 5 into link
     * segments, appends those to the last displayable block, and caches the result with the links
     * already in it.
     */
    private List<MarkdownBlock> loadInsightSegments(@NonNull InsightBean bean, String text) {
        String key = buildInsightCacheKey(bean, text);
        List<MarkdownBlock> cached = getCachedSegments(key);
        if (cached != null) {
            return cached;
        }

        List<InsightSegment> insightSegments = new ArrayList<>();
        List<MarkdownBlock> blocks = parseSegments(text, insightSegments);
        appendSegments(blocks, insightSegments);
        List<MarkdownBlock> segments = blocks;
        cachePut(key, segments);
        return segments;
    }

    /**
     * Blocks that come back null from filtering are dropped. A null or empty parse gives an empty
     * list.
     */
    private List<MarkdownBlock> parseSegments(String text, List<InsightSegment> insightSegments) {
        String source = TextUtils.isEmpty(text) ? "" : text;
        List<MarkdownBlock> parsed = parser.parseBlocks(source);
        List<MarkdownBlock> segments = new ArrayList<>();
        if (parsed != null && !parsed.isEmpty()) {
            for (MarkdownBlock block : parsed) {
                MarkdownBlock filtered = filterSegments(block, insightSegments);
                if (filtered != null) {
                    segments.add(filtered);
                }
            }
        }
        return segments;
    }

    /**
     * Blocks that are null, not displayable or have no spans are returned unchanged. Type 5 spans
     * are removed, and those with both text and URL are collected. For example, spans ["See ",
     * type 5 "doc"] keep "See " and collect ("doc", url). A block that loses spans and keeps no
     * visible text is dropped.
     */
    private MarkdownBlock filterSegments(MarkdownBlock block, List<InsightSegment> insightSegments) {
        if (block == null || !isDisplayable(block)) {
            return block;
        }
        List<InlineSpan> spanList = block.getSpans();
        if (spanList == null || spanList.isEmpty()) {
            return block;
        }

        List<InlineSpan> kept = new ArrayList<>();
        for (InlineSpan span : spanList) {
            if (span == null) {
                continue;
            }
            if (span.getType() == 5) {
                if (!TextUtils.isEmpty(span.getText()) && !TextUtils.isEmpty(span.getUrl())) {
                    insightSegments.add(new InsightSegment(span.getText(), span.getUrl()));
                }
                continue;
            }
            kept.add(span);
        }

        // When nothing was removed, the block is returned untouched.
        if (kept.size() == spanList.size()) {
            return block;
        }

        block.setSpans(kept);
        // Clearing the text makes buildSegmentText rebuild it from the remaining spans.
        block.setText(null);

        if (!hasVisibleText(kept)) {
            return null;
        }

        return block;
    }

    /**
     * Only these block types are filtered and can take appended links. All other types pass
     * through unchanged.
     */
    private boolean isDisplayable(MarkdownBlock block) {
        if (block == null) {
            return false;
        }
        int type = block.getType();
        return type == 0
                || type == 1
                || type == 2
                || type == 3
                || type == 7;
    }

    /**
     * Scans from the end, returning the index of the last displayable block, or −1 when there is
     * none.
     */
    private int findLastInsightIndex(List<MarkdownBlock> blocks) {
        if (blocks == null || blocks.isEmpty()) {
            return -1;
        }
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if (isDisplayable(blocks.get(i))) {
                return i;
            }
        }
        return -1;
    }

    // 解析对话（QA）回答内容，结果按内容缓存
    private List<MarkdownBlock> loadQaSegments(String text) {
        // The key holds only the answer's hash, so identical answer texts in different rows share
        // one parsed list.
        String key = buildQaCacheKey(text);
        List<MarkdownBlock> cached = getCachedSegments(key);
        if (cached != null) {
            return cached;
        }

        String source = TextUtils.isEmpty(text) ? "" : text;
        List<MarkdownBlock> parsed = parser.parseBlocks(source);
        List<MarkdownBlock> segments = parsed;
        cachePut(key, segments);
        return segments;
    }


    /**
     * For example, a null text gives "qa:0".
     */
    private String buildQaCacheKey(String text) {
        return "qa:" + ((text == null) ? 0 : text.hashCode());
    }

    /**
     * Same scheme as the EGG key but with an "insight:" prefix, so the two kinds never share
     * entries.
     */
    private String buildInsightCacheKey(InsightBean bean, String text) {
        String seqNo = (bean == null) ? "" : bean.getSeqNo();
        int contentHash = (text == null) ? 0 : text.hashCode();
        return "insight:" + seqNo + ':' + contentHash;
    }

    /**
     * An empty key always misses. A hit also marks the entry as recently used.
     */
    private List<MarkdownBlock> getCachedSegments(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return answerCache.get(key);
    }
    /**
     * Null lists are not stored, so a null parse is attempted again on the next bind.
     */
    private void cachePut(String key, List<MarkdownBlock> segments) {
        if (TextUtils.isEmpty(key) || segments == null) {
            return;
        }
        answerCache.put(key, segments);
    }

    /**
     * Needs an Activity to load the link icon. Without one, no links are appended. Each segment is
     * appended to the last displayable block. If there is none, a new block is created and used
     * for the rest. For example, two links with tail index 2 both end up in block 2, separated by
     * a newline.
     */
    private void appendSegments(List<MarkdownBlock> segments,
                                List<InsightSegment> insightSegments) {
        Activity activity = getActivity();
        if (activity == null || segments == null || insightSegments == null || insightSegments.isEmpty()) {
            return;
        }

        int tailIndex = findLastInsightIndex(segments);

        for (InsightSegment segmentData : insightSegments) {
            if (segmentData == null || TextUtils.isEmpty(segmentData.text) || TextUtils.isEmpty(segmentData.source)) {
                continue;
            }

            SpannableStringBuilder appended = buildInsightSpannable(activity, segmentData);
            if (tailIndex >= 0 && tailIndex < segments.size()) {
                MarkdownBlock tail = segments.get(tailIndex);
                tail.setText(appendToSegment(tail, appended));
            } else {
                // The new block becomes the tail, so later segments are appended to it instead of
                // each making its own block.
                MarkdownBlock insightBlock = new MarkdownBlock(1, "");
                insightBlock.setText(appended);
                segments.add(insightBlock);
                tailIndex = segments.size() - 1;
            }
        }
    }

    /**
     * Prefers text already built, then rich text built from the spans, then raw content, and falls
     * back to "" if all are missing.
     */
    private SpannableStringBuilder buildSegmentText(MarkdownBlock block) {
        if (block == null) {
            return new SpannableStringBuilder();
        }
        if (block.getText() != null) {
            return new SpannableStringBuilder(block.getText());
        }
        if (block.getSpans() != null && !block.getSpans().isEmpty()) {
            return RichTextHelper.buildRichTextNoView(block.getSpans(), actionListener);
        }
        String content = block.getContent() == null ? "" : block.getContent();
        return new SpannableStringBuilder(content);
    }


    /**
     * Trailing line breaks are trimmed first, so exactly one newline separates existing text from
     * the appended link. The 8dp top spacing is applied only when there was existing text.
     */
    private SpannableStringBuilder appendToSegment(MarkdownBlock block, CharSequence appended) {
        SpannableStringBuilder builder = buildSegmentText(block);
        trimTrailingNewlines(builder);
        boolean hasExisting = builder.length() > 0;
        if (hasExisting) {
            builder.append('\n');
        }
        int start = builder.length();
        builder.append(appended);
        if (hasExisting && start < builder.length()) {
            builder.setSpan(
                    SpanFactory.createTopSpacingSpan(DisplayUtil.dpToPx(8f)),
                    start,
                    builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return builder;
    }

    /**
     * Removes only trailing CR and LF. For example, "abc\r\n" becomes "abc", and an all-newline
     * builder becomes empty.
     */
    private void trimTrailingNewlines(@Nullable SpannableStringBuilder builder) {
        if (builder == null || builder.length() == 0) {
            return;
        }
        while (builder.length() > 0) {
            char last = builder.charAt(builder.length() - 1);
            if (last == '\n' || last == '\r') {
                builder.delete(builder.length() - 1, builder.length());
            } else {
                break;
            }
        }
    }

    /**
     * Colors the link text and adds a dashed underline. The icon, if it loads, goes in as an
     * object replacement character carrying an ImageSpan. A LinkSpan covers text and icon
     * together, so tapping either opens the URL.
     */
    private SpannableStringBuilder buildInsightSpannable(@NonNull Activity activity,
                                                         @NonNull InsightSegment segment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = builder.length();
        builder.append(segment.text);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(SpanFactory.createDashedLineSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = loadInsightIcon(activity);
        if (drawable != null) {
            builder.append('\uFFFC');
            int iconStart = builder.length() - 1;
            ImageSpan imageSpan = SpanFactory.createCenteredImageSpan(drawable);
            builder.setSpan(imageSpan, iconStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder.setSpan(new LinkSpan(segment.source), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Whitespace-only spans count as invisible, so a block left with only spaces is dropped.
     */
    private boolean hasVisibleText(List<InlineSpan> spans) {
        if (spans == null || spans.isEmpty()) {
            return false;
        }
        for (InlineSpan span : spans) {
            if (span == null) {
                continue;
            }
            String text = span.getText();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by reference, not equals, and returns the list offset. Callers add 1 for the adapter
     * position.
     */
    private int indexOfChat(@NonNull ChatBean bean) {
        for (int i = 0; i < items.size(); i++) {
            ChatItem item = items.get(i);
            if (item.isChat() && item.getChatBean() == bean) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only link taps do anything: they open the URL in the current Activity. Every other tap
     * callback is empty.
     */
    private final class ClickActionHandler implements MarkdownListener {

        @Override
        public void onTap(@NonNull String seqId) {
        }

        @Override
        public void onLinkTap(@NonNull String seqId, @NonNull String url) {
            Activity activity = getActivity();
            if (activity == null || TextUtils.isEmpty(url)) {
                return;
            }
            UserSessionHelper.openUrl(activity, url);
        }

        @Override
        public void onTimestampTap(@NonNull String seqId, long ms) {
        }

        @Override
        public void onImageTap(@NonNull String seqId) {
        }

        @Override
        public void onMediaTap(@NonNull String seqId, @NonNull String url) {
        }

        @Override
        public void onNoteTap(@NonNull String seqId) {
        }
    }

    /**
     * Makes a new, mutated drawable on each call, so the bounds set here apply only to this copy.
     * When the intrinsic size is not positive, it falls back to a 12dp square.
     */
    private Drawable loadInsightIcon(Activity activity) {
        if (activity == null) {
            return null;
        }
        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_insight_right);
        if (drawable == null) {
            return null;
        }
        Drawable target = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable(activity.getResources()).mutate()
                : drawable.mutate();
        int width = target.getIntrinsicWidth();
        int height = target.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = DisplayUtil.dpToPx(12f);
            height = width;
        }
        target.setBounds(0, 0, width, height);
        return target;
    }

    /**
     * Replaces any earlier long-click listener on the view. The content is captured at bind time.
     */
    private void setLongPressMenu(View view, String content, int itemType) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(v -> onLongPressCallback(content, itemType, v));
    }

    private boolean onLongPressCallback(String content, int itemType, View v) {
        return showMenuAt(v, content, itemType);
    }

    private boolean showMenuAt(View anchor, String content, int itemType) {
        return showMenu(anchor, null, content, itemType);
    }

    /**
     * Returns false, leaving the long press unconsumed, when there is no anchor, the stripped text
     * is empty or the Activity is missing or finishing. The popup is built once with a single copy
     * item.
     */
    private boolean showMenu(View anchor, Point point, String content, int itemType) {
        if (anchor == null) {
            return false;
        }

        String plainText = MarkdownConverter.stripMarkup(content);
        if (TextUtils.isEmpty(plainText)) {
            dismissMenu();
            return false;
        }

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (popupWindow == null) {
            popupWindow = new ActionPopupMenu(activity);
            List<MenuItemConfig> items = new ArrayList<>();
            MenuItemConfig copyItem = new MenuItemConfig();
            copyItem.setLabel("复制");
            copyItem.setTextColor(activity.getResources().getColor(R.color.white));
            items.add(copyItem);
            popupWindow.setMenuItems(items);
        }

        // Set again on every call so the copy action uses this row's text, even when the popup is
        // already open.
        popupWindow.setOnItemClickListener((v, index) -> onCopyMenuItem(plainText, itemType, v, index));

        if (!popupWindow.isShowing()) {
            // A missing point falls back to the anchor's center on screen. For example, an anchor
            // at (100, 400) sized 200×80 gives (200, 440). An already showing popup is not moved.
            Point resolvedPoint = point;
            if (resolvedPoint == null) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int centerX = location[0] + anchor.getWidth() / 2;
                int centerY = location[1] + anchor.getHeight() / 2;
                resolvedPoint = new Point(centerX, centerY);
            }
            popupWindow.showAt(resolvedPoint);
        }
        return true;
    }

    /**
     * The menu has a single item, so the index and view are not needed.
     */
    private void onCopyMenuItem(String plainText, int itemType, View v, int index) {
        copyText(plainText, itemType);
    }

    /**
     * Copies the text with markup removed, notifies the copy listener with the row type, and shows
     * a success toast. With no Activity or empty text, it returns false and does nothing.
     */
    private boolean copyText(String content, int itemType) {
        Activity activity = getActivity();
        String plainText = MarkdownConverter.stripMarkup(content);
        if (activity == null || TextUtils.isEmpty(plainText)) {
            return false;
        }
        TextHelper.copyToClipboard(plainText, activity);
        if (copyListener != null) {
            copyListener.onCopy(itemType);
        }
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.copy_success));
        return true;
    }

    private void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The touch listener returns false, so normal scrolling and taps continue. The detector only
     * adds performLongClick on a long press, which fires the view's long-click listener.
     */
    private void attachGestureDetector(View view) {
        if (view == null) {
            return;
        }
        GestureDetector detector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        view.performLongClick();
                    }
                });
        view.setOnTouchListener((v, event) -> onGestureTouch(detector, v, event));
    }

    private static boolean onGestureTouch(GestureDetector detector, View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    /**
     * Opens its URL through the current Activity, if one is found. Color comes from linkColor, and
     * the default underline is off because a dashed line span is drawn instead.
     */
    private final class LinkSpan extends ClickableSpan {
        private final String url;

        private LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Activity activity = getActivity();
            if (activity != null) {
                UserSessionHelper.openUrl(activity, url);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }


    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 将 TextView 中的 URLSpan 替换为应用内打开的链接样式，并在链接后追加图标
     */
    private void decorateLinks(TextView textView) {
        if (textView == null) {
            return;
        }
        CharSequence current = textView.getText();
        if (!(current instanceof Spannable)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(current);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        if (spans == null || spans.length == 0) {
            return;
        }
        // Walks the spans from last to first, so inserting an icon after a later link does not
        // move the offsets of earlier links still to be processed.
        for (int i = spans.length - 1; i >= 0; i--) {
            URLSpan span = spans[i];
            if (span == null) {
                continue;
            }
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(
                    SpanFactory.createDashedLineSpan(linkColor),
                    start,
                    end,
                    flags
            );
            builder.setSpan(new LinkSpan(span.getURL()), start, end, flags);
            // The icon is inserted right after the link, and a second LinkSpan covering link and
            // icon makes the icon tappable too.
            Drawable drawable = loadInsightIcon(getActivity());
            if (drawable != null) {
                builder.insert(end, "\uFFFC");
                ImageSpan imageSpan = SpanFactory.createCenteredImageSpan(drawable);
                int spanEnd = end + 1;
                builder.setSpan(imageSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new LinkSpan(span.getURL()), start, spanEnd, flags);
            }
        }
        textView.setText(builder);
    }

    /**
     * Follows the base-context chain until it finds an Activity. Returns null when there is none,
     * and every caller then skips its action.
     */
    private Activity getActivity() {
        Context context = this.context;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

}
