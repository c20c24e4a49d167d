/*
 * Draws a vertical progress track with a round thumb, optional chapter dividers and small icons
 * for tags and search hits, and turns touches on it into progress values. During a drag it shows a
 * time popup and reports start, change and stop to an OnSlideChangeListener. Each onDraw call
 * recomputes the track geometry fields from the measured size. Touch handling and popup placement
 * read those fields, so they use the last drawn layout. Mark positions arrive as fractions of the
 * track height, and the tag marks are also painted once into a cached bitmap that is rebuilt when
 * the tags or the view height change. When AI mode is on, the track is split at the AI boundaries,
 * and the chapter under the current time or thumb position is coloured from two parallel palettes.
 */
package com.elsavia.tjapp.customui.verticalseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.DensityUtil;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom View with no child views: everything it shows is painted in onDraw, and the popups are
 * separate windows anchored to it.
 */
public class DeeptingVerticalSeekbar extends View {
    // 颜色常量定义
    public static final int INACTIVE_COLOR = Color.parseColor("#B2B2B2");  // 默认颜色
    public static final int WHITE = Color.parseColor("#FFFFFF");  // 白色
    /**
     * Becomes the lower track colour while a drag is in progress, through dispatchSlideEvent.
     */
    public static final int DIM_COLOR = Color.parseColor("#14000000");  // 暗色
    public static final int ACTIVE_COLOR = Color.parseColor("#FFC229");  // 强调色（活动状态）

    /**
     * Starting fills for the track above and below the thumb; setGradientColors replaces them in
     * the colour arrays.
     */
    public static final int PRIMARY_TRACK_COLOR = Color.parseColor("#ffA2A2A2");  // 主轨道颜色
    public static final int SECONDARY_TRACK_COLOR = Color.parseColor("#14000000");  // 副轨道颜色
    public static final int DEFAULT_ACTIVE_COLOR = Color.parseColor("#FFFFC229");  // 默认强调色

    // 默认圆心颜色（拖动圆的颜色）
    private static final int DEFAULT_THUMB_COLOR = INACTIVE_COLOR;
    private int activeColor = DEFAULT_ACTIVE_COLOR;
    // Paint 用于绘制轨道部分
    private Paint trackPaint;
    /**
     * Kept so dp-to-pixel conversions can run during drawing and popup layout.
     */
    private Context context;
    // 绘制区域的边界和尺寸
    private float trackLeft, trackTop, trackRight, trackBottom, trackWidth, trackHeight, centerX;

    // 进度条的当前进度
    private float progress;
    // 拖动图标的垂直位置
    private float thumbY;

    // Popup 窗口及其文本视图
    private PopupWindow popupWindow, secondPopupWindow;
    /**
     * Text views inside the two popups, both inflated from the same layout.
     */
    private TextView popupText, secondPopupText;
    /**
     * Total length used with progress / maxCount to get the current time, in the same unit as
     * aiChapterStartTimes; when it is 0 or less, the time-based chapter lookup is skipped.
     */
    private long duration;
    /**
     * Both entries of each array hold the same colour, so every LinearGradient built from them
     * paints a solid fill; two entries are needed because a gradient takes at least two colours.
     */
    private int[] primaryGradientColors;
    private int[] secondaryGradientColors;
    /**
     * Fill for the part of the simple track between the thumb and the first five-mark divider.
     */
    private int[] dimGradientColors;
    /**
     * Rebuilt for every rectangle drawn; only the last one is kept here.
     */
    private LinearGradient gradient;
    private int circleColor;  // 圆点的颜色

    private OnSlideChangeListener slideListener;  // 拖动事件监听器
    /**
     * Scale of progress for drawing and for time: progress == maxCount puts the thumb at the
     * bottom.
     */
    private float maxCount = 100;  // 最大进度值
    private int verticalColor;  // 垂直滚动条颜色

    /**
     * When false, touches are still consumed but change nothing.
     */
    private boolean dragable = true;  // 是否可拖动
    /**
     * Checked before the time popup is shown or moved.
     */
    private boolean popupEnabled = true;  // 是否启用弹出框

    /**
     * Set false when a slide starts and true when it stops.
     */
    private boolean pressed = true;  // 进度条是否被按下

    /**
     * Cleared by recycleCache and set by createCache; onDraw decides whether to rebuild from
     * cacheBitmap itself.
     */
    private boolean cacheValid = true;

    /**
     * View height when the cache was last built; a different height on a later draw forces a
     * rebuild.
     */
    int lastMeasuredHeight = 0;
    /**
     * Left edge for tag and search icons, 9dp right of the track's left edge, so they sit beside
     * the track.
     */
    private float iconX;
    /**
     * Progress last sent through onSlideChange; a new change is reported only when it differs by
     * more than 0.01.
     */
    private float lastNotifiedProgress = 0;

    // 缓存的Bitmap对象
    private Bitmap markIcon;
    /**
     * 6dp square icons built by fitBitmapCenter in initAttributes.
     */
    private Bitmap searchMaskIcon;
    /**
     * Off-screen copy of the tag marks, the size of the whole view, painted over the live layers
     * in onDraw.
     */
    private Bitmap cacheBitmap;
    /**
     * Each list holds fractions of the track height (0.0 top to 1.0 bottom); they are multiplied
     * by trackHeight when drawn. The lists are stored as passed, not copied.
     */
    private List<Double> tagPercents;
    private List<Double> searchLightPercents;
    /**
     * The first entry, not the smallest, also sets firstMarkY, which splits the simple track.
     */
    private List<Double> fivePercents;
    /**
     * AI chapter boundaries; they need not be sorted, because both AI methods sort a copy of the
     * pixel positions and keep the original indices.
     */
    private List<Double> aiPercents;
    /**
     * Pixel y 4dp below the first five-mark, or 0 when there are none; drawSimpleTrack treats 0 as
     * "no divider".
     */
    private float firstMarkY;
    private Bitmap overviewIcon; // 保存原始的chapter图标
    private Bitmap chapterIcon; // 保存处理后的用作轨道分割点的图标
    private Paint bitmapPaint; // 用于绘制Bitmap的画笔
    /**
     * Despite its name, holds the rounded track width that chapterIcon was last scaled for; -1
     * forces a rescale on the next draw.
     */
    private int cachedIconHeight = -1; // 保存上次计算图标时的轨道宽度
    /**
     * Turns on the AI-coloured track and thumb border; the AI lists must also be non-empty for the
     * track to switch.
     */
    private boolean aiBaseVisible = false;
    /**
     * Index i of aiColors matches index i of aiActiveColors; chapter indices wrap modulo the list
     * size.
     */
    private List<Integer> aiColors;
    private List<Integer> aiActiveColors;
    /**
     * Scanned in order for the first start time above the current time, so the list is expected in
     * ascending order.
     */
    private List<Long> aiChapterStartTimes;

    /**
     * Both shorter constructors chain down to the three-argument one, so all setup runs in one
     * place.
     */
    public DeeptingVerticalSeekbar(Context context) {
        this(context, null);
    }

    public DeeptingVerticalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeeptingVerticalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults are set before initAttributes so that XML attributes read there can override
        // them.
        super(context, attrs, defStyleAttr);
        // 初始化渐变色
        primaryGradientColors = new int[]{PRIMARY_TRACK_COLOR, PRIMARY_TRACK_COLOR};
        secondaryGradientColors = new int[]{SECONDARY_TRACK_COLOR, SECONDARY_TRACK_COLOR};
        dimGradientColors = new int[]{Color.parseColor("#ffD6D6D6"), Color.parseColor("#ffD6D6D6")};
        circleColor = INACTIVE_COLOR;
        verticalColor = Color.BLUE;
        initAttributes(context, attrs, defStyleAttr);
    }

    // 初始化 AttributeSet
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Stored first because initPopups and the icon sizing below call DensityUtil.dpToPx with
        // this context.
        this.context = context;
        // The TypedArray must be recycled after reading; all three values fall back to defaults
        // when attrs is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyleAttr, 0);
        circleColor = typedArray.getColor(R.styleable.VerticalSeekBar_thumbColor, DEFAULT_THUMB_COLOR);  // 设置默认的thumbColor
        dragable = typedArray.getBoolean(R.styleable.VerticalSeekBar_dragable, true);
        verticalColor = typedArray.getColor(R.styleable.VerticalSeekBar_verticalColor, Color.GRAY);
        typedArray.recycle();

        // 初始化AI颜色列表
        aiColors = new ArrayList<>();
        // Thirteen chapter colours; aiActiveColors below holds the matching colour for each slot
        // in the same order.
        aiColors.add(Color.parseColor("#333068E2"));
        aiColors.add(Color.parseColor("#33E88D0D"));
        aiColors.add(Color.parseColor("#332E8EBB"));
        aiColors.add(Color.parseColor("#338D45B2"));
        aiColors.add(Color.parseColor("#33F0C20E"));
        aiColors.add(Color.parseColor("#3333A44F"));
        aiColors.add(Color.parseColor("#33358AE5"));
        aiColors.add(Color.parseColor("#33D646B8"));
        aiColors.add(Color.parseColor("#33C6425B"));
        aiColors.add(Color.parseColor("#3339A4B8"));
        aiColors.add(Color.parseColor("#33AF8C61"));
        aiColors.add(Color.parseColor("#335554BE"));
        aiColors.add(Color.parseColor("#33E84E4E"));


        // 初始化AI高亮颜色列表
        aiActiveColors = new ArrayList<>();
        aiActiveColors.add(Color.parseColor("#ff3068E2"));
        aiActiveColors.add(Color.parseColor("#ffE88D0D"));
        aiActiveColors.add(Color.parseColor("#ff2E8EBB"));
        aiActiveColors.add(Color.parseColor("#ff8D45B2"));
        aiActiveColors.add(Color.parseColor("#ffF0C20E"));
        aiActiveColors.add(Color.parseColor("#ff33A44F"));
        aiActiveColors.add(Color.parseColor("#ff358AE5"));
        aiActiveColors.add(Color.parseColor("#ffD646B8"));
        aiActiveColors.add(Color.parseColor("#ffC6425B"));
        aiActiveColors.add(Color.parseColor("#ff39A4B8"));
        aiActiveColors.add(Color.parseColor("#ffAF8C61"));
        aiActiveColors.add(Color.parseColor("#ff5554BE"));
        aiActiveColors.add(Color.parseColor("#ffE84E4E"));

        setCircleColor(circleColor);  // 应用属性中的颜色

        setVerticalColor(verticalColor);

        // 初始化 Paint 和 Popup
        initPaint();
        // Creates bitmapPaint, the paint used for the chapter divider icons.
        initTrackPaint();  // 初始化bitmapPaint
        initPopups();
        // 初始化定位图标
        initLocationPopup();
        // 初始化小标图标
        markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mark);
        // The decoded resource is replaced by a 6dp square copy; fitBitmapCenter returns null if
        // decoding failed.
        markIcon = fitBitmapCenter(markIcon, DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(6));

        // 初始化搜索灯
        searchMaskIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_search_mask);
        searchMaskIcon = fitBitmapCenter(searchMaskIcon, DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(6));

        // 加载原始的chapter图标
        overviewIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_chapter_overview);

        // The divider icon is made 2–4px wider than the 4dp track so it covers the track edges,
        // e.g. at density 3.0: 12px + 4 = 16px wide and 24px tall. loadChapterIcon redoes this in
        // onDraw from the real track width.
        int dashWidth = DensityUtil.dpToPx(context, 4);
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 3.0f) {
            dashWidth += 4;
        } else if (density >= 2.0f) {
            dashWidth += 3;
        } else {
            dashWidth += 2;
        }
        chapterIcon = scaleBitmap(overviewIcon, dashWidth, DensityUtil.dpToPx(context, 8));
        // 拖动圆圈的半径
        thumbPadding = DensityUtil.dpToPx(context, 6);
    }

    /**
     * Filtering and dithering smooth the bitmaps when they are scaled onto the canvas.
     */
    private void initTrackPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    /**
     * The main popup is a fixed 100dp wide, while the second wraps its content; measure(0, 0)
     * fills in the measured height that calcPopupY reads before either popup is first shown.
     */
    private void initPopups() {
        // 主popupWindow初始化
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_popup_play_time, null);
        popupText = (TextView) popupView.findViewById(R.id.txt_play_time);
        // progress is still 0 here, so both popups start with that text.
        popupText.setText(String.valueOf(getProgress()));

        // 第二个popupWindow初始化
        View secondPopupView = inflater.inflate(R.layout.layout_popup_play_time, null);
        secondPopupText = (TextView) secondPopupView.findViewById(R.id.txt_play_time);
        secondPopupText.setText(String.valueOf(getProgress()));

        // 配置PopupWindow属性
        popupWindow = new PopupWindow(popupView, DensityUtil.dpToPx(context, 100), DensityUtil.dpToPx(context, 24), false);
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setAnimationStyle(R.style.popup_fade_animation);

        secondPopupWindow = new PopupWindow(secondPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 24), false);
        secondPopupWindow.getContentView().measure(0, 0);
        secondPopupWindow.setAnimationStyle(R.style.popup_fade_animation);
    }

    private PopupWindow locationPopup;
    public interface OnLocationClickListener {
    }

    static OnLocationClickListener getLocationClickListener(DeeptingVerticalSeekbar seekbar) {
        return null;
    }

    /**
     * The location popup wraps its content and is measured up front like the others;
     * dispatchSlideEvent dismisses it when a drag starts.
     */
    private void initLocationPopup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_popup_location, null);
        locationPopup = new PopupWindow(popupView);
        locationPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        locationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        locationPopup.getContentView().measure(0, 0);
        locationPopup.setAnimationStyle(R.style.popup_fade_animation);

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationClickListener(DeeptingVerticalSeekbar.this);
            }
        });
    }

    // 初始化 Paint
    private void initPaint() {
        // Fill style with no colour set here: each track rectangle gets its own shader before
        // drawing.
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
    }

    // 设置渐变颜色
    public void setGradientColors(int startColor, int endColor,int circleColor) {
        // Upper track (above the thumb) becomes startColor, lower track becomes endColor; the
        // third argument goes only to activeColor.
        primaryGradientColors[0] = startColor;  // 上半段轨道颜色
        primaryGradientColors[1] = startColor;

        secondaryGradientColors[0] = endColor;  // 下半段轨道颜色
        secondaryGradientColors[1] = endColor;

        this.circleColor = startColor;

        activeColor = circleColor;
        invalidate();  // 强制重新绘制
    }

    /**
     * Moves an already-shown popup to follow the thumb and refreshes its time text, e.g. duration
     * 60000, progress 25 of maxCount 100 gives formatShortDuration(15000). If popups are off or
     * popupWindow has been cleared by dismissPopups, it only dismisses.
     */
    public void updatePopup() {
        if (!popupEnabled || popupWindow == null) {
            dismissPopup();
            return;
        }
        // 格式化时间显示
        String time = DateTimeUtils.formatShortDuration(Math.round(duration * progress * 1.0f / maxCount));
        popupText.setText(time);
        // x of -120dp places the popup to the left of the view; the height stays at 24dp.
        popupWindow.update(this, -DisplayUtil.dpToPx(context, 120), (int) calcPopupY(getProgress(), popupWindow.getContentView()), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 24));
    }

    /**
     * Frees the tag-mark cache so the next onDraw rebuilds it through createCache; used when the
     * tags or the view height change.
     */
    public void recycleCache() {
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheValid = false;
        invalidate();
    }

    /**
     * Empties the stored list in place, which is the caller's own list because setSearchLight
     * keeps the reference; no redraw is requested here.
     */
    public void clearSearchLights() {
        if (!CollectionUtils.isListEmpty(searchLightPercents)) {
            searchLightPercents.clear();
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 预缓存Canvas，提升绘制效果
     */
    private void createCache() {
        // Sized to the whole view so it can be drawn at (0, 0). drawTagMarks reads trackHeight, so
        // this must run after onDraw has computed the geometry.
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(cacheBitmap);
        drawTagMarks(cacheCanvas);
        cacheValid = true;
    }

    /**
     * 对Bitmap进行高质量缩放的通用方法
     *
     * @param originalBitmap 原始Bitmap
     * @param targetWidth    目标宽度
     * @param targetHeight   目标高度
     * @return 缩放后的Bitmap，如果输入为空则返回null
     */
    private Bitmap scaleBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
        // Scales to the target height keeping aspect ratio, then crops or pads the width around
        // the centre, e.g. 24x48 into 16x24: scale 0.5 gives 12px wide, padded by 2px on each
        // side; 40x48 gives 20px wide, cropped from x = 2.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        }

        // 计算缩放比例，保持宽高比
        float scale = (float) targetHeight / originalBitmap.getHeight();
        int scaledWidth = Math.round(originalBitmap.getWidth() * scale);

        // 先缩放到合适大小
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, targetHeight, true);

        // 如果需要裁剪或填充到目标宽度
        if (scaledWidth > targetWidth) {
            // 裁剪到目标宽度
            int xOffset = (scaledWidth - targetWidth) / 2;
            Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, xOffset, 0, targetWidth, targetHeight);
            // The intermediate bitmap is recycled only when it is a new object, so the caller's
            // source bitmap is never recycled here.
            if (scaledBitmap != originalBitmap) {
                scaledBitmap.recycle();
            }
            scaledBitmap = croppedBitmap;
        } else if (scaledWidth < targetWidth) {
            // 如果缩放后的宽度小于目标宽度，需要填充
            Bitmap paddedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(paddedBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            int xOffset = (targetWidth - scaledWidth) / 2;
            canvas.drawBitmap(scaledBitmap, xOffset, 0, paint);
            if (scaledBitmap != originalBitmap) {
                scaledBitmap.recycle();
            }
            scaledBitmap = paddedBitmap;
        }

        // When the scaled width already equals the target, no crop or pad is done and the result
        // of createScaledBitmap is returned as is.
        return scaledBitmap;
    }

    /**
     * 将Bitmap适配到指定宽高，保持图片不变形，居中显示
     *
     * @param originalBitmap 原始Bitmap
     * @param targetWidth    目标宽度
     * @param targetHeight   目标高度
     * @return 适配后的Bitmap，如果输入为空则返回null
     */
    private Bitmap fitBitmapCenter(Bitmap originalBitmap, int targetWidth, int targetHeight) {
        // Letterboxes the image into the target box: e.g. 12x24 into 6x6 gives scaleX 0.5 and
        // scaleY 0.25, so it is drawn 3x6 at offsetX 1.5.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        }

        // 创建目标尺寸的画布
        Bitmap fittedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fittedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // 计算缩放比例，取较小的缩放比例以确保图片完全适应
        float scaleX = (float) targetWidth / originalBitmap.getWidth();
        float scaleY = (float) targetHeight / originalBitmap.getHeight();
        // The smaller scale makes the whole image fit, so no part is cut off.
        float scale = Math.min(scaleX, scaleY);

        // 计算居中位置
        float offsetX = (targetWidth - originalBitmap.getWidth() * scale) / 2f;
        float offsetY = (targetHeight - originalBitmap.getHeight() * scale) / 2f;

        // 平移并缩放画布后绘制
        canvas.save();
        // Translating before scaling keeps the offset in target pixels rather than scaled pixels.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        canvas.restore();
        return fittedBitmap;
    }

    /**
     * showAsDropDown and update take y relative to the view's bottom edge, so this subtracts
     * trackHeight to reach the top, adds the progress fraction, and lifts by half the popup height
     * to centre it on the thumb. With trackHeight 1000, progress 25/100 and a 60px popup: 250 −
     * 1000 − 30 = −780.
     */
    private float calcPopupY(float progress, View contentView) {
        return progress / maxCount * trackHeight - trackHeight - contentView.getMeasuredHeight() / 2f;
    }

    /**
     * Draw order matters: geometry first, then the chapter icon size, the track, the live marks,
     * the cached tag marks and finally the thumb on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredHeight = getMeasuredHeight();
        float measuredWidth = getMeasuredWidth();

        // The track is 4dp wide, centred horizontally, and fills the full height.
        trackLeft = measuredWidth * 0.5f - DensityUtil.dpToPx(context, 2);
        trackRight = measuredWidth * 0.5f + DensityUtil.dpToPx(context, 2);
        iconX = trackLeft + DensityUtil.dpToPx(context, 9);
        trackTop = 0;
        trackBottom = measuredHeight;
        trackWidth = trackRight - trackLeft;
        trackHeight = trackBottom - trackTop;
        centerX = measuredWidth / 2f;
        // Progress maps linearly to y, e.g. 50 of 100 on an 800px track gives 400; at or past
        // maxCount the thumb is pinned thumbPadding above the bottom.
        thumbY = progress >= maxCount ? trackHeight - thumbPadding : progress / maxCount * trackHeight;

        // Example: trackHeight 800, first five-mark 0.25, density 2 gives 200 + 8 = 208; a value
        // past the bottom is pulled back 4dp above it.
        if (fivePercents == null || fivePercents.isEmpty()) {
            firstMarkY = 0;
        } else {
            firstMarkY = (float) (trackHeight * fivePercents.get(0));
            firstMarkY = firstMarkY + DensityUtil.dpToPx(context, 4);
            if (firstMarkY > trackHeight) {
                firstMarkY = trackHeight - DensityUtil.dpToPx(context, 4);
            }
        }

        // 加载章节图标
        loadChapterIcon();

        // 绘制轨道
        drawTrack(canvas);

        // A change of height moves every tag mark, so the old cache is freed before the rebuild
        // check below.
        if (lastMeasuredHeight != measuredHeight) {
            recycleCache();
        }

        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            createCache();
            // Recorded only after a rebuild, so later draws at the same height reuse the cache.
            lastMeasuredHeight = measuredHeight;
        }

        // 绘制标签标记
        drawTagMarks(canvas);

        // 绘制AI分割点
        drawAiMarks(canvas);

        // 绘制fivePercents分割点
        drawFiveMarks(canvas);
        
        // Search lights are drawn live each frame rather than cached, so a new list shows after
        // the next invalidate.
        drawSearchLights(canvas);

        // Composited after the live layers, so the cached tag icons sit above the dividers and
        // search lights.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }

        // 绘制拖动圆圈
        drawThumb(canvas);
    }

    /**
     * Thumb radius in pixels (6dp), also used as the margin that keeps the thumb inside the track
     * ends and as the snap zone for reaching maxCount on touch.
     */
    private int thumbPadding;

    private void loadChapterIcon() {
        // 确保原始图标已加载
        if (overviewIcon == null || overviewIcon.isRecycled()) {
            // Decodes the source again if it was lost or recycled, and resets the size key so it
            // is rescaled below.
            Bitmap decodedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_chapter_overview);
            if (decodedIcon == null) {
                return;
            }
            overviewIcon = decodedIcon;
            cachedIconHeight = -1; // 重置缓存，强制重新计算
        }

        // Rescales only when the rounded track width changes, e.g. a 4dp track at density 2 is
        // 8px, giving an icon 11px wide and 16px tall.
        int trackWidthInt = Math.round(trackWidth);
        // 只有当轨道宽度改变时才重新计算缩放后的图标
        if (cachedIconHeight != trackWidthInt && trackWidthInt > 0) {
            // 回收旧的chapterIcon
            if (chapterIcon != null && !chapterIcon.isRecycled()) {
                // The old icon is recycled before being replaced, so nothing else may keep a
                // reference to chapterIcon.
                chapterIcon.recycle();
            }
            // 根据设备像素密度加宽线段
            float density = context.getResources().getDisplayMetrics().density;
            int dashWidth = trackWidthInt;
            if (density >= 3.0f) {
                dashWidth += 4;
            } else if (density >= 2.0f) {
                dashWidth += 3;
            } else {
                dashWidth += 2;
            }
            chapterIcon = scaleBitmap(overviewIcon, dashWidth, DensityUtil.dpToPx(context, 8));
            cachedIconHeight = trackWidthInt;
        }
    }

    private void drawTrack(Canvas canvas) {
        // Any exception while drawing the track is discarded, so the marks and thumb are still
        // drawn.
        try {
            // A NaN thumbY, which 0/0 would give with progress and maxCount both 0, is replaced by
            // the full height.
            if (Float.isNaN(thumbY)) {
                thumbY = getMeasuredHeight();
            }
            // AI mode needs the flag plus non-empty boundary and palette lists; otherwise the
            // simple track is used.
            if (aiBaseVisible && !CollectionUtils.isListEmpty(aiPercents) && !CollectionUtils.isListEmpty(aiColors) && !CollectionUtils.isListEmpty(aiActiveColors)) {
                // AI分割：按照分割点分隔轨道，区分当前章节和其他章节的样式
                drawAiTrack(canvas);
            } else {
                // 非AI分割：分段显示
                drawSimpleTrack(canvas);
            }
        } catch (Exception e) {
        }
    }

    // 非AI分割的轨道绘制
    private void drawSimpleTrack(Canvas canvas) {
        // No five-mark divider: two pieces, primary from the top to the thumb and secondary from
        // the thumb to the bottom.
        if (firstMarkY <= 0) {
            RectF topTrackRect = new RectF(trackLeft, trackTop, trackRight, thumbY);
            // Since both gradient colours are equal, the odd gradient end points do not change the
            // solid result.
            gradient = new LinearGradient(trackLeft, trackTop, trackWidth, thumbY, primaryGradientColors, null, Shader.TileMode.MIRROR);
            trackPaint.setShader(gradient);
            trackPaint.setAntiAlias(true);
            canvas.drawRoundRect(topTrackRect, trackWidth / 2, trackWidth / 2, trackPaint);

            RectF narrowRect = new RectF(trackLeft, thumbY, trackRight, trackBottom);
            gradient = new LinearGradient(trackLeft, thumbY, DensityUtil.dpToPx(context, 4), trackHeight - thumbY, secondaryGradientColors, null, Shader.TileMode.MIRROR);
            trackPaint.setShader(gradient);
            canvas.drawRoundRect(narrowRect, trackWidth / 2, trackWidth / 2, trackPaint);
            return;
        }
        // With a divider, the primary piece is drawn first and the dim piece may be drawn over
        // part of it.
        RectF topTrackRect = new RectF(trackLeft, trackTop, trackRight, thumbY);
        gradient = new LinearGradient(trackLeft, trackTop, trackWidth, thumbY, primaryGradientColors, null, Shader.TileMode.MIRROR);
        trackPaint.setShader(gradient);
        trackPaint.setAntiAlias(true);
        canvas.drawRoundRect(topTrackRect, trackWidth / 2, trackWidth / 2, trackPaint);

        // Thumb above the divider: dim from the thumb to the divider, secondary below. Otherwise
        // the dim band runs from the divider down to the thumb over the primary piece, e.g.
        // divider 208 and thumb 400 gives primary 0–208, dim 208–400, secondary 400–bottom.
        if (thumbY < firstMarkY) {
            RectF firstNarrowRect = new RectF(trackLeft, thumbY, trackRight, firstMarkY);
            gradient = new LinearGradient(trackLeft, thumbY, DensityUtil.dpToPx(context, 4), trackHeight - thumbY, dimGradientColors, null, Shader.TileMode.MIRROR);
            trackPaint.setShader(gradient);
            canvas.drawRoundRect(firstNarrowRect, trackWidth / 2, trackWidth / 2, trackPaint);

            RectF secondNarrowRect = new RectF(trackLeft, firstMarkY, trackRight, trackBottom);
            gradient = new LinearGradient(trackLeft, thumbY, DensityUtil.dpToPx(context, 4), trackHeight - thumbY, secondaryGradientColors, null, Shader.TileMode.MIRROR);
            trackPaint.setShader(gradient);
            canvas.drawRoundRect(secondNarrowRect, trackWidth / 2, trackWidth / 2, trackPaint);
        } else {
            RectF firstNarrowRect = new RectF(trackLeft, firstMarkY, trackRight, thumbY);
            gradient = new LinearGradient(trackLeft, thumbY, DensityUtil.dpToPx(context, 4), trackHeight - thumbY, dimGradientColors, null, Shader.TileMode.MIRROR);
            trackPaint.setShader(gradient);
            canvas.drawRoundRect(firstNarrowRect, trackWidth / 2, trackWidth / 2, trackPaint);

            RectF secondNarrowRect = new RectF(trackLeft, thumbY, trackRight, trackBottom);
            gradient = new LinearGradient(trackLeft, thumbY, DensityUtil.dpToPx(context, 4), trackHeight - thumbY, secondaryGradientColors, null, Shader.TileMode.MIRROR);
            trackPaint.setShader(gradient);
            canvas.drawRoundRect(secondNarrowRect, trackWidth / 2, trackWidth / 2, trackPaint);
        }
    }

    // 获取当前阅读位置对应的AI分割索引
    private int getCurrentAiSegmentIndex() {
        // Returns an index into aiPercents / aiChapterStartTimes, or -1 when no chapter can be
        // found; without a palette it always returns -1.
        if (CollectionUtils.isListEmpty(aiColors)) {
            return -1;
        }

        // 根据音频播放进度找到当前所在的AI章节
        if (!CollectionUtils.isListEmpty(aiChapterStartTimes) && duration > 0) {
            // 计算当前播放时间
            long currentTimeMs = Math.round(duration * progress / maxCount);

            // 找到当前应该播放的章节索引
            for (int i = 0; i < aiChapterStartTimes.size(); i++) {
                long chapterStartTime = aiChapterStartTimes.get(i);
                if (currentTimeMs < chapterStartTime) {
                    // 找到了第一个开始时间大于当前时间的章节
                    if (i == 0) {
                        return 0;
                    } else {
                        return i - 1;
                    }
                }
            }
            // 如果所有章节的开始时间都小于当前时间，返回最后一个章节
            if (aiChapterStartTimes.size() > 0) {
                // Reached when no start time exceeds the current time.
                return aiChapterStartTimes.size() - 1;
            }
        }

        // 如果没有aiChapterStartTimes或无法计算，回退到位置比较
        if (CollectionUtils.isListEmpty(aiPercents)) {
            // Fallback: find which AI boundary the thumb has passed, comparing pixel positions.
            return -1;
        }

        float thumbPositionPx = thumbY;
        int segmentIndex = -1;

        // 创建排序后的百分比列表和索引列表
        float[] sortedPercents = new float[aiPercents.size()];
        // Pairs each boundary's pixel y with its original list index so both stay linked through
        // the sort.
        int[] indices = new int[aiPercents.size()];
        for (int i = 0; i < aiPercents.size(); i++) {
            sortedPercents[i] = (float) (aiPercents.get(i) * trackHeight);
            indices[i] = i;
        }

        // 对百分比进行排序
        for (int i = 0; i < sortedPercents.length - 1; i++) {
            // Bubble sort by y that swaps indices alongside; fine for the short boundary lists
            // used here.
            for (int j = 0; j < sortedPercents.length - 1 - i; j++) {
                if (sortedPercents[j] > sortedPercents[j + 1]) {
                    float temp = sortedPercents[j];
                    sortedPercents[j] = sortedPercents[j + 1];
                    sortedPercents[j + 1] = temp;
                    int tempIdx = indices[j];
                    indices[j] = indices[j + 1];
                    indices[j + 1] = tempIdx;
                }
            }
        }

        // 首先检查thumbY是否在第一个分割点之前
        if (sortedPercents.length > 0 && thumbPositionPx < sortedPercents[0] - 2) {
            // 在第一个分割点之前，返回第一个索引（如果存在）
            if (indices[0] == 0) {
                // Above the first boundary, only a list whose first entry is also the topmost
                // counts as chapter 0.
                return 0;
            }
            // 如果第一个索引不是0，返回-1
            return -1;
        }

        // 找到当前位置所在的区域（thumbY在两个分割点之间）
        for (int i = 0; i < sortedPercents.length - 1; i++) {
            // A 2px tolerance counts a thumb just above a boundary as already past it, e.g.
            // boundaries [200, 500] and thumb 199 give the chapter of the boundary at 200.
            if (thumbPositionPx >= sortedPercents[i] - 2 && thumbPositionPx < sortedPercents[i + 1] - 2) {
                segmentIndex = indices[i];
                break;
            }
        }

        // 如果没找到，可能在最后一个区域
        if (segmentIndex == -1 && sortedPercents.length > 0) {
            // Past the last boundary the thumb belongs to that boundary's chapter.
            int lastIndex = sortedPercents.length - 1;
            if (thumbPositionPx >= sortedPercents[lastIndex] - 2) {
                segmentIndex = indices[lastIndex];
            }
        }

        // Still -1 when the thumb lies above the first boundary and that boundary is not index 0.
        return segmentIndex;
    }

    // AI分割模式：按分割点逐段绘制轨道，当前章节使用对应的章节颜色
    private void drawAiTrack(Canvas canvas) {
        // 创建排序后的百分比列表和索引列表
        float[] sortedPercents = new float[aiPercents.size()];
        // Same pixel-position sort as in getCurrentAiSegmentIndex, repeated here so each segment
        // can be mapped back to its original boundary index.
        int[] indices = new int[aiPercents.size()];
        for (int i = 0; i < aiPercents.size(); i++) {
            sortedPercents[i] = (float) (aiPercents.get(i) * trackHeight);
            indices[i] = i;
        }

        // 对百分比进行排序
        for (int i = 0; i < sortedPercents.length - 1; i++) {
            for (int j = 0; j < sortedPercents.length - 1 - i; j++) {
                if (sortedPercents[j] > sortedPercents[j + 1]) {
                    float temp = sortedPercents[j];
                    sortedPercents[j] = sortedPercents[j + 1];
                    sortedPercents[j + 1] = temp;
                    int tempIdx = indices[j];
                    indices[j] = indices[j + 1];
                    indices[j + 1] = tempIdx;
                }
            }
        }

        int count = sortedPercents.length;
        int lastIndex = count - 1;

        // 获取当前阅读章节索引
        int currentChapterIndex = getCurrentAiSegmentIndex();

        // 圆角半径
        float radius = trackWidth / 2;

        // 当前区间的起始位置
        float segStartY = trackTop;

        // 第一个分割点位于顶部时，它直接作为第一个区间的起点
        boolean hasZeroBoundary = count > 0 && sortedPercents[0] <= 0.001f;
        // A boundary at the top starts the first segment, giving count segments; otherwise there
        // is an extra segment above the first boundary. E.g. [0, 0.4, 0.7] gives 0–0.4, 0.4–0.7,
        // 0.7–1, while [0.4, 0.7] gives 0–0.4, 0.4–0.7, 0.7–1, with the first having no chapter.
        int totalSegments = hasZeroBoundary ? count : count + 1;

        // 遍历每个区间并绘制
        for (int i = 0; i < totalSegments; i++) {
            // 计算当前区间的结束位置
            float segEndY;
            // With a top boundary, segment i runs from boundary i to boundary i+1, and the last
            // one runs to the bottom.
            if (hasZeroBoundary) {
                if (i == 0) {
                    segEndY = count > 1 ? sortedPercents[1] : trackBottom;
                } else if (i == lastIndex) {
                    segEndY = trackBottom;
                } else if (i < lastIndex) {
                    segEndY = sortedPercents[i + 1];
                } else {
                    segEndY = trackBottom;
                }
            } else if (i < count) {
                // Without a top boundary, segment i ends at boundary i, and the extra last segment
                // ends at the bottom.
                segEndY = sortedPercents[i];
            } else {
                segEndY = trackBottom;
            }

            // 跳过空区间（顶部分割点对应的第一个区间除外）
            if (segEndY <= segStartY && !(hasZeroBoundary && i == 0)) {
                // Duplicate boundaries give zero-height segments, which are skipped; segStartY is
                // unchanged because the end equals the start.
                continue;
            }

            // 计算当前区间对应的原始分割点索引
            int originalIndex = -1;
            // Maps a segment to the boundary that opens it: indices[i] with a top boundary,
            // indices[i − 1] otherwise, and -1 for the segment above the first boundary.
            if (count > 0) {
                if (hasZeroBoundary) {
                    if (i == 0) {
                        originalIndex = indices[0];
                    } else if (i == lastIndex) {
                        originalIndex = indices[i];
                    } else if (i < lastIndex) {
                        originalIndex = indices[i];
                    } else {
                        originalIndex = indices[lastIndex];
                    }
                } else if (i != 0) {
                    if (i < count) {
                        originalIndex = indices[i - 1];
                    } else if (i == count) {
                        originalIndex = indices[lastIndex];
                    }
                }
            }

            // With no known chapter, only segment 0 counts as current, and only when the first
            // boundary is below the top.
            boolean isCurrentChapter = currentChapterIndex < 0
                    ? i == 0 && count > 0 && sortedPercents[0] > 0
                    : originalIndex >= 0 && originalIndex == currentChapterIndex;

            // 判断当前区间是否是第一个或最后一个区间
            boolean isFirstSegment = (i == 0);
            // Both flags decide which rectangles get rounded ends.
            boolean isLastSegment = (i == totalSegments - 1);

            // 拖动点是否位于当前区间内（最后一个区间包含底部端点）
            boolean thumbInSegment = isLastSegment
                    ? thumbY >= segStartY && thumbY <= segEndY
                    : thumbY >= segStartY && thumbY < segEndY;

            // The thumb's segment is split in two; the last segment includes its bottom edge so a
            // thumb exactly at the bottom is still split.
            if (thumbInSegment) {
                // 拖动点上方部分
                if (thumbY > segStartY) {
                    // Above the thumb: the chapter's colour from aiActiveColors for the current
                    // chapter, primary colours for the rest.
                    RectF highlightRect = new RectF(trackLeft, segStartY, trackRight, thumbY);
                    int[] highlightColors;
                    if (isCurrentChapter && originalIndex >= 0) {
                        // The modulo wraps chapter indices past the 13 palette slots, e.g. index
                        // 14 uses slot 1.
                        int color = aiActiveColors.get(originalIndex % aiActiveColors.size());
                        highlightColors = new int[]{color, color};
                    } else {
                        highlightColors = primaryGradientColors;
                    }
                    gradient = new LinearGradient(trackLeft, segStartY, trackWidth, thumbY, highlightColors, null, Shader.TileMode.MIRROR);
                    trackPaint.setShader(gradient);
                    trackPaint.setAntiAlias(true);
                    // 只在轨道顶部绘制圆角
                    if (isFirstSegment && segStartY == trackTop) {
                        // Corners are rounded only at the very top or bottom of the track, so
                        // inner segment joins stay square and flush.
                        canvas.drawRoundRect(highlightRect, radius, radius, trackPaint);
                    } else {
                        canvas.drawRect(highlightRect, trackPaint);
                    }
                }

                // 拖动点下方部分
                if (thumbY < segEndY) {
                    // Below the thumb: the chapter's colour from aiColors for the current chapter,
                    // secondary colours for the rest.
                    RectF normalRect = new RectF(trackLeft, thumbY, trackRight, segEndY);
                    int[] normalColors;
                    if (isCurrentChapter && originalIndex >= 0) {
                        int color = aiColors.get(originalIndex % aiColors.size());
                        normalColors = new int[]{color, color};
                    } else {
                        normalColors = secondaryGradientColors;
                    }
                    gradient = new LinearGradient(trackLeft, thumbY, DensityUtil.dpToPx(context, 4), segEndY - thumbY, normalColors, null, Shader.TileMode.MIRROR);
                    trackPaint.setShader(gradient);
                    // 只在轨道底部绘制圆角
                    if (isLastSegment && segEndY == trackBottom) {
                        canvas.drawRoundRect(normalRect, radius, radius, trackPaint);
                    } else {
                        canvas.drawRect(normalRect, trackPaint);
                    }
                }
            } else if (thumbY > segEndY) {
                // 整个区间位于拖动点上方
                RectF highlightRect = new RectF(trackLeft, segStartY, trackRight, segEndY);
                // A segment wholly above the thumb is drawn in the above-thumb colours.
                int[] highlightColors;
                if (isCurrentChapter && originalIndex >= 0) {
                    int color = aiActiveColors.get(originalIndex % aiActiveColors.size());
                    highlightColors = new int[]{color, color};
                } else {
                    highlightColors = primaryGradientColors;
                }
                gradient = new LinearGradient(trackLeft, segStartY, trackWidth, segEndY, highlightColors, null, Shader.TileMode.MIRROR);
                trackPaint.setShader(gradient);
                trackPaint.setAntiAlias(true);
                if (isFirstSegment && segStartY == trackTop) {
                    canvas.drawRoundRect(highlightRect, radius, radius, trackPaint);
                } else {
                    canvas.drawRect(highlightRect, trackPaint);
                }
            } else {
                // 整个区间位于拖动点下方
                RectF normalRect = new RectF(trackLeft, segStartY, trackRight, segEndY);
                // A segment wholly below the thumb is drawn in the below-thumb colours and may be
                // rounded at either end.
                int[] normalColors;
                if (isCurrentChapter && originalIndex >= 0) {
                    int color = aiColors.get(originalIndex % aiColors.size());
                    normalColors = new int[]{color, color};
                } else {
                    normalColors = secondaryGradientColors;
                }
                gradient = new LinearGradient(trackLeft, segStartY, DensityUtil.dpToPx(context, 4), segEndY - segStartY, normalColors, null, Shader.TileMode.MIRROR);
                trackPaint.setShader(gradient);
                // 只在轨道顶部或底部绘制圆角，其它位置绘制为直线
                boolean needRoundedCorner = (isFirstSegment && segStartY == trackTop) || (isLastSegment && segEndY == trackBottom);
                if (needRoundedCorner) {
                    canvas.drawRoundRect(normalRect, radius, radius, trackPaint);
                } else {
                    canvas.drawRect(normalRect, trackPaint);
                }
            }
            // The next segment starts where this one ended.
            segStartY = segEndY;
        }
    }

    private void drawThumb(Canvas canvas) {
        // Clamps thumbY so the circle of radius thumbPadding stays inside the track; the clamped
        // value stays in the field until the next onDraw recomputes it.
        try {
            thumbY = thumbY < thumbPadding ? thumbPadding : thumbY;
            thumbY = Math.min(thumbY, trackHeight - thumbPadding);
            drawThumbCircle(canvas, centerX, thumbY, thumbPadding);

        } catch (Exception e) {

        }
    }


    /**
     * Each divider icon's top edge is placed at its fraction and pulled up so the 8dp icon stays
     * inside the track; unlike drawAiMarks, it is not centred on the point.
     */
    private void drawFiveMarks(Canvas canvas) {
        if (fivePercents == null) {
            return;
        }
        if (chapterIcon == null || chapterIcon.isRecycled()) {
            return;
        }
        for (Double percent : fivePercents) {
            float markerY = (float) (trackHeight * percent);
            if (markerY + DensityUtil.dpToPx(context, 8) > trackHeight) {
                markerY = trackHeight - DensityUtil.dpToPx(context, 8);
            }
            float center = (trackLeft + trackRight) / 2;
            // Centred on the track, with a half-pixel nudge to the left.
            canvas.drawBitmap(chapterIcon, center - chapterIcon.getWidth() / 2f - 0.5f, markerY, bitmapPaint);
        }
    }

    /**
     * Centres each 6dp tag icon on its point, clamped to the top and bottom, e.g. 800px track,
     * density 2, fraction 0.5: 400 − 6 = 394.
     */
    private void drawTagMarks(Canvas canvas) {
        if (CollectionUtils.isListEmpty(tagPercents)) {
            return;
        }
        try {
            float minY;
            for (Double percent : tagPercents) {
                float markerY = (float) (trackHeight * percent);
                minY = markerY - DisplayUtil.dpToPx(3);
                minY = minY < 0 ? 0 : minY;
                if (minY + DisplayUtil.dpToPx(6) > trackHeight) {
                    minY = trackHeight - DensityUtil.dpToPx(context, 6);
                }
                canvas.drawBitmap(markIcon, iconX, minY, null);
            }

        } catch (Exception e) {
            // Drawing errors are logged and the remaining tag icons are skipped.
            WzhLog.e("zqz", e.getLocalizedMessage());
        }
    }

    /**
     * Shifted up by 4dp, half the icon height, so each icon is centred on its boundary.
     */
    private void drawAiMarks(Canvas canvas) {
        if (aiPercents == null) {
            return;
        }
        if (chapterIcon == null || chapterIcon.isRecycled()) {
            return;
        }
        for (Double percent : aiPercents) {
            float markerY = (float) (trackHeight * percent);
            markerY = markerY - DensityUtil.dpToPx(context, 4);
            if (markerY + DensityUtil.dpToPx(context, 8) > trackHeight) {
                markerY = trackHeight - DensityUtil.dpToPx(context, 8);
            }
            float center = (trackLeft + trackRight) / 2;
            canvas.drawBitmap(chapterIcon, center - chapterIcon.getWidth() / 2f - 0.5f, markerY, bitmapPaint);
        }
    }

    /**
     * Same placement as tag icons, using the search icon.
     */
    private void drawSearchLights(Canvas canvas) {
        if (CollectionUtils.isListEmpty(searchLightPercents)) {
            return;
        }
        try {
            float minY;
            for (Double percent : searchLightPercents) {
                float markerY = (float) (trackHeight * percent);
                minY = markerY - DisplayUtil.dpToPx(3);
                minY = minY < 0 ? 0 : minY;
                if (minY + DisplayUtil.dpToPx(6) > trackHeight) {
                    minY = trackHeight - DensityUtil.dpToPx(context, 6);
                }
                canvas.drawBitmap(searchMaskIcon, iconX, minY, null);
            }
        } catch (Exception e) {
            WzhLog.e("zqz", e.getLocalizedMessage());
        }
    }

    // 绘制拖动圆圈
    private void drawThumbCircle(Canvas canvas, float centerX, float centerY, float radius) {
        int circleColor;
        // The border takes the current AI chapter's colour with its alpha made opaque; when there
        // is no chapter or AI mode is off, the default grey is used.
        if (aiBaseVisible) {
            int aiColorIndex = getCurrentAiSegmentIndex();
            if (aiColorIndex >= 0 && !CollectionUtils.isListEmpty(aiColors)) {
                int baseColor = aiColors.get(aiColorIndex % aiColors.size());
                // 将alpha通道替换为0xFF（完全不透明）
                circleColor = Color.rgb(Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
            } else {
                // 使用默认颜色
                circleColor = Color.parseColor("#B2B2B2");
            }
        } else {
            circleColor = Color.parseColor("#B2B2B2");
        }

        // 白色圆点的边框宽度
        float whiteCircleBorderSize = DisplayUtil.dpToPx(1);
        // 绘制白色圆点（无阴影）
        Paint whiteCirclePaint = new Paint();
        // A white fill first, with a coloured ring drawn over it.
        whiteCirclePaint.setAntiAlias(true);
        whiteCirclePaint.setStyle(Paint.Style.FILL);
        whiteCirclePaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius, whiteCirclePaint);

        // 绘制白色圆点边框
        Paint whiteCircleBorderPaint = new Paint();
        whiteCircleBorderPaint.setAntiAlias(true);
        whiteCircleBorderPaint.setStyle(Paint.Style.STROKE);
        whiteCircleBorderPaint.setColor(circleColor);
        whiteCircleBorderPaint.setStrokeWidth(whiteCircleBorderSize);
        // The ring is inset by half its stroke so it stays within the radius, e.g. radius 12px and
        // stroke 2px: centred at 11, covering 10–12.
        canvas.drawCircle(centerX, centerY, radius - whiteCircleBorderSize / 2, whiteCircleBorderPaint);
    }

    /**
     * Keeps the size the base View chose.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * A touch's raw y becomes the thumb position. Progress is that y as a percentage of
     * trackHeight (e.g. y 200 on 800px gives 25), except that within thumbPadding of the bottom it
     * snaps to maxCount.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragable) {  // 如果未允许拖动，则不进行任何处理
            // Still returns true, so the gesture is consumed even when dragging is off.
            return true;
        }
        thumbY = event.getY();
        // 更新进度
        if (thumbY >= trackHeight - thumbPadding) {
            progress = maxCount;
        } else {
            progress = (thumbY / trackHeight) * 100;
        }
        // Down records the origin and starts the slide. Moves report changes only once more than
        // 8px from the origin, so small jitter is not reported. Up stops the slide.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 按下时触发的操作
                touchDownY = event.getY();
                if (hideTimer != null) {
                    hideTimer.cancel();
                }
                showPopupWindow();
                dispatchSlideEvent(0, progress);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 移动时触发的操作
                moveY = event.getY();
                // The second popup is closed once the finger has moved more than 10px.
                if (Math.abs(moveY - touchDownY) > 10F) {
                    PopupWindow popupWindow2 = secondPopupWindow;
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                    }
                }
                if (Math.abs(moveY - touchDownY) > 8F) {
                    dispatchSlideEvent(2, progress);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A real drag closes the popup at once and stops at the current progress. A tap
                // restarts the 850ms hide timer and stops with the progress of the press point.
                if (Math.abs(thumbY - touchDownY) > 8F) {
                    dismissPopup();
                    dispatchSlideEvent(1, progress);
                } else {
                    CountDownTimer countDownTimer = hideTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        // Cancelling first makes start() restart the countdown from the full
                        // 850ms.
                        hideTimer.start();
                    }
                    dispatchSlideEvent(1, ((touchDownY / trackHeight) * 100));

                }
                break;
            }

        }
        return true;
    }

    float moveY;

    float touchDownY;

    /**
     * Cancels any pending hide; if the popup is already showing it just moves it, otherwise it
     * shows it anchored to this view at the thumb height with the current time.
     */
    private void showPopupWindow() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (popupEnabled && popupWindow != null && popupWindow.isShowing()) {
            updatePopup();
            return;
        }
        if (!popupEnabled || popupWindow == null) {
            return;
        }
        // 显示Popup
        String time = DateTimeUtils.formatShortDuration(Math.round(duration * progress * 1.0f / maxCount));
        int popupX = -DisplayUtil.dpToPx(context, 120);
        popupWindow.showAsDropDown(this, popupX, (int) calcPopupY(getProgress(), popupWindow.getContentView()));
        popupText.setText(time);
    }

    /**
     * Created along with the instance, so it exists before the constructor body runs; when it
     * finishes, only the main popup is dismissed.
     */
    private CountDownTimer hideTimer = new CountDownTimer(850, 10) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {  // 倒计时结束后隐藏Popup窗口
            dismissPopup();
        }
    };

    /**
     * onSlideStart fires on touch down, onSlideChange during moves, onSlideStop on release; each
     * gets progress clamped to 0–100.
     */
    public interface OnSlideChangeListener {
        void onSlideStart(View view, float progress);

        void onSlideChange(View view, float progress);

        void onSlideStop(View view, float progress);
    }

    /**
     * Closes only the main time popup; the second and location popups are left as they are.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void dismissLocationPopup() {
        if (locationPopup != null && locationPopup.isShowing()) {
            locationPopup.dismiss();
        }
    }


    /**
     * Redraws only when the flag actually changes.
     */
    public void setAiBaseVisible(boolean visible) {
        if (aiBaseVisible != visible) {
            aiBaseVisible = visible;
            invalidate();
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it show up on the next draw.
     */
    public void setAiChapterStartTimes(List<Long> startTimes) {
        this.aiChapterStartTimes = startTimes;
        invalidate();
    }

    public void setAiList(List<Double> aiList) {
        this.aiPercents = aiList;
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
        invalidate();
    }

    /**
     * No redraw here; the popup text uses the new value on its next show or update.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFive(List<Double> fivePercents) {
        this.fivePercents = fivePercents;
        invalidate();
    }

    /**
     * No redraw here; the new scale applies from the next draw or popup update.
     */
    public void setMaxCount(float mCount) {
        this.maxCount = mCount;
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        this.slideListener = listener;
    }

    /**
     * Skips the redraw when the value has not changed.
     */
    public synchronized void setProgress(float progress) {
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * Empties the stored tag list in place, which is the list the caller passed to
     * setTagPercentList, before storing the search-light list.
     */
    public void setSearchLight(List<Double> searchLightPercents) {
        if (!CollectionUtils.isListEmpty(tagPercents)) {
            tagPercents.clear();
        }
        this.searchLightPercents = searchLightPercents;
        invalidate();
    }

    /**
     * The tag marks live in the cached bitmap, so the cache is freed to rebuild it with the new
     * list.
     */
    public void setTagPercentList(List<Double> tagPercents) {
        this.tagPercents = tagPercents;
        recycleCache();
    }

    public void setVerticalColor(int color) {
        this.verticalColor = color;
        invalidate();
    }

    /**
     * slideState 0 = start, 1 = stop, 2 = change; progress is clamped to 0–100 whatever maxCount
     * is.
     */
    public void dispatchSlideEvent(int slideState, float progressNew) {
        if (progressNew < 0) {
            progressNew = 0;
        }
        if (progressNew > 100) {
            progressNew = 100;
        }

        switch (slideState) {
            case 0:
                if (slideListener != null) {
                    slideListener.onSlideStart(this, progressNew);
                }
                pressed = false;
                dismissLocationPopup();
                // Starting a slide switches the track to the drag colours: inactive above the
                // thumb, dim below.
                setGradientColors(INACTIVE_COLOR, DIM_COLOR, ACTIVE_COLOR);
                invalidate();
                break;
            case 1:
                if (slideListener != null) {
                    slideListener.onSlideStop(this, progressNew);
                }
                pressed = true;
                break;
            case 2:
                // The progress is applied even when listeners are not told; the listener and popup
                // are updated only when it moved more than 0.01 since the last notification.
                setProgress(progressNew);
                if (slideListener != null && Math.abs(progressNew - lastNotifiedProgress) > 0.01) {
                    showPopupWindow();
                    slideListener.onSlideChange(this, progressNew);
                    lastNotifiedProgress = progress;
                }
                invalidate();//重绘
                break;
        }
    }

    /**
     * Each popup that is showing is dismissed and its field cleared, and later calls skip it
     * through their null checks; a popup that is not showing keeps its reference.
     */
    public void dismissPopups() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (secondPopupWindow != null && secondPopupWindow.isShowing()) {
            secondPopupWindow.dismiss();
            secondPopupWindow = null;
        }
        if (locationPopup != null && locationPopup.isShowing()) {
            locationPopup.dismiss();
            locationPopup = null;
        }
    }

}
