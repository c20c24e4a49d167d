/*
 * A subtitle overlay that shows a speaker badge, a source-text box and an optional translation
 * box, each filled from streamed text fragments. setSrcText and setDstText append committed
 * fragments to long-lived builders. setDynamicSrcText and setDynamicDstText show the committed
 * text plus a provisional fragment without storing that fragment. Every update recolours the whole
 * text and highlights its tail. Each update also restarts a 3-second timer, and when it fires
 * clearCache empties and nulls the builders and blanks the view, which is why each text setter
 * first calls ensureBuilders. setEmptyMessage and showContent switch between the subtitle panel
 * and a message panel.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.StringUtils;
import com.elsavia.tjapp.utils.log.Logger;
import com.elsavia.tjapp.utils.ui.DensityUtils;

public class CustomSubtitleView extends LinearLayout {

    private Context mContext;

    private LinearLayout subtitleLayout;
    private SubtitleTextView originalText;    //原文
    private SubtitleTextView translationText; //译文
    private RelativeLayout emptyLayout; //空布局
    private TextView messageText; //空布局信息
    private TextView speakerNameText; //说话人名字

    /**
     * Compared with the incoming name in setSpeakerName to skip redundant badge updates.
     */
    private String speakerName = "";
    private RelativeLayout speakerNameLayout;
    private TextView imageHeadText;


    private SpannableStringBuilder originalBuilder;  // 源字符串（原始字符)
    private SpannableStringBuilder dynamicOriginalBuilder;  // 动态源字符串（原始字符)
    private SpannableStringBuilder translationBuilder; // 目标字符串(翻译字符)
    private SpannableStringBuilder dynamicTranslationBuilder; // 动态目标字符串(翻译字符)

    /**
     * One shared empty value used to blank both text boxes in reset and clearCache.
     */
    private SpannableStringBuilder emptyText = new SpannableStringBuilder("");


    private String originalColor;
    private String highlightColor;
    private String translationColor;
    /**
     * Pixel height of one line of 15sp text, computed once in initView and used to size every box
     * and the panel.
     */
    private float lineHeight;


    private boolean backgroundTransparent;

    private boolean dragging; // moved by the layout it sits in; a tap then ends no drag


    public CustomSubtitleView(Context context) {
        this(context, null);
    }

    public CustomSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initState must run before initView, because initView reads originalColor when colouring the
     * text boxes.
     */
    public CustomSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initState();
        initView();
    }

    public void setTextSize(int textSize) {
        originalText.setTextSize(textSize);
        translationText.setTextSize(textSize);
    }

    public void setLineSpace(int spacing) {
        originalText.setLineSpace(spacing);
        translationText.setLineSpace(spacing);
    }

    /**
     * The alpha is applied to this view's own background only while the speaker badge is visible;
     * Drawable alpha runs from 0 to 255.
     */
    public void setBackgroundAlpha(int alpha) {
        backgroundTransparent = alpha == 0;
        if (getBackground() != null) {
            if (speakerNameLayout.getVisibility() == VISIBLE) {
                getBackground().setAlpha(alpha);
            }
        }
    }

    /**
     * 初始化
     */
    private void initState() {
        // Colours are kept as strings and parsed with Color.parseColor on every text update;
        // translationColor carries an alpha byte in ARGB form.
        originalColor = "#FFFFFF";
        highlightColor = "#CEAB23";
        translationColor = "#B3ffffff";

        originalBuilder = new SpannableStringBuilder();
        dynamicOriginalBuilder = new SpannableStringBuilder();
        translationBuilder = new SpannableStringBuilder();
        dynamicTranslationBuilder = new SpannableStringBuilder();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the children below are looked up directly on this
        // view.
        LayoutInflater.from(mContext).inflate(R.layout.custom_subtitle_layout, this, true);
        subtitleLayout = (LinearLayout) findViewById(R.id.layout_custom_subtitle);
        // The panel background starts fully transparent; setSpeakerName makes it opaque when text
        // first arrives.
        subtitleLayout.getBackground().setAlpha(0);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        messageText = (TextView) findViewById(R.id.tv_message);
        speakerNameText = (TextView) findViewById(R.id.tv_name);
        originalText = (SubtitleTextView) findViewById(R.id.tv_original);
        translationText = (SubtitleTextView) findViewById(R.id.tv_translation);
        speakerNameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        imageHeadText = (TextView) findViewById(R.id.tv_image_head);


        originalText.setTextColor(originalColor);
        translationText.setTextColor(originalColor);

        final float fFontWidth = DensityUtils.sp2px(mContext, 15);
        Log.e("SubtitleView", "fFontWidth " + fFontWidth);

        Paint p = new Paint();
        p.setTextSize(fFontWidth);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Rounded up so two stacked lines never clip; e.g. an ascent of -14.1 and a descent of 3.5
        // give 17.6, which becomes 18.
        lineHeight = (float) Math.ceil((fm.descent - fm.ascent));

        LayoutParams oLayoutParams = (LayoutParams) originalText.getLayoutParams();
        oLayoutParams.width = LayoutParams.MATCH_PARENT;
        // Two lines plus 2dp with the whole sum truncated; at lineHeight 18 and 2dp = 6px this is
        // 42px. The translation box below truncates only the line part before adding 1dp.
        oLayoutParams.height = (int) (2 * lineHeight + DensityUtils.dip2px(mContext, 2));
        originalText.setLayoutParams(oLayoutParams);

        LayoutParams tLayoutParams = (LayoutParams) translationText.getLayoutParams();
        tLayoutParams.width = LayoutParams.MATCH_PARENT;
        tLayoutParams.height = (int) (2 * lineHeight) + DensityUtils.dip2px(mContext, 1);
        translationText.setLayoutParams(tLayoutParams);

        LayoutParams subtitleLayoutParams = (LayoutParams) subtitleLayout.getLayoutParams();
        subtitleLayoutParams.width = LayoutParams.MATCH_PARENT;
        // Five lines tall, the same size setTranslationVisible(true) later sets apart from its
        // extra 2dp.
        subtitleLayoutParams.height = (int) (5 * lineHeight);
        subtitleLayout.setLayoutParams(subtitleLayoutParams);

        // Speaker name size is in raw pixels, so it does not scale with density or font settings.
        speakerNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Never intercepts, so touch events always reach the children first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }


    /**
     * The background is made opaque whenever the badge is hidden, even when the name is then
     * skipped, so every text update shows the panel. An empty or null name, or one equal to
     * speakerName, is rejected because speakerName.equals(null) is false and TextUtils.isEmpty
     * then catches null. Names are cut to three characters, and the head shows the first character
     * of the trimmed name; e.g. "Alexander" gives "Ale" and "A".
     */
    private void setSpeakerName(String name) {
        if (speakerNameLayout.getVisibility() != VISIBLE) {
            subtitleLayout.getBackground().setAlpha(255);
        }

        if (speakerName.equals(name) || TextUtils.isEmpty(name)) return;
        if (name.length() > 3) {
            name = name.substring(0, 3);
        }


        speakerNameLayout.setVisibility(VISIBLE);
        speakerNameText.setText(name);
        String head = name.trim();
        imageHeadText.setText(head.isEmpty() ? "" : head.substring(0, 1));

    }

    /**
     * Visible gives a panel five lines plus 2dp tall with no top margin on the source box; hidden
     * shrinks the panel to three lines plus 7dp and pushes the source box down 4dp.
     */
    public void setTranslationVisible(boolean visible) {
        translationText.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            LayoutParams subtitleLayoutParams = (LayoutParams) subtitleLayout.getLayoutParams();
            subtitleLayoutParams.width = LayoutParams.MATCH_PARENT;
            subtitleLayoutParams.height = (int) (5 * lineHeight + DensityUtils.dip2px(mContext, 2));
            subtitleLayout.setLayoutParams(subtitleLayoutParams);

            LayoutParams originalLayoutParams = (LayoutParams) originalText.getLayoutParams();
            originalLayoutParams.topMargin = DensityUtils.dip2px(mContext, 0);
            originalText.setLayoutParams(originalLayoutParams);
        } else {
            LayoutParams subtitleLayoutParams = (LayoutParams) subtitleLayout.getLayoutParams();
            subtitleLayoutParams.width = LayoutParams.MATCH_PARENT;
            subtitleLayoutParams.height = (int) (3 * lineHeight) + DensityUtils.dip2px(mContext, 7);
            subtitleLayout.setLayoutParams(subtitleLayoutParams);


            LayoutParams originalLayoutParams = (LayoutParams) originalText.getLayoutParams();
            originalLayoutParams.topMargin = DensityUtils.dip2px(mContext, 4);
            originalText.setLayoutParams(originalLayoutParams);
        }
    }

    public void setSrcText(String speaker, CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ensureBuilders();

        setSpeakerName(speaker);
        // Leading whitespace is stripped only from the first fragment after a clear or reset, so
        // spaces between later fragments survive.
        if (TextUtils.isEmpty(originalBuilder)) {
            text = StringUtils.trimStart(text.toString());
        }
        originalBuilder.append(text);



        // The spans go on a copy, so the stored builder never accumulates colour spans across
        // calls.
        SpannableStringBuilder currentOri = new SpannableStringBuilder(originalBuilder);
        final int highlightIndex = currentOri.length();
        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(originalColor));
        currentOri.setSpan(fcs, 0, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The highlight runs from the last place this tail string occurs to the end and is laid
        // over the base colour span.
        String lastTenChar = StringUtils.getLastChars(currentOri.toString(), 10);
        int start = currentOri.toString().lastIndexOf(lastTenChar);
        final ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor(highlightColor));
        currentOri.setSpan(fcs1, start, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        Logger.e("@alexSetSrcText", "   mOriStringBuilder:" + originalBuilder.toString() + "   text:" + text);

        // The text is shown before trimming, so one display can exceed 200 characters; the trimmed
        // builder takes effect on the next update.
        originalText.setText(currentOri);

        trimText(originalBuilder);

        // Each fragment pushes the 3-second clear back, so text stays until the stream has been
        // quiet for that long.
        scheduleCacheClear();
    }


    /**
     * Builds the provisional view from the committed text plus this fragment. The next dynamic or
     * committed call replaces it, and originalBuilder is neither changed nor trimmed.
     */
    public void setDynamicSrcText(String speaker, CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ensureBuilders();

        setSpeakerName(speaker);

        Logger.e("@alexSetDynamicSrcText", "   mOriStringBuilder:" + originalBuilder.toString());
        boolean isEmpty = TextUtils.isEmpty(originalBuilder);

        // Trims only when nothing is committed yet, matching what setSrcText does for a first
        // fragment.
        if (isEmpty) {
            text = StringUtils.trimStart(text.toString());
        }

        dynamicOriginalBuilder.clear();
        dynamicOriginalBuilder.append(originalBuilder);
        dynamicOriginalBuilder.append(text);

        SpannableStringBuilder currentOri = new SpannableStringBuilder(dynamicOriginalBuilder);
        final int highlightIndex = currentOri.length();
        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(originalColor));
        currentOri.setSpan(fcs, 0, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String lastTenChar = StringUtils.getLastChars(currentOri.toString(), 10);

        int start = currentOri.toString().lastIndexOf(lastTenChar);
        final ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor(highlightColor));
        currentOri.setSpan(fcs1, start, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        originalText.setText(currentOri);


        scheduleCacheClear();
    }


    /**
     * Same flow as setSrcText without a speaker. The translation uses originalColor as its base
     * and translationColor for the highlighted tail.
     */
    public void setDstText(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ensureBuilders();
        boolean isEmpty = TextUtils.isEmpty(translationBuilder);
        if (isEmpty) {
            text = StringUtils.trimStart(text.toString());
        }

        translationBuilder.append(text);


        SpannableStringBuilder currentTrans = new SpannableStringBuilder(translationBuilder);
        final int highlightIndex = currentTrans.length();
        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(originalColor));
        currentTrans.setSpan(fcs, 0, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String lastTenChar = StringUtils.getLastChars(currentTrans.toString(), 10);
        int start = currentTrans.toString().lastIndexOf(lastTenChar);
        final ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor(translationColor));
        currentTrans.setSpan(fcs1, start, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        translationText.setText(currentTrans);
        trimText(translationBuilder);

        scheduleCacheClear();
    }

    /**
     * Provisional translation, rebuilt from translationBuilder on each call just as
     * setDynamicSrcText does for the source text.
     */
    public void setDynamicDstText(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ensureBuilders();

        boolean isEmpty = TextUtils.isEmpty(translationBuilder);
        if (isEmpty) {
            text = StringUtils.trimStart(text.toString());
        }

        dynamicTranslationBuilder.clear();
        dynamicTranslationBuilder.append(translationBuilder);
        dynamicTranslationBuilder.append(text);


        SpannableStringBuilder currentTrans = new SpannableStringBuilder(dynamicTranslationBuilder);
        final int highlightIndex = currentTrans.length();
        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(originalColor));
        currentTrans.setSpan(fcs, 0, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String lastTenChar = StringUtils.getLastChars(currentTrans.toString(), 10);

        int start = currentTrans.toString().lastIndexOf(lastTenChar);

        final ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor(translationColor));
        currentTrans.setSpan(fcs1, start, highlightIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        translationText.setText(currentTrans);

        scheduleCacheClear();
    }

    /**
     * Counts trims since the last clearCache, which resets it; reaching 5 only writes a log line.
     */
    int trimCount = 0;

    // 超过200字符时只保留末尾100字符
    private void trimText(SpannableStringBuilder str) {
        // Keeps the last 100 characters; e.g. a 230-character builder loses its first 130.
        if (str.length() > 200) {
            Logger.d("deleteText", "大于200--" + str.length());
            str.delete(0, str.length() - 100);
            Logger.d("deleteText", "删除100---" + str.length());
            trimCount++;

            if (trimCount == 5) {
                Logger.d("deleteText", "clearCache()");
            }
        }
    }


    /**
     * Recreates all four builders after clearCache nulled them. Checking only originalBuilder is
     * enough because the shown code always nulls or creates all four together.
     */
    public void ensureBuilders() {
        if (originalBuilder == null) {
            originalBuilder = new SpannableStringBuilder();
            dynamicOriginalBuilder = new SpannableStringBuilder();
            translationBuilder = new SpannableStringBuilder();
            dynamicTranslationBuilder = new SpannableStringBuilder();

        }
    }

    /**
     * Empties the builders and text but keeps the builders and any pending clear. INVISIBLE keeps
     * the badge's space in the layout.
     */
    public void reset() {
        if (originalBuilder != null) {
            originalBuilder.clear();
            dynamicOriginalBuilder.clear();
            translationBuilder.clear();
            dynamicTranslationBuilder.clear();
        }
        originalText.setText(emptyText);
        translationText.setText(emptyText);
        speakerNameLayout.setVisibility(INVISIBLE);
    }

    public void scheduleCacheClear() {
        // Removing first leaves at most one pending clear; the runnable runs on this view's UI
        // thread handler.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, 3000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            clearCache();
        }
    };

    /**
     * Resets the view to its startup look: no builders, blank text, hidden badge, transparent
     * panel background and a zeroed trim count.
     */
    private void clearCache() {
        synchronized (this) {
            if (originalBuilder != null) {
                originalBuilder.clear();
                dynamicOriginalBuilder.clear();
                translationBuilder.clear();
                dynamicTranslationBuilder.clear();
            }
            originalBuilder = null;
            dynamicOriginalBuilder = null;
            translationBuilder = null;
            dynamicTranslationBuilder = null;
            originalText.setText(emptyText);
            translationText.setText(emptyText);
            speakerNameLayout.setVisibility(INVISIBLE);


            subtitleLayout.getBackground().setAlpha(0);
            trimCount = 0;
        }
    }


    /**
     * The pending clear is cancelled so it cannot blank the view while the message shows. The
     * subtitle panel is hidden, and its background alpha is set to 255 ahead of its return.
     */
    public void setEmptyMessage(String message) {
        reset();
        removeCallbacks(mRunnable);
        emptyLayout.setVisibility(VISIBLE);
        subtitleLayout.setVisibility(GONE);
        messageText.setText(message);
        subtitleLayout.getBackground().setAlpha(255);
    }

    /**
     * The background goes back to transparent until the next text update calls setSpeakerName.
     */
    public void showContent() {
        emptyLayout.setVisibility(GONE);
        subtitleLayout.setVisibility(VISIBLE);
        subtitleLayout.getBackground().setAlpha(0);
    }
}
