/*
 * Feeds a RecyclerView with a mixed list of insight cards, question-and-answer messages and
 * suggested-question groups, plus an optional date header at adapter position 0. Each row's
 * markdown goes through MarkdownParser into MarkdownBlock lists, which a nested MarkdownAdapter
 * inside the row shows; reference icons and reference labels are built here as spans. Each holder
 * stores the last content key or answer text, so repeated binds skip reparsing, and streamed
 * answers that only grow are updated incrementally. Long presses open one shared copy popup, and
 * like taps switch between two Lottie animations while reporting to the listeners set from
 * outside.
 */
package com.elsavia.tjapp.audio.ai;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.minutes.MarkdownAdapter;
import com.elsavia.tjapp.customui.DotsTextView;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.floatmenu.ActionPopupMenu;
import app.floatmenu.MenuItemConfig;
import app.markdown.InlineSpan;
import app.markdown.MarkdownBlock;
import app.markdown.MarkdownListener;
import app.markdown.MarkdownParser;
import app.markdown.RichTextHelper;
import app.markdown.SpanFactory;
import app.markdown.TableData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Row view types are 0 for the date header, 1 for an insight, 2 for a ChatMessage and 3 for
 * SuggestedQuestions. With a header, every adapter position is one greater than the matching index
 * in items.
 */
public class InsightChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Identity marker passed as the change payload by refreshItem. The payload overload of
     * onBindViewHolder rebinds only the answer part when a payload is present.
     */
    private static final Object PAYLOAD_REFRESH = new Object();

    private final WeakReference<Activity> activityRef;
    private final List<Object> items;
    private final MarkdownParser markdownParser;
    /**
     * Holds at most 20 drawables under the keys "ref_image", "ref_text" and "ref_text_fallback".
     * One cached instance is shared by every reference span that uses it.
     */
    private final LruCache<String, Drawable> drawableCache = new LruCache<>(20);
    /**
     * Identity of the question sets that have already played their entry animation. Entries vanish
     * once nothing else holds the SuggestedQuestions object, so a new object with the same
     * questions animates again.
     */
    private final Set<SuggestedQuestions> animatedRecommends = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * A single callback instance shared by every nested MarkdownAdapter and by the rich-text
     * builder; of its callbacks, only link taps act.
     */
    private final MarkdownListener linkCallback = new TextLinkCallback();

    /**
     * Kept in step with dateInfo by setHeader: true exactly when a non-null header was last set.
     */
    private boolean hasHeader = false;
    private DateHeaderItem dateInfo;
    private ReferenceEventListener referenceListener;
    private InsightClickListener insightListener;
    private QuestionClickListener questionListener;
    private AnswerFavorListener favorListener;
    /**
     * Created lazily on the first copy request, then reused for every later long press in any row.
     */
    private ActionPopupMenu popupWindow;

    /**
     * The caller keeps ownership of items; the adapter reads the list directly, so callers must
     * notify the adapter after changing it.
     */
    public InsightChatAdapter(WeakReference<Activity> activityRef, List<Object> items) {
        this.activityRef = activityRef;
        this.items = items;
        this.markdownParser = new MarkdownParser();
    }

    /**
     * Writes the margin only when it differs, because setLayoutParams schedules a new layout pass
     * on every call. Views whose params are not ConstraintLayout params are left untouched.
     */
    private void setImageBottomMargin(ImageView image, int bottomMargin) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (!(params instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
        if (layoutParams.bottomMargin == bottomMargin) {
            return;
        }
        layoutParams.bottomMargin = bottomMargin;
        image.setLayoutParams(layoutParams);
    }

    /**
     * Only the last row gets a bottom margin under its divider line, equal to the content list's
     * bottom padding; all other rows get 0.
     */
    private int getInsightBottomPadding(InsightViewHolder holder, int position) {
        if (!isLastPosition(position)) {
            return 0;
        }
        return holder.contentList.getPaddingBottom();
    }

    /**
     * For the last row, returns the bottom margin plus padding of whichever answer view is
     * visible, checking the list first. It returns 0 when the row is not last, while the loading
     * sentinel is shown, or when neither view is visible.
     */
    private int getAnswerBottomPadding(ChatAnswerViewHolder holder, int position, String answer) {
        if (!isLastPosition(position) || "CHATLOAGING".equals(answer)) {
            return 0;
        }
        if (holder.answerList.getVisibility() == View.VISIBLE) {
            return getBottomMarginOf(holder.answerList);
        }
        if (holder.answerView.getVisibility() == View.VISIBLE) {
            return getBottomMarginOf(holder.answerView);
        }
        return 0;
    }

    /**
     * Sum of the layout bottom margin (if the params carry margins) and the bottom padding; for
     * example, a 6px margin and 10px padding give 16.
     */
    private int getBottomMarginOf(View view) {
        if (view == null) {
            return 0;
        }
        int margin = 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            margin = ((ViewGroup.MarginLayoutParams) params).bottomMargin;
        }
        return margin + view.getPaddingBottom();
    }

    /**
     * A negative position is never last, so an empty list (size - 1 == -1) never matches position
     * -1.
     */
    private boolean isLastPosition(int position) {
        return position >= 0 && position == items.size() - 1;
    }

    /**
     * The divider line is shown when no suggested-question row directly follows. For items
     * [insight, questions, message], position 0 gives false, position 2 gives true, and an
     * out-of-range position gives false.
     */
    private boolean hasNoRecommendAfter(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        int nextIndex = position + 1;
        return nextIndex >= items.size() || !(items.get(nextIndex) instanceof SuggestedQuestions);
    }

    /**
     * True as soon as one span has text that is not empty after trimming; null spans and
     * whitespace-only text such as "  " are skipped.
     */
    private boolean hasNonBlankText(List<InlineSpan> spans) {
        if (spans == null || spans.isEmpty()) {
            return false;
        }
        for (InlineSpan span : spans) {
            if (span == null || TextUtils.isEmpty(span.getText())) {
                continue;
            }
            if (!TextUtils.isEmpty(span.getText().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Step order matters. Reference icons from refs are attached to the last text block before the
     * extracted reference labels are appended as separate blocks, so the icons never land on a
     * label block.
     */
    private List<MarkdownBlock> buildContentBlocks(Activity activity, String content,
                                                   List<RefItem> refs, String questionText, String outputText) {
        List<ReferenceItem> references = new ArrayList<>();
        // Reference spans are removed from the parsed blocks here and collected into references
        // for later appending.
        List<MarkdownBlock> blocks = parseBlocks(content, references);
        if (refs != null && !refs.isEmpty()) {
            int targetIndex = findLastTextBlockIndex(blocks);
            // When no text block exists, for example content that is only a table, a new empty
            // block of type 1 is added just to carry the icons.
            if (targetIndex >= 0) {
                MarkdownBlock block = blocks.get(targetIndex);
                block.setText(buildBlockSpannable(activity, block, refs, questionText, outputText));
            } else {
                MarkdownBlock block = new MarkdownBlock(1, "");
                block.setText(buildBlockSpannable(activity, block, refs, questionText, outputText));
                blocks.add(block);
            }
        }
        appendReferenceBlocks(activity, blocks, references);
        return blocks;
    }

    /**
     * Empty or null content is parsed as "". Blocks left with no visible text after reference
     * extraction are dropped from the result.
     */
    private List<MarkdownBlock> parseBlocks(String content, List<ReferenceItem> references) {
        List<MarkdownBlock> parsed = markdownParser.parseBlocks(TextUtils.isEmpty(content) ? "" : content);
        List<MarkdownBlock> blocks = new ArrayList<>();
        if (parsed != null && !parsed.isEmpty()) {
            for (MarkdownBlock block : parsed) {
                MarkdownBlock result = extractReferences(block, references);
                if (result != null) {
                    blocks.add(result);
                }
            }
        }
        return blocks;
    }

    /**
     * Scans from the end and returns -1 when no block qualifies, including when the list is empty.
     */
    private int findLastTextBlockIndex(List<MarkdownBlock> blocks) {
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if (isTextBlock(blocks.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only block types 0, 1, 2, 3 and 7 count as text blocks. Reference extraction and icon
     * placement act only on these types.
     */
    private boolean isTextBlock(MarkdownBlock block) {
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
     * Each reference with both a label and a body becomes its own type-1 block at the end, in the
     * order the references were found. Entries missing either part are skipped.
     */
    private void appendReferenceBlocks(Activity activity, List<MarkdownBlock> blocks,
                                       List<ReferenceItem> references) {
        if (activity == null || blocks == null || references == null || references.isEmpty()) {
            return;
        }
        for (ReferenceItem reference : references) {
            if (reference == null
                    || TextUtils.isEmpty(ReferenceItem.getLabel(reference))
                    || TextUtils.isEmpty(ReferenceItem.getBody(reference))) {
                continue;
            }
            MarkdownBlock block = new MarkdownBlock(1, "");
            block.setText(createReferenceSpan(activity, reference));
            blocks.add(block);
        }
    }

    /**
     * Picks the base text in order of precedence: ready-made text, then rich text built from the
     * spans, then raw content with null read as "". The reference icons are then appended after
     * that text.
     */
    private SpannableStringBuilder buildBlockSpannable(Activity activity, MarkdownBlock block,
                                                       List<RefItem> refs, String questionText,
                                                       String outputText) {
        SpannableStringBuilder spannable;
        if (block.getText() != null) {
            spannable = new SpannableStringBuilder(block.getText());
        } else if (block.getSpans() != null && !block.getSpans().isEmpty()) {
            spannable = RichTextHelper.buildRichTextNoView(block.getSpans(), linkCallback);
        } else {
            spannable = new SpannableStringBuilder(block.getContent() == null ? "" : block.getContent());
        }
        // A new forwarder is created for each block. It reads the adapter's referenceListener at
        // click time, so a listener set after binding still receives clicks.
        applyReferenceSpans(spannable, activity, refs, new ReferenceListenerForwarder(),
                questionText, outputText);
        return spannable;
    }

    /**
     * Builds label text colored and dash-underlined in the accent color, followed by an optional
     * icon. The whole run, icon included, is covered by a CopyTextSpan carrying the reference
     * body.
     */
    private SpannableStringBuilder createReferenceSpan(Activity activity, ReferenceItem reference) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int copyTextStart = spannable.length();
        spannable.append(ReferenceItem.getLabel(reference));
        int copyTextEnd = spannable.length();
        spannable.setSpan(
                new ForegroundColorSpan(getAccentColor()),
                copyTextStart,
                copyTextEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                SpanFactory.createDashedLineSpan(getAccentColor()),
                copyTextStart,
                copyTextEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        Drawable insightIcon = getInsightIcon(activity);
        if (insightIcon != null) {
            // object replacement character that carries the trailing icon
            spannable.append('\uFFFC');
            int insightStart = spannable.length() - 1;
            spannable.setSpan(
                    SpanFactory.createCenteredImageSpan(insightIcon),
                    insightStart,
                    spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // Set last and from index 0, so a tap on either the label or the trailing icon triggers
        // the same click.
        spannable.setSpan(new CopyTextSpan(ReferenceItem.getBody(reference)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns a fresh mutated copy on each call, not a cached one. A drawable with no intrinsic
     * size falls back to a 12dp square.
     */
    private Drawable getInsightIcon(Activity activity) {
        if (activity == null) {
            return null;
        }
        Drawable source = activity.getResources().getDrawable(R.drawable.icon_insight_right);
        if (source == null) {
            return null;
        }
        Drawable drawable = source.getConstantState() == null
                ? source.mutate()
                : source.getConstantState().newDrawable(activity.getResources()).mutate();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = DisplayUtil.dpToPx(12.0F);
            height = width;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /**
     * Parsed on every call. It is shared by the label color, the dashed line and CopyTextSpan's
     * draw state.
     */
    private int getAccentColor() {
        return Color.parseColor("#ff1E83FF");
    }

    // Moves reference spans (type 5) out of a text block; drops the block if nothing visible remains
    private MarkdownBlock extractReferences(MarkdownBlock block, List<ReferenceItem> references) {
        // Blocks that are not text, or that have no spans, are returned as they are without any
        // scan.
        if (block == null || !isTextBlock(block) || block.getSpans() == null || block.getSpans().isEmpty()) {
            return block;
        }
        List<InlineSpan> spans = new ArrayList<>();
        for (InlineSpan span : block.getSpans()) {
            if (span == null) {
                continue;
            }
            if (span.getType() == 5) {
                // A reference span without both text and value is dropped silently and not kept as
                // ordinary text.
                if (!TextUtils.isEmpty(span.getText()) && !TextUtils.isEmpty(span.getValue())) {
                    references.add(new ReferenceItem(span.getText(), span.getValue()));
                }
            } else {
                spans.add(span);
            }
        }
        // Equal sizes mean nothing was removed, so the original block and its prepared text are
        // kept as they are.
        if (spans.size() == block.getSpans().size()) {
            return block;
        }
        block.setSpans(spans);
        // Clearing the text makes buildBlockSpannable and the renderer rebuild from the filtered
        // spans rather than from stale text.
        block.setText(null);
        return hasNonBlankText(spans) ? block : null;
    }

    /**
     * For each non-null ref, appends one U+FFFC placeholder character carrying an icon span and a
     * click span. For example, two refs append two characters after the existing text.
     */
    private void applyReferenceSpans(SpannableStringBuilder spannable, Activity activity,
                                     List<RefItem> refs, ReferenceActionListener referenceListener,
                                     String questionText, String outputText) {
        if (refs == null || refs.isEmpty()) {
            return;
        }
        for (RefItem ref : refs) {
            if (ref == null) {
                continue;
            }
            int start = spannable.length();
            spannable.append('\uFFFC');
            int end = spannable.length();
            Drawable drawable = getReferenceDrawable(activity, ref);
            if (drawable != null) {
                setDefaultBounds(drawable);
                // The flag 33 equals Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the
                // placeholder does not extend the span.
                spannable.setSpan(new PaddedImageSpan(drawable, DisplayUtil.dpToPx(4.0F)), start, end, 33);
            }
            // The click span is set even when no drawable could be loaded, so the placeholder
            // stays tappable.
            spannable.setSpan(new ReferenceSpan(referenceListener, ref, questionText, outputText), start, end, 33);
        }
    }

    /**
     * The cache key depends only on whether the ref is an image, so every image ref shares one
     * drawable and every other ref shares another.
     */
    private Drawable getReferenceDrawable(Activity activity, RefItem ref) {
        if (activity == null || ref == null) {
            return null;
        }
        String key = ref.isImageType() ? "ref_image" : "ref_text";
        Drawable cached = drawableCache.get(key);
        if (cached != null) {
            return cached;
        }
        int resId = ref.isImageType() ? R.drawable.icon_suyuan_image : R.drawable.icon_suyuan_txt;
        Drawable source = activity.getResources().getDrawable(resId);
        if (source == null) {
            // When the resource lookup returns null, a separately cached text icon is used
            // instead.
            return getFallbackDrawable(activity);
        }
        Drawable drawable = source.getConstantState() == null
                ? source.mutate()
                : source.getConstantState().newDrawable(activity.getResources()).mutate();
        if (drawable != null) {
            setDefaultBounds(drawable);
            drawableCache.put(key, drawable);
            return drawable;
        }
        return getFallbackDrawable(activity);
    }

    /**
     * Cached under its own key, so it stays independent of the "ref_text" entry.
     */
    private Drawable getFallbackDrawable(Activity activity) {
        String key = "ref_text_fallback";
        Drawable cached = drawableCache.get(key);
        if (cached != null) {
            return cached;
        }
        Drawable source = activity.getResources().getDrawable(R.drawable.icon_suyuan_txt);
        if (source == null) {
            return null;
        }
        Drawable drawable = source.getConstantState() == null
                ? source.mutate()
                : source.getConstantState().newDrawable(activity.getResources()).mutate();
        setDefaultBounds(drawable);
        drawableCache.put(key, drawable);
        return drawable;
    }

    /**
     * Acts only when the bounds are still empty, so bounds already set, for example on a cached
     * drawable, are never overwritten. A drawable with no intrinsic size becomes a 14dp square.
     */
    private void setDefaultBounds(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                width = DisplayUtil.dpToPx(14.0F);
                height = width;
            }
            drawable.setBounds(0, 0, width, height);
        }
    }

    /**
     * Builds the question line, then the answer as plain text. A sentinel answer is left out, so a
     * message still loading copies only its question.
     */
    private String buildCopyText(ChatMessage message) {
        if (message == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        appendLine(builder, message.getQuestion());
        // The place-name rewrites run in sequence, and the final replacement collapses a doubled
        // prefix. An input that already reads 中国香港 first becomes 中国中国香港 and then returns to 中国香港.
        String answer = (message.getAnswer() == null ? "" : message.getAnswer())
                .replaceAll("香港", "中国香港")
                .replaceAll("台湾", "中国台湾")
                .replaceAll("澳门", "中国澳门")
                .replaceAll("中国中国", "中国");
        if (!"CHATLOAGING".equals(answer)
                && !"CHAT_BUILDING".equals(answer)
                && !"CHATSTATUS".equals(answer)) {
            appendLine(builder, buildPlainText(answer));
        }
        return builder.toString();
    }

    /**
     * Same layout as buildCopyText: the title line, then the rewritten content converted to plain
     * text.
     */
    private String buildInsightCopyText(AiResultItem item) {
        if (item == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        appendLine(builder, item.getTitle());
        String content = item.getText().replaceAll("香港", "中国香港")
                .replaceAll("台湾", "中国台湾")
                .replaceAll("澳门", "中国澳门")
                .replaceAll("中国中国", "中国");
        appendLine(builder, buildPlainText(TextUtils.isEmpty(content) ? "" : content));
        return builder.toString();
    }

    /**
     * Converts markdown to copyable text one block per line. When parsing yields no blocks, it
     * falls back to converting the whole string with MarkupConverter.
     */
    private String buildPlainText(String markdown) {
        if (TextUtils.isEmpty(markdown)) {
            return "";
        }
        List<MarkdownBlock> blocks = markdownParser.parseBlocks(markdown);
        if (blocks == null || blocks.isEmpty()) {
            return cleanText(MarkupConverter.toPlainText(markdown));
        }
        StringBuilder builder = new StringBuilder();
        for (MarkdownBlock block : blocks) {
            if (block == null) {
                continue;
            }
            switch (block.getType()) {
                case 0:
                case 1:
                case 7:
                    appendLine(builder, extractBlockText(block));
                    break;
                case 2:
                    // Type 2 blocks get a "- " prefix and type 3 blocks get their number, so a
                    // block numbered 2 with text "Go" becomes "2. Go".
                    appendLine(builder, "- " + extractBlockText(block));
                    break;
                case 3:
                    appendLine(builder, block.getNumber() + ". " + extractBlockText(block));
                    break;
                case 4:
                    appendLine(builder, block.getContent());
                    break;
                case 5:
                    appendLine(builder, formatTable(block.getTable()));
                    break;
                // Type 8 blocks have no text to copy, so a fixed placeholder label stands in for
                // them. Any other type not listed is skipped.
                case 8:
                    appendLine(builder, "[图片]");
                    break;
                default:
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Joins span text while leaving out spans of type 1, 2 and 3 and spans with empty text.
     * Without spans, it uses the block's raw content.
     */
    private String extractBlockText(MarkdownBlock block) {
        if (block == null) {
            return "";
        }
        if (block.getSpans() != null && !block.getSpans().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (InlineSpan span : block.getSpans()) {
                if (span == null || TextUtils.isEmpty(span.getText())) {
                    continue;
                }
                if (span.getType() == 1 || span.getType() == 3 || span.getType() == 2) {
                    continue;
                }
                builder.append(span.getText());
            }
            return cleanText(builder.toString());
        }
        return cleanText(block.getContent());
    }

    /**
     * Joins each row's cells with " | ". For example, header [a, b] and row [1, 2] give "a | b"
     * and "1 | 2" on separate lines. Null or empty rows are skipped.
     */
    private String formatTable(TableData table) {
        if (table == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<String> header = table.getHeader();
        if (header != null && !header.isEmpty()) {
            appendLine(builder, TextUtils.join(" | ", header));
        }
        List<List<String>> rows = table.getRows();
        if (rows != null) {
            for (List<String> row : rows) {
                if (row == null || row.isEmpty()) {
                    continue;
                }
                appendLine(builder, TextUtils.join(" | ", row));
            }
        }
        return builder.toString();
    }

    // Strips reference markers such as [ref:...] and [1-3] and collapses blank lines
    private String cleanText(String value) {
        // Example: "see [ref:x] and [2,5]\n\n\n\nend" loses both markers and the run of four
        // newlines shrinks to two, giving "see  and \n\nend".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return MarkupConverter.toPlainText(value)
                .replaceAll("\\[ref:[^\\]]*]", "")
                .replaceAll("\\[[0-9]+(?:[-,][0-9]+)*]", "")
                .replaceAll("\\n{3,}", "\n\n")
                .trim();
    }

    /**
     * Each value is cleaned again, and a value left empty adds nothing, not even a newline. For
     * example, "Q" followed by "  [1] A " gives "Q\nA".
     */
    private void appendLine(StringBuilder builder, String value) {
        String text = cleanText(value);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(text);
    }

    /**
     * Leaves the previous date text in place when the header or its date is null.
     */
    private void bindDate(DateViewHolder holder, DateHeaderItem dateInfo) {
        if (dateInfo == null || dateInfo.getDate() == null) {
            return;
        }
        holder.dateView.setText(dateInfo.getDate());
    }

    /**
     * Binds one insight card in this order: divider and margin, type label from the tag, time,
     * title and anchor, then the markdown content (rebuilt only when its key changes), then copy
     * and like handlers. Nothing is bound when the activity is gone.
     */
    private void bindInsight(InsightViewHolder holder, AiResultItem item, int position) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        holder.lineView.setVisibility(hasNoRecommendAfter(position) ? View.VISIBLE : View.GONE);
        setImageBottomMargin(holder.lineView, getInsightBottomPadding(holder, position));
        String tag = item.getTag();
        // Each known tag selects its own label, color and icon. An unknown tag, or an empty one,
        // shows the default insight label in a translucent color.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("perspective")) {
                holder.typeView.setText("建议 · 视角启发");
                holder.typeView.setTextColor(Color.parseColor("#ff08B89A"));
                holder.iconView.setImageResource(R.drawable.icon_insight_perspective);
            } else if (tag.equals("decision")) {
                holder.typeView.setText("建议 · 决策建议");
                holder.typeView.setTextColor(Color.parseColor("#ff2F8DFF"));
                holder.iconView.setImageResource(R.drawable.icon_insight_decision);
            } else if (tag.equals("knowledge")) {
                holder.typeView.setText("建议 · 知识延展");
                holder.typeView.setTextColor(Color.parseColor("#ffFF7700"));
                holder.iconView.setImageResource(R.drawable.icon_insight_knowledge);
            } else if (tag.equals("risk")) {
                holder.typeView.setText("风险");
                holder.typeView.setTextColor(Color.parseColor("#ffFF3644"));
                holder.iconView.setImageResource(R.drawable.icon_insight_risk);
            } else if (tag.equals("action")) {
                holder.typeView.setText("待办");
                holder.typeView.setTextColor(Color.parseColor("#ff54D880"));
                holder.iconView.setImageResource(R.drawable.icon_insight_action);
            } else {
                holder.typeView.setText("洞察");
                holder.typeView.setTextColor(Color.parseColor("#66000000"));
                holder.iconView.setImageResource(R.drawable.icon_insight);
            }
        } else {
            holder.typeView.setText("洞察");
            holder.typeView.setTextColor(Color.parseColor("#66000000"));
            holder.iconView.setImageResource(R.drawable.icon_insight);
        }
        holder.timeView.setText(DateTimeUtils.formatShortDuration(item.getTimeOffset()));
        String titleText = item.getTitle();
        boolean hasTitleText = !TextUtils.isEmpty(titleText);
        if (!hasTitleText) {
            holder.titleView.setVisibility(View.GONE);
            holder.titleView.setText("");
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(titleText);
        }
        // Must run after the title visibility is set, because it moves the content list to hang
        // either under the title or under the icon.
        updateInsightTitleMargin(holder, activity, hasTitleText);
        holder.contentList.setVisibility(View.VISIBLE);
        // Creates the layout manager and nested adapter on the first bind only. Later binds just
        // refresh the listener.
        holder.bindContentList(activity, linkCallback);
        String content = item.getText()
                .replaceAll("香港", "中国香港")
                .replaceAll("台湾", "中国台湾")
                .replaceAll("澳门", "中国澳门")
                .replaceAll("中国中国", "中国");
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Only rebuild the content blocks when text, refs, title or tag changed
        String contentKey = buildCacheKey(content, item.getRefs(), item.getTitle(), tag);
        // Example: content "A", title "T", tag "risk" and no refs give the key "A|T|risk".
        // Rebinding the same item skips reparsing and the layout requests.
        if (!TextUtils.equals(holder.lastContentKey, contentKey)) {
            List<MarkdownBlock> blocks = buildContentBlocks(activity, content, item.getRefs(), item.getTitle(), tag);
            holder.contentAdapter.setItems(blocks, false);
            holder.lastContentKey = contentKey;
            holder.contentList.requestLayout();
            holder.itemView.requestLayout();
        }
        // The fixed suffix is added after the copy text is built. cleanText in showCopyPopup keeps
        // it, since it only removes bracketed markers and trims.
        String copyText = buildInsightCopyText(item) + "\n（人工智能生成）";
        setCopyOnLongClick(holder.itemView, copyText);
        // Long presses inside the nested list report a touch point, so the popup opens where the
        // finger is and not at the card's center.
        holder.contentAdapter.setLongPressListener(pos -> showInsightPopupAt(holder, copyText, pos));

        // A favored card jumps the like animation to its last frame without playing it, so
        // rebinding does not replay the effect.
        if (item.isFavored()) {
            holder.favorIcon.setVisibility(View.INVISIBLE);
            holder.likeAnimation.setVisibility(View.VISIBLE);
            holder.likeAnimation.cancelAnimation();
            holder.likeAnimation.setProgress(1.0f);
            holder.likeAgainAnimation.setVisibility(View.GONE);
        } else {
            holder.favorIcon.setVisibility(View.VISIBLE);
            holder.likeAnimation.setVisibility(View.INVISIBLE);
            holder.likeAgainAnimation.setVisibility(View.INVISIBLE);
        }

        holder.favorIcon.setOnClickListener(v -> {
            onInsightLikeClick(item, holder, v);
        });
        holder.likeAnimation.setOnClickListener(v -> {
            playInsightLikeAnimation(holder, v);
        });
        holder.likeAgainAnimation.setOnClickListener(v -> {
            replayInsightLikeAnimation(holder, v);
        });
    }

    /**
     * Skips the write when both anchor and margin already match, which avoids a relayout on every
     * bind.
     */
    private void updateInsightTitleMargin(InsightViewHolder holder, Activity activity, boolean hasTitleText) {
        ViewGroup.LayoutParams params = holder.contentList.getLayoutParams();
        if (!(params instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
        int targetAnchor = hasTitleText ? R.id.tv_title : R.id.iv_insight;
        // The gap is 8dp below a title but 6.8sp below the icon, so the no-title gap scales with
        // the font size setting.
        int topMargin = hasTitleText ? DisplayUtil.dpToPx(activity, 8.0F) : DisplayUtil.spToPx(activity, 6.8F);
        if (layoutParams.topToBottom == targetAnchor
                && layoutParams.topMargin == topMargin) {
            return;
        }
        layoutParams.topToBottom = targetAnchor;
        layoutParams.topMargin = topMargin;
        holder.contentList.setLayoutParams(layoutParams);
    }

    /**
     * Binds a question-and-answer row. The sentinel answers "CHATLOAGING", "CHAT_BUILDING" and
     * "CHATSTATUS" each show a placeholder and return early; any other answer is rendered as
     * markdown in the nested list.
     */
    private void bindAnswer(ChatAnswerViewHolder holder, ChatMessage message, int position) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        holder.lineView.setVisibility(hasNoRecommendAfter(position) ? View.VISIBLE : View.GONE);

        // While generating, the loading animation plays in place of the dot. When generation
        // stops, the animation is reset to frame 0 so it does not freeze mid-cycle.
        boolean generating = isGenerating(message);
        holder.loadingAnimation.setVisibility(generating ? View.VISIBLE : View.GONE);
        holder.dotView.setVisibility(generating ? View.INVISIBLE : View.VISIBLE);
        if (generating) {
            holder.loadingAnimation.playAnimation();
        } else {
            holder.loadingAnimation.cancelAnimation();
            holder.loadingAnimation.setProgress(0);
        }
        holder.askView.setText(message.getQuestion());
        String answer = message.getAnswer();
        holder.favorIcon.setVisibility(View.GONE);
        // The long-press handler is set before the sentinel checks, so a row still loading can
        // copy at least its question.
        String copyText = buildCopyText(message) + "\n（人工智能生成）";
        setCopyOnLongClick(holder.itemView, copyText);
        if ("CHATLOAGING".equals(answer)) {
            setAnswerBottomMargin(holder, 32);
            holder.loadingDots.setVisibility(View.VISIBLE);
            holder.answerView.setVisibility(View.GONE);
            holder.answerList.setVisibility(View.GONE);
            setImageBottomMargin(holder.lineView, getAnswerBottomPadding(holder, position, answer));
            // Clearing lastAnswer in each sentinel branch forces the next real answer to be parsed
            // in full, not updated incrementally.
            holder.lastAnswer = null;
            return;
        }
        setAnswerBottomMargin(holder, 0);
        holder.loadingDots.setVisibility(View.GONE);
        if ("CHAT_BUILDING".equals(answer)) {
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerList.setVisibility(View.GONE);
            holder.answerView.setText("...");
            setImageBottomMargin(holder.lineView, getAnswerBottomPadding(holder, position, answer));
            holder.lastAnswer = null;
            return;
        }
        if ("CHATSTATUS".equals(answer)) {
            holder.answerView.setText("");
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerList.setVisibility(View.GONE);
            setImageBottomMargin(holder.lineView, getAnswerBottomPadding(holder, position, answer));
            holder.lastAnswer = null;
            return;
        }

        holder.answerView.setVisibility(View.GONE);
        holder.answerList.setVisibility(View.VISIBLE);
        setImageBottomMargin(holder.lineView, getAnswerBottomPadding(holder, position, answer));
        holder.bindAnswerList(activity, linkCallback);
        holder.answerAdapter.setLongPressListener(pos -> showAnswerPopupAt(holder, copyText, pos));

        if (message.isLike()) {
            holder.favorIcon.setVisibility(View.INVISIBLE);
            holder.likeAnimation.setVisibility(View.VISIBLE);
            holder.likeAnimation.cancelAnimation();
            holder.likeAnimation.setProgress(1.0f);
            holder.likeAgainAnimation.setVisibility(View.GONE);
        } else {
            holder.favorIcon.setVisibility(View.VISIBLE);
            holder.likeAnimation.setVisibility(View.INVISIBLE);
            holder.likeAgainAnimation.setVisibility(View.INVISIBLE);
        }
        holder.favorIcon.setOnClickListener(v -> {
            onAnswerLikeClick(message, holder, v);
        });
        holder.likeAnimation.setOnClickListener(v -> {
            playAnswerLikeAnimation(holder, v);
        });
        holder.likeAgainAnimation.setOnClickListener(v -> {
            replayAnswerLikeAnimation(holder, v);
        });
        String answerText = answer == null ? "" : answer;
        // Example: a previous answer "Hel" followed by "Hello" takes the incremental path; "Hello"
        // followed by "Hi" replaces every block. An unchanged answer skips parsing entirely.
        if (!TextUtils.equals(holder.lastAnswer, answerText)) {
            List<MarkdownBlock> blocks = markdownParser.parseBlocks(answerText);
            // A streamed answer that only grew is updated incrementally
            if (!TextUtils.isEmpty(holder.lastAnswer) && answerText.startsWith(holder.lastAnswer)) {
                holder.answerAdapter.updateItems(blocks, true);
            } else {
                holder.answerAdapter.setItems(blocks, false);
            }
            holder.lastAnswer = answerText;
            holder.answerList.requestLayout();
            holder.itemView.requestLayout();
        }
    }

    /**
     * Converts dp to pixels and writes only on change. The loading state uses 32dp and all other
     * states use 0.
     */
    private void setAnswerBottomMargin(ChatAnswerViewHolder holder, int dp) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
        int bottomMargin = DisplayUtil.dpToPx(dp);
        if (layoutParams.bottomMargin == bottomMargin) {
            return;
        }
        layoutParams.bottomMargin = bottomMargin;
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Recycled holders may still hold old children that are mid-animation, so they are reset
     * before removal. A set with no questions leaves the container empty.
     */
    private void bindRecommend(RecommendViewHolder holder, SuggestedQuestions suggestedQuestions) {
        resetRecommendChildren(holder);
        holder.recommendContainer.removeAllViews();
        if (suggestedQuestions.getQuestions() == null || suggestedQuestions.getQuestions().isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.recommendContainer.getContext());
        // Only the first bind of a question set plays the entry animation
        boolean shouldAnimate = animatedRecommends.add(suggestedQuestions);
        // Each question starts 12dp lower and fully transparent, then slides up as it fades in.
        int animationOffset = DisplayUtil.dpToPx(12.0F);
        for (int i = 0; i < suggestedQuestions.getQuestions().size(); i++) {
            String question = suggestedQuestions.getQuestions().get(i);
            TextView textView = (TextView) inflater.inflate(R.layout.item_ai_recommend_text, holder.recommendContainer, false);
            textView.setText(question == null ? "" : question);
            textView.setOnClickListener(v -> {
                onQuestionClick(question, v);
            });
            setCopyOnLongClick(textView, question);
            if (shouldAnimate) {
                textView.setAlpha(0f);
                textView.setTranslationY(animationOffset);
            } else {
                textView.setAlpha(1f);
                textView.setTranslationY(0f);
            }
            holder.recommendContainer.addView(textView);
            if (shouldAnimate) {
                // The start is staggered by 80ms per row: the third question starts at 160ms and,
                // at 220ms duration, ends at 380ms.
                textView.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(220)
                        .setStartDelay(i * 80L)
                        .start();
            }
        }
    }

    /**
     * Cancels running fades and restores full opacity and position, so no view stays half-faded
     * when reused.
     */
    private void resetRecommendChildren(RecommendViewHolder holder) {
        for (int i = 0; i < holder.recommendContainer.getChildCount(); i++) {
            View child = holder.recommendContainer.getChildAt(i);
            child.animate().cancel();
            child.setAlpha(1f);
            child.setTranslationY(0f);
        }
    }

    /**
     * A message counts as generating only when it has a positive creation time and is not yet
     * ended; a null message is never generating.
     */
    private boolean isGenerating(ChatMessage message) {
        return message != null && message.getCreateTime() > 0 && !message.isEnd();
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; the header adds one row on top.
        int count = items == null ? 0 : items.size();
        return hasHeader ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header: position 0 is the header, and position 3 maps to items[2].
        // Anything that is neither a ChatMessage nor SuggestedQuestions gets the insight type.
        if (hasHeader && position == 0) {
            return 0;
        }
        int realPosition = hasHeader ? position - 1 : position;
        Object item = items.get(realPosition);
        if (item instanceof ChatMessage) {
            return 2;
        }
        if (item instanceof SuggestedQuestions) {
            return 3;
        }
        return 1;
    }

    /**
     * The argument is passed to notifyItemChanged as it is, together with PAYLOAD_REFRESH.
     */
    public void refreshItem(int realPosition) {
        notifyItemChanged(realPosition, PAYLOAD_REFRESH);
    }

    /**
     * A null argument removes the header. Every position shifts by one, so the whole list is
     * rebound.
     */
    public void setHeader(DateHeaderItem info) {
        this.dateInfo = info;
        this.hasHeader = info != null;
        notifyDataSetChanged();
    }

    public void setInsightListener(InsightClickListener listener) {
        this.insightListener = listener;
    }

    public void setReferenceListener(ReferenceEventListener listener) {
        this.referenceListener = listener;
    }

    public void setFavorListener(AnswerFavorListener listener) {
        this.favorListener = listener;
    }

    /**
     * The insight branch also checks the item type; the answer and recommend branches cast the
     * item by holder type alone.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateViewHolder) {
            bindDate((DateViewHolder) holder, dateInfo);
            return;
        }

        int realPosition = hasHeader ? position - 1 : position;
        Object item = items.get(realPosition);
        if (holder instanceof InsightViewHolder && item instanceof AiResultItem) {
            bindInsight((InsightViewHolder) holder, (AiResultItem) item, realPosition);
        } else if (holder instanceof ChatAnswerViewHolder) {
            bindAnswer((ChatAnswerViewHolder) holder, (ChatMessage) item, realPosition);
        } else if (holder instanceof RecommendViewHolder) {
            bindRecommend((RecommendViewHolder) holder, (SuggestedQuestions) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new DateViewHolder(inflater.inflate(R.layout.item_chat_emotional, parent, false));
        } else if (viewType == 2) {
            return new ChatAnswerViewHolder(inflater.inflate(R.layout.item_ai_chat_question, parent, false));
        } else if (viewType == 3) {
            return new RecommendViewHolder(inflater.inflate(R.layout.item_ai_recommend, parent, false));
        }
        return new InsightViewHolder(inflater.inflate(R.layout.item_ai_insight, parent, false));
    }

    /**
     * Stops pending staggered fades before a recommend row goes back to the pool.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof RecommendViewHolder) {
            resetRecommendChildren((RecommendViewHolder) holder);
        }
        super.onViewRecycled(holder);
    }

    public void setQuestionListener(QuestionClickListener listener) {
        this.questionListener = listener;
    }

    /**
     * A payload update rebinds only answer rows through bindAnswer, whose lastAnswer check keeps
     * the work small. Every other case goes to super, which calls the two-argument
     * onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty() || !(holder instanceof ChatAnswerViewHolder)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (hasHeader && position == 0) {
            return;
        }
        int realPosition = hasHeader ? position - 1 : position;
        if (realPosition < 0 || realPosition >= items.size() || !(items.get(realPosition) instanceof ChatMessage)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        ChatMessage item = (ChatMessage) items.get(realPosition);
        bindAnswer((ChatAnswerViewHolder) holder, item, realPosition);
    }

    private void showAnswerPopupAt(ChatAnswerViewHolder holder, String text, Point pos) {
        showCopyPopup(holder.answerList, pos, text);
    }

    private void showInsightPopupAt(InsightViewHolder holder, String text, Point pos) {
        showCopyPopup(holder.contentList, pos, text);
    }

    /**
     * Returns whether the long press was consumed. Text that is empty after cleaning closes any
     * open popup and returns false. When a popup is already showing, only its click handler is
     * updated.
     */
    private boolean showCopyPopup(View anchor, Point pos, String text) {
        if (anchor == null) {
            return false;
        }
        String copyText = cleanText(text);
        if (TextUtils.isEmpty(copyText)) {
            dismissPopup();
            return false;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // The single copy menu item is built once. Later calls reuse the same ActionPopupMenu.
        if (popupWindow == null) {
            popupWindow = new ActionPopupMenu(activity);
            List<MenuItemConfig> menuItemConfigs = new ArrayList<>();
            MenuItemConfig menuItemConfig = new MenuItemConfig();
            menuItemConfig.setLabel("复制");
            menuItemConfig.setTextColor(activity.getResources().getColor(R.color.white));
            menuItemConfigs.add(menuItemConfig);
            popupWindow.setMenuItems(menuItemConfigs);
        }
        // The click handler is replaced on every call so that it copies the text of the most
        // recent long press.
        popupWindow.setOnItemClickListener((menuView, position) -> {
            onPopupItemClick(copyText, menuView, position);
        });
        if (!popupWindow.isShowing()) {
            Point target = pos;
            if (target == null) {
                // Without a touch point, show the menu at the anchor's center
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Example: an anchor at screen position (100, 400) measuring 300x200 gives the
                // target (250, 500).
                target = new Point(location[0] + anchor.getWidth() / 2, location[1] + anchor.getHeight() / 2);
            }
            popupWindow.showAt(target);
        }
        return true;
    }

    /**
     * The text is cleaned once more before copying. Nothing happens and false is returned when the
     * activity is gone or nothing is left to copy.
     */
    private boolean copyText(String text) {
        Activity activity = activityRef.get();
        String copyText = cleanText(text);
        if (activity == null || TextUtils.isEmpty(copyText)) {
            return false;
        }
        StringUtil.copyTextClipboard(copyText, activity);
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.copy_success));
        return true;
    }

    private void onPopupItemClick(String text, View view, int index) {
        copyText(text);
    }

    /**
     * Reports the like first, then plays the like animation from frame 0 in place of the favor
     * icon. The callback receives the message without the holder position.
     */
    private void onAnswerLikeClick(ChatMessage message, ChatAnswerViewHolder holder, View view) {
        if (favorListener != null) {
            favorListener.onFavor(message);
        }
        holder.favorIcon.setVisibility(View.INVISIBLE);
        holder.likeAgainAnimation.setVisibility(View.INVISIBLE);
        holder.likeAnimation.setVisibility(View.VISIBLE);
        holder.likeAnimation.setProgress(0);
        holder.likeAnimation.playAnimation();
    }

    /**
     * Tapping a liked row swaps to the second animation and plays it from the start; it does not
     * call the favor listener.
     */
    private void playAnswerLikeAnimation(ChatAnswerViewHolder holder, View view) {
        holder.likeAnimation.setVisibility(View.INVISIBLE);
        holder.favorIcon.setVisibility(View.INVISIBLE);
        holder.likeAgainAnimation.setVisibility(View.VISIBLE);
        holder.likeAgainAnimation.setProgress(0);
        holder.likeAgainAnimation.playAnimation();
    }

    private void replayAnswerLikeAnimation(ChatAnswerViewHolder holder, View view) {
        holder.likeAgainAnimation.setProgress(0);
        holder.likeAgainAnimation.playAnimation();
    }

    /**
     * Same flow as onAnswerLikeClick, but the listener also receives the holder's current adapter
     * position.
     */
    private void onInsightLikeClick(AiResultItem item, InsightViewHolder holder, View view) {
        if (insightListener != null) {
            insightListener.onInsightClick(item, holder.getAdapterPosition());
        }
        holder.favorIcon.setVisibility(View.INVISIBLE);
        holder.likeAgainAnimation.setVisibility(View.INVISIBLE);
        holder.likeAnimation.setVisibility(View.VISIBLE);
        holder.likeAnimation.setProgress(0);
        holder.likeAnimation.playAnimation();
    }

    private void playInsightLikeAnimation(InsightViewHolder holder, View view) {
        holder.likeAnimation.setVisibility(View.INVISIBLE);
        holder.favorIcon.setVisibility(View.INVISIBLE);
        holder.likeAgainAnimation.setVisibility(View.VISIBLE);
        holder.likeAgainAnimation.setProgress(0);
        holder.likeAgainAnimation.playAnimation();
    }

    private void replayInsightLikeAnimation(InsightViewHolder holder, View view) {
        holder.likeAgainAnimation.setProgress(0);
        holder.likeAgainAnimation.playAnimation();
    }

    private void onQuestionClick(String question, View view) {
        if (questionListener != null) {
            questionListener.onQuestionClick(question);
        }
    }

    /**
     * The handler returns the result of showCopyPopup, so an empty text leaves the long press
     * unconsumed.
     */
    private void setCopyOnLongClick(View view, String text) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(v -> showCopyPopupForView(text, v));
    }

    private boolean showCopyPopupForView(String text, View view) {
        return showCopyPopupAt(view, text);
    }

    private boolean showCopyPopupAt(View view, String text) {
        return showCopyPopup(view, null, text);
    }

    /**
     * Example: content "A", title "T", tag "risk" and one ref give "A|T|risk|" followed by
     * no#type#ptime#imageId. A null ref contributes "|null", so a change in any ref field changes
     * the key.
     */
    private String buildCacheKey(String content, List<RefItem> refs, String questionText, String outputText) {
        StringBuilder builder = new StringBuilder();
        builder.append(content == null ? "" : content)
                .append('|')
                .append(questionText == null ? "" : questionText)
                .append('|')
                .append(outputText == null ? "" : outputText);
        if (refs != null && !refs.isEmpty()) {
            for (RefItem ref : refs) {
                builder.append('|');
                if (ref == null) {
                    builder.append("null");
                    continue;
                }
                builder.append(ref.getNo())
                        .append('#')
                        .append(ref.getType())
                        .append('#')
                        .append(ref.getPtime())
                        .append('#')
                        .append(ref.getImageId());
            }
        }
        return builder.toString();
    }

    /**
     * Holds the text and value of one reference span lifted out of markdown; both are non-empty
     * when created in extractReferences.
     */
    private static final class ReferenceItem {
        private final String label;
        private final String body;

        private ReferenceItem(String label, String body) {
            this.label = label;
            this.body = body;
        }

        static String getLabel(ReferenceItem item) {
            return item.label;
        }

        static String getBody(ReferenceItem item) {
            return item.body;
        }
    }

    /**
     * Only link taps act, opening the URL through UserSessionHelper with the activity; the other
     * tap types are ignored.
     */
    private final class TextLinkCallback implements MarkdownListener {
        @Override
        public void onTimestampTap(String text, long offset) {
        }

        @Override
        public void onNoteTap(String text) {
        }

        @Override
        public void onImageTap(String image) {
        }

        @Override
        public void onTap(String text) {
        }

        @Override
        public void onMediaTap(String type, String data) {
        }

        @Override
        public void onLinkTap(String text, String url) {
            UserSessionHelper.openUrl(activityRef.get(), url);
        }
    }

    /**
     * A tap passes the stored reference body to UserSessionHelper.openUrl. Drawing uses the accent
     * color without an underline.
     */
    private final class CopyTextSpan extends ClickableSpan {
        private final String text;

        private CopyTextSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            UserSessionHelper.openUrl(activityRef.get(), text);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getAccentColor());
            ds.setUnderlineText(false);
        }
    }

    public interface ReferenceEventListener {
        void onTextReference(AiContentItem item, String contentType);

        void onImageReference(AiContentItem item, String imageId);
    }

    public interface InsightClickListener {
        void onInsightClick(AiResultItem item, int position);
    }

    public interface QuestionClickListener {
        void onQuestionClick(String question);
    }

    public interface AnswerFavorListener {
        void onFavor(ChatMessage answer);
    }

    /**
     * A tap builds an AiContentItem from the ref's time, type, image id and content, plus the
     * stored text. It then calls the image or the text callback, depending on the ref's type.
     */
    private static final class ReferenceSpan extends ClickableSpan {
        private final ReferenceActionListener listener;
        private final RefItem reference;
        private final String text;
        private final String source;

        private ReferenceSpan(ReferenceActionListener listener, RefItem reference, String text, String source) {
            this.listener = listener;
            this.reference = reference;
            this.text = text;
            this.source = source;
        }

        @Override
        public void onClick(View widget) {
            // Clicks do nothing without a listener or a ref.
            if (listener == null || reference == null) {
                return;
            }
            AiContentItem item = new AiContentItem();
            item.setTimestamp(reference.getPtime());
            item.setType(reference.getType());
            item.setImageId(reference.getImageId());
            item.setEvidence(reference.getContent());
            item.setContent(text);
            if (reference.isImageType()) {
                // The second argument is the source string given at construction; in bindInsight
                // that is the item's tag.
                listener.onImageReference(item, source);
            } else {
                listener.onTextReference(item, source);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    // Image span drawn vertically centred on the text, with leading padding
    private static final class PaddedImageSpan extends ImageSpan {
        /**
         * Empty space in pixels before the image, added both to the drawn offset and to the
         * reported width.
         */
        private final int padding;

        private PaddedImageSpan(Drawable drawable, int padding) {
            super(drawable, ImageSpan.ALIGN_BASELINE);
            this.padding = padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Example: ascent -28, descent 8 and a 14px icon give y + (-20)/2 - 7 = y - 17, which
            // centres the icon on the text's middle line.
            int transY = y + (fontMetricsInt.ascent + fontMetricsInt.descent) / 2
                    - drawable.getBounds().height() / 2;
            canvas.translate(x + padding, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            // Example: ascent -28, descent 8 and a 14px icon give center -10, so ascent and top
            // become -17 while descent and bottom become -3. The width is 14 plus the padding.
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                int center = fontMetricsInt.ascent + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
                fm.ascent = center - rect.height() / 2;
                fm.top = fm.ascent;
                fm.bottom = center + rect.height() / 2;
                fm.descent = fm.bottom;
            }
            return rect.width() + padding;
        }
    }

    /**
     * Package-level twin of ReferenceEventListener, so the spans do not depend on the public
     * interface directly.
     */
    interface ReferenceActionListener {
        void onTextReference(AiContentItem item, String contentType);

        void onImageReference(AiContentItem item, String imageId);
    }

    /**
     * Forwards to the adapter's current referenceListener and drops the call when none is set.
     */
    private final class ReferenceListenerForwarder implements ReferenceActionListener {
        @Override
        public void onTextReference(AiContentItem item, String contentType) {
            if (referenceListener != null) {
                referenceListener.onTextReference(item, contentType);
            }
        }

        @Override
        public void onImageReference(AiContentItem item, String imageId) {
            if (referenceListener != null) {
                referenceListener.onImageReference(item, imageId);
            }
        }
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * lastContentKey remembers the key of the content last rendered, so binds whose key is
     * unchanged skip rebuilding.
     */
    public static class InsightViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView titleView;
        ImageView favorIcon;
        LottieAnimationView likeAnimation;
        LottieAnimationView likeAgainAnimation;
        ImageView lineView;
        TextView typeView;
        ImageView iconView;
        RecyclerView contentList;
        MarkdownAdapter contentAdapter;
        String lastContentKey;

        public InsightViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            contentList = itemView.findViewById(R.id.rv_content);
            favorIcon = itemView.findViewById(R.id.iv_favor);
            likeAnimation = itemView.findViewById(R.id.lottie_insight_zan);
            likeAgainAnimation = itemView.findViewById(R.id.lottie_insight_zan_again);
            lineView = itemView.findViewById(R.id.iv_line);
            typeView = itemView.findViewById(R.id.tv_type);
            iconView = itemView.findViewById(R.id.iv_insight);
        }

        /**
         * The layout manager and adapter are created only once per holder. Nested scrolling and
         * item animations are turned off so rebuilt blocks appear at once inside the outer list.
         */
        void bindContentList(Activity activity, MarkdownListener listener) {
            if (contentList.getLayoutManager() == null) {
                contentList.setLayoutManager(new LinearLayoutManager(activity));
                contentList.setNestedScrollingEnabled(false);
                contentList.setItemAnimator(null);
            }
            if (contentAdapter == null) {
                contentAdapter = new MarkdownAdapter(activity);
                contentList.setAdapter(contentAdapter);
            }
            contentAdapter.setTheme(listener);
        }
    }

    /**
     * lastAnswer holds the answer text last rendered. It is null after a sentinel state, which
     * forces a full rebuild next time.
     */
    public static class ChatAnswerViewHolder extends RecyclerView.ViewHolder {
        TextView askView;
        TextView answerView;
        DotsTextView loadingDots;
        ImageView favorIcon;
        LottieAnimationView likeAnimation;
        LottieAnimationView likeAgainAnimation;
        ImageView lineView;
        ImageView dotView;
        LottieAnimationView loadingAnimation;
        RecyclerView answerList;
        MarkdownAdapter answerAdapter;
        String lastAnswer;

        public ChatAnswerViewHolder(View itemView) {
            super(itemView);
            askView = itemView.findViewById(R.id.tv_ask);
            answerView = itemView.findViewById(R.id.tv_answer);
            loadingDots = itemView.findViewById(R.id.pb_loading);
            favorIcon = itemView.findViewById(R.id.iv_favor);
            likeAnimation = itemView.findViewById(R.id.lottie_insight_zan);
            likeAgainAnimation = itemView.findViewById(R.id.lottie_insight_zan_again);
            lineView = itemView.findViewById(R.id.iv_line);
            dotView = itemView.findViewById(R.id.iv_dot);
            loadingAnimation = itemView.findViewById(R.id.loading_icon);
            answerList = itemView.findViewById(R.id.ry_answer);
        }

        /**
         * Same lazy one-time setup as bindContentList, applied to the answer list.
         */
        void bindAnswerList(Activity activity, MarkdownListener listener) {
            if (answerList.getLayoutManager() == null) {
                answerList.setLayoutManager(new LinearLayoutManager(activity));
                answerList.setNestedScrollingEnabled(false);
                answerList.setItemAnimator(null);
            }
            if (answerAdapter == null) {
                answerAdapter = new MarkdownAdapter(activity);
                answerList.setAdapter(answerAdapter);
            }
            answerAdapter.setTheme(listener);
        }
    }

    /**
     * Its container is cleared and refilled with one inflated TextView per question on every bind.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recommendContainer;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            recommendContainer = itemView.findViewById(R.id.ll_recommend_container);
        }
    }
}
